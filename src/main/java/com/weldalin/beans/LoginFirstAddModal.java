/*
 * Plain holder, not Serializable, for an int logo value and two text lines; the int starts at 0
 * and the strings start empty.
 */
package com.weldalin.beans;

public class LoginFirstAddModal
{


   /**
    * This is an int, not a String, so 0 is its unset value.
    */
   int AddLogo=0;
   String AddTextFirst="";
   String AddTextSecond="";

    public int getAddLogo() {
        return AddLogo;
    }

    public void setAddLogo(int addLogo) {
        AddLogo = addLogo;
    }

    public String getAddTextFirst() {
        return AddTextFirst;
    }

    public void setAddTextFirst(String addTextFirst) {
        AddTextFirst = addTextFirst;
    }

    public String getAddTextSecond() {
        return AddTextSecond;
    }

    public void setAddTextSecond(String addTextSecond) {
        AddTextSecond = addTextSecond;
    }



}

/*
 * Serializable holder of an ID and an image string; both start as empty strings, so the getters
 * return "" rather than null until set.
 */
package com.weldalin.beans;

import java.io.Serializable;

public class ADDSModal implements Serializable
{
    String ID ="";
    String Image="";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }



    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}

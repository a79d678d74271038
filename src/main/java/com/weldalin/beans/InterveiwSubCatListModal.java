/*
 * Serializable entry with an ID, a title and content text; all three start empty, so an unset
 * entry gives "" rather than null.
 */
package com.weldalin.beans;

import java.io.Serializable;

public class InterveiwSubCatListModal implements Serializable
{
    String ID="";
    String Title="";
    String Content="";



    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}

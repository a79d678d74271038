/*
 * Serializable pair of a category ID and a name, both empty strings until set, with setters that
 * store values unchanged.
 */
package com.weldalin.beans;

import java.io.Serializable;

public class MultipleCategoryModal implements Serializable
{
    String CategoryID="";
    String CategoryName="";

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}

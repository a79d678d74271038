/*
 * Serializable pair of a category ID and a name, both empty strings until set; the setters store
 * whatever is passed, null included.
 */
package com.weldalin.beans;

import java.io.Serializable;

public class CurrentAffairsCategoriesModal implements Serializable
{
    String CategoryID="";
     String categoryName="";

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}

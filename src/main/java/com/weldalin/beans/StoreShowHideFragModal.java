/*
 * Serializable tab setting with an int position, a title that starts empty, and a boxed Boolean
 * check flag that starts null, so unboxing the flag before it is set throws a
 * NullPointerException.
 */
package com.weldalin.beans;

import java.io.Serializable;

public class StoreShowHideFragModal implements Serializable
{
    int TabPosition;
    String TabTitle="";
    Boolean isChecked;

    public int getTabPosition() {
        return TabPosition;
    }

    public void setTabPosition(int tabPosition) {
        TabPosition = tabPosition;
    }

    public String getTabTitle() {
        return TabTitle;
    }

    public void setTabTitle(String tabTitle) {
        TabTitle = tabTitle;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean checked) {
        isChecked = checked;
    }
}

package com.weldalin.beans;

import java.io.Serializable;

/**
 * Holds one month name as given. It starts as "".
 */
public class MonthArrayModal implements Serializable
{
    String MonthName="";

    public String getMonthName() {
        return MonthName;
    }

    public void setMonthName(String monthName) {
        MonthName = monthName;
    }

    // The month chooser titles its page with the chosen row's toString.
    @Override
    public String toString() {
        return MonthName;
    }
}

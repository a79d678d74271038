package com.weldalin.beans;

import java.io.Serializable;

/**
 * One tile of a topic grid: its title and its background colour ("#RRGGBB"). Both start as "".
 */
public class GridItems implements Serializable
{
    String Titles="";
    String Colors="";

    public String getTitles() {
        return Titles;
    }

    public void setTitles(String titles) {
        Titles = titles;
    }

    public String getColors() {
        return Colors;
    }

    public void setColors(String colors) {
        Colors = colors;
    }
}

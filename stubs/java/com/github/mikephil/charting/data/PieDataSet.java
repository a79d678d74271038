// Stand-in for MPAndroidChart (not served on Maven Central): the slices of a pie and their colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    final List<Entry> entries;
    final String label;
    int[] colors = {0xFF1565C0};

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }
}

// Stand-in for MPAndroidChart (not served on Maven Central): a pie's slices with their labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {

    final List<String> labels;
    final PieDataSet dataSet;

    public PieData(List<String> labels, PieDataSet dataSet) {
        this.labels = labels;
        this.dataSet = dataSet;
    }

    public List<String> getLabels() {
        return labels;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}

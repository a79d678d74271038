// Stand-in for MPAndroidChart (not served on Maven Central): draws the slices it is given, each
// in its colour and in proportion to its value. It has no legend and no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {

    private PieData data;
    private String description = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The description is only stored here and never drawn, unlike MPAndroidChart, which writes it
     * in a corner of the chart.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /**
     * The duration is ignored and the chart is simply redrawn, while MPAndroidChart grows the
     * slices over that time.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float total = 0;
        for (Entry entry : data.getDataSet().getEntries()) {
            total += entry.getVal();
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float start = -90;
        for (Entry entry : data.getDataSet().getEntries()) {
            float sweep = 360 * entry.getVal() / total;
            paint.setColor(data.getDataSet().getColor(entry.getXIndex()));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}

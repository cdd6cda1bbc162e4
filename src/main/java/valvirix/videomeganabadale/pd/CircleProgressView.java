/*
 * Draws progress as an open stroked arc, starting at the top (-90 degrees) and sweeping clockwise
 * by 360 * value / maxValue degrees. Each setter stores its value and redraws.
 */
package valvirix.videomeganabadale.pd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A green arc of value/max, clockwise from the top.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint();
    private float maxValue = 100;
    private float value;

    public CircleProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(20);
        this.paint.setColor(0xFF4CAF50);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 10 px inset is half the 20 px stroke, so the ring stays inside the view. A value of
        // 25 out of 100 sweeps 90 degrees, and values above maxValue sweep past a full circle.
        canvas.drawArc(10, 10, getWidth() - 10, getHeight() - 10, -90, 360 * this.value / this.maxValue, false, this.paint);
    }
}

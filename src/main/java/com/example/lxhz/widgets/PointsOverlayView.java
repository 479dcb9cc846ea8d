/*
 * Stores an array of points and, on each draw, paints a filled yellow circle at every one;
 * setPoints replaces the array and schedules a redraw.
 */
package com.example.lxhz.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: a dot at each point where a QR code was found.
 */
public class PointsOverlayView extends View {

    private PointF[] points;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointsOverlayView(Context context) {
        this(context, null);
    }

    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPoints(PointF[] points) {
        // The array is kept as given, not copied; null clears the dots on the next draw.
        this.points = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points != null) {
            // A 5 dp radius: at density 2 each dot has a 10-pixel radius.
            float radius = 5 * getResources().getDisplayMetrics().density;
            for (PointF point : points) {
                canvas.drawCircle(point.x, point.y, radius, paint);
            }
        }
    }
}

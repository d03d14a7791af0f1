package com.dorvonix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class HalfCircle extends View {

    int count;

    public HalfCircle(Context context) {
        this(context, null);
    }

    public HalfCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
    }

    private Paint paint;
    private RectF oval;
    private float startAngle;
    private float sweepSpeed;
    private float sweepAngle;
    boolean useCenter;

    @Override
    protected void onDraw(Canvas canvas) {
        setSweepAngle(count);
        // A local copy, so that every draw starts again from the set start angle.
        float startAngle = this.startAngle;
        while (startAngle <= 360) {
            if (startAngle % (count * 3) == 0) {
                paint.setColor(Color.BLUE);
            } else if (startAngle % (count * 2) == 0) {
                paint.setColor(Color.GREEN);
            } else {
                paint.setColor(Color.RED);
            }
            Log.e(startAngle + "", paint.getColor() + "");
            canvas.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
            startAngle += count;
        }
        float centerX = oval.centerX();
        float centerY = oval.centerY();

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        canvas.drawCircle(centerX, centerY, 50, paint);

        String text = "奖";
        paint.setTextSize(20 * getContext().getResources().getDisplayMetrics().density);
        float textWidth = paint.measureText(text);
        float textHeight = paint.descent() - paint.ascent();
        paint.setColor(Color.RED);

        canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 4, paint);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = 360 / count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public RectF getOval() {
        return oval;
    }

    public void setOval(RectF oval) {
        this.oval = oval;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getSweepSpeed() {
        return sweepSpeed;
    }

    public void setSweepSpeed(float sweepSpeed) {
        this.sweepSpeed = sweepSpeed;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public boolean isUseCenter() {
        return useCenter;
    }

    public void setUseCenter(boolean useCenter) {
        this.useCenter = useCenter;
    }
}

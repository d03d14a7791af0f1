/*
 * Draws a twelve-sector prize wheel and animates it to a stop. While isRunning holds, a thread
 * started from init() calls postInvalidate every 50 ms. Each onDraw pass paints the sectors at
 * mStartAngle and then adds mSpeed to it, so speed is measured in degrees per frame. luckyStart
 * sets a constant speed, luckyEnd starts braking by 1 per frame, and at zero speed the angle is
 * stepped toward luckNum's sector before the LuckEndListener fires once. onMeasure must run first,
 * because it sizes the wheel and creates the paints and bitmaps that drawing uses.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renren.money.lock.R;
import com.dorvonix.util.T;

public class LuckView extends View implements Runnable {

    /**
     * Called from the UI thread's draw pass once the wheel has settled after luckyEnd; it may be
     * null.
     */
    private LuckEndListener lucklistener;

    /**
     * Written on the UI thread and read by the redraw thread, hence volatile; false ends the loop
     * after its current sleep.
     */
    private volatile boolean isRunning;
    private float mDiameter;
    /**
     * Twelve matches the length of moneys, mStrs, mColors and mImgs, and the fixed 30 and 8 in
     * doPaint's target angle. 360 / mItemCount is integer division, so a count that does not
     * divide 360 would leave part of the circle unpainted.
     */
    private int mItemCount = 12;

    private RectF mRange = new RectF();
    private int mPadding;
    private Bitmap mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.luckpanbg);
    private Bitmap startButton, startButton2;
    private Paint mArcPaint;
    private Paint mTextPaint;
    /**
     * 1-based sector (1 to 12) the wheel is steered to after stopping, compared with
     * calInExactArea's result.
     */
    private int luckNum = 1;
    /**
     * Degrees added to mStartAngle per frame; 0 means stopped, which isStart reports.
     */
    private double mSpeed;
    /**
     * Angle where sector 0 begins, starting at 15 by integer division; it grows without bound
     * while spinning and calInExactArea reduces it modulo 360.
     */
    private volatile float mStartAngle = 360 / mItemCount / 2;
    /**
     * While true, each frame lowers mSpeed by 1; luckyEnd sets it and reaching the target clears
     * it.
     */
    private boolean isShouldEnd;
    /**
     * Lets luckend fire once per luckyEnd rather than on every frame spent at rest.
     */
    private boolean showend;
    private Thread t;
    private int mCenter;

    private float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
            getResources().getDisplayMetrics());

    /**
     * Prize per sector index; labels show each value divided by 10, so index 4 (0.5) is labelled
     * from 0.05.
     */
    public static final float[] moneys = new float[]{
            0, 0.1f, 0.2f, 0.3f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1, 1.1f, 1.2f};

    private String[] mStrs = new String[]{"1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12"};
    /**
     * Two fill colours alternate so neighbouring sectors differ.
     */
    private int[] mColors = new int[]{0xffFEFEFE, 0xffFFEECD, 0xffFEFEFE, 0xffFFEECD,
            0xffFEFEFE, 0xffFFEECD, 0xffFEFEFE, 0xffFFEECD,
            0xffFEFEFE, 0xffFFEECD, 0xffFEFEFE, 0xffFFEECD};
    /**
     * Three icons repeated four times, one per sector.
     */
    private int[] mImgs = new int[]{R.drawable.luckmoney, R.drawable.luckmoney2, R.drawable.luckmoney3,
            R.drawable.luckmoney, R.drawable.luckmoney2, R.drawable.luckmoney3,
            R.drawable.luckmoney, R.drawable.luckmoney2, R.drawable.luckmoney3,
            R.drawable.luckmoney, R.drawable.luckmoney2, R.drawable.luckmoney3};
    private Bitmap[] mImgsBitmap;

    private Context con;

    public LuckView(Context context) {
        super(context);
        con = context;
    }

    public LuckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        con = context;
    }

    public LuckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        con = context;
    }

    public LuckView(Context context, AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        con = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Forces a square view. mDiameter, mRange's side, is the width minus horizontal padding:
        // width 600 with 20 padding per side gives 560.
        int width = Math.min(getMeasuredWidth(), getMeasuredHeight());

        mDiameter = width - getPaddingLeft() - getPaddingRight();
        mPadding = getPaddingLeft();
        mCenter = width / 2;
        setMeasuredDimension(width, width);

        init();
    }

    public LuckEndListener getLucklistener() {
        return lucklistener;
    }

    public void setLucklistener(LuckEndListener lucklistener) {
        this.lucklistener = lucklistener;
    }

    private void init() {
        startButton = BitmapFactory.decodeResource(getResources(), R.drawable.luckpanpoint1);
        startButton2 = BitmapFactory.decodeResource(getResources(), R.drawable.luckpanpoint2);
        mArcPaint = new Paint();
        mArcPaint.setAlpha(0xff);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setDither(true);
        mTextPaint = new Paint();
        mTextPaint.setAlpha(0xff);
        mTextPaint.setColor(0xFFFF7125);
        mTextPaint.setTextSize(mTextSize);

        // A square of side mDiameter, offset by the left padding on both axes, so the top padding
        // plays no part.
        mRange = new RectF(getPaddingLeft(), getPaddingLeft(), mDiameter
                + getPaddingLeft(), mDiameter + getPaddingLeft());

        mImgsBitmap = new Bitmap[mItemCount];

        for (int i = 0; i < mItemCount; i++) {
            mImgsBitmap[i] = BitmapFactory.decodeResource(getResources(),
                    mImgs[i]);
        }

        // onMeasure runs this on every layout pass; only one redraw thread runs, until the view
        // is detached.
        if (!isRunning) {
            isRunning = true;

            t = new Thread(this);
            t.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRunning = false;
    }

    public int getLuckNum() {
        return luckNum;
    }

    public void setLuckNum(int luckNum) {
        this.luckNum = luckNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doPaint(canvas);
    }

    @Override
    public void run() {
        // The loop only requests redraws, and the angle changes in doPaint on the UI thread. The
        // 50 ms sleep therefore sets about 20 frames a second, and with it how fast a given mSpeed
        // turns the wheel. An interrupt is printed and the loop continues.
        while (isRunning) {
            try {
                Thread.sleep(50);
                postInvalidate();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绘制扇形内容
     */
    private void doPaint(Canvas canvas) {
        try {
            drawBg(canvas);
            float tmpAngle = mStartAngle;
            // Each sector sweeps 30 degrees clockwise from mStartAngle, and sector i takes colour,
            // label and icon i.
            float sweepAngle = (360 / mItemCount);
            for (int i = 0; i < mItemCount; i++) {
                mArcPaint.setColor(mColors[i]);

                // draw the pie
                canvas.drawArc(mRange, tmpAngle, sweepAngle, true,
                        mArcPaint);
                // draw the text
                drawText(canvas, tmpAngle, sweepAngle, "￥" + T.getFloat2String((moneys[i] / 10), 2));
                // draw the icon
                drawIcon(canvas, tmpAngle, i);
                tmpAngle += sweepAngle;
            }
            // The advance comes after painting, so the new angle appears on the next frame.
            mStartAngle += mSpeed;
            if (isShouldEnd) {
                // Braking by 1 per frame, a speed v covers about v(v+1)/2 degrees before stopping;
                // luckyStart inverts this.
                mSpeed -= 1;
            }
            int curidx = calInExactArea(mStartAngle);
            if (mSpeed <= 0) {
                mSpeed = 0;

                // 15 + (9 - luckNum) * 30: luckNum 1 gives 255 and luckNum 12 gives -75, and
                // calInExactArea maps each back to luckNum.
                int dirAngle = 360 / mItemCount / 2 + (8 - (getLuckNum() - 1)) * 30;
                // At rest the angle creeps 5 degrees per frame toward the target. Landing on it
                // exactly clears isShouldEnd and fires the listener if luckyEnd armed it.
                if (mStartAngle > dirAngle) {
                    mStartAngle -= 5;
                } else if (mStartAngle < dirAngle) {
                    mStartAngle += 5;
                } else {
                    isShouldEnd = false;
                    if (showend && getLucklistener() != null) {
                        getLucklistener().luckend();
                        showend = false;
                    }
                }
                // curidx was computed before the 5-degree step. When it already equals luckNum,
                // the angle snaps to the target, dropping whole turns, so the next frame takes the
                // equality branch.
                if (curidx == getLuckNum()) {
                    mStartAngle = dirAngle;
                }
            }

            // startButton2 is centred horizontally and raised by half its own height above the
            // centred startButton. It is drawn first, so startButton covers it.
            int bgwidth = startButton.getWidth();
            int bgheight = startButton.getHeight();
            int p1x = (getWidth() - bgwidth) / 2;
            int p1y = (getHeight() - bgheight) / 2 - startButton2.getHeight() / 2;


            // paste the pointer2 on the top
            canvas.drawBitmap(startButton2, p1x, p1y, null);

            p1x = (getWidth() - bgwidth) / 2;
            p1y = (getHeight() - bgheight) / 2;


            // paste the pointer on the top
            canvas.drawBitmap(startButton, p1x, p1y, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawBg(Canvas canvas) {
        // Fills a square inset by half the left padding on each side, using the measured width for
        // both axes because onMeasure made the view square.
        canvas.drawBitmap(mBgBitmap, null,
                new Rect(mPadding / 2, mPadding / 2, (getMeasuredWidth() - mPadding / 2),
                        (getMeasuredWidth() - mPadding / 2)), null);
    }

    /**
     * Returns a 1-based sector for an angle. rotate = (startAngle + 90) % 360, and the first index
     * with from < rotate < to wins: (330, 360) gives 1, (300, 330] gives 2 and (0, 30) gives 12.
     * Example: 255 gives rotate 345, result 1. rotate exactly 30, or 0 or below (as for startAngle
     * -100, since % keeps the sign), returns -1.
     */
    public int calInExactArea(float startAngle) {
        float rotate = startAngle + 90;
        rotate = (float) (rotate % 360.0);
        int result = -1;

        for (int index = 0; index < mItemCount; ++index) {
            float from = 360 - (index + 1) * (360 / mItemCount);
            float to = from + 360 - (360 / mItemCount) * index;
            if (rotate > from && rotate < to) {
                result = index + 1;
                break;
            }
        }
        return result;
    }

    /**
     * 每个Item的中间有个Icon
     */
    private void drawIcon(Canvas canvas, float startAngle, int i) {
        // Square icon one twelfth of mDiameter wide, e.g. 46 px for 560.
        int imgWidth = (int) (mDiameter / mItemCount);
        // Middle of the sector in radians: its start plus 15 degrees.
        float angle = (float) ((startAngle + (360 / mItemCount / 2)) * (Math.PI / 180));

        // The icon centre sits 0.65 of half of mDiameter out from mCenter, along the sector's middle
        // angle. It lines up with mRange only when left and right padding are equal.
        int x = (int) (mCenter + mDiameter / 2 * 0.65f * Math.cos(angle));
        int y = (int) (mCenter + mDiameter / 2 * 0.65f * Math.sin(angle));

        // determine the draw area
        Rect rect = new Rect(x - imgWidth / 2, y - imgWidth / 2, x + imgWidth
                / 2, y + imgWidth / 2);
        canvas.drawBitmap(mImgsBitmap[i], null, rect, null);
    }

    /**
     * 绘制字体
     */
    private void drawText(Canvas canvas, float startAngle, float sweepAngle,
                          String string) {
        Path path = new Path();
        path.addArc(mRange, startAngle, sweepAngle);
        float textWidth = 0;

        textWidth = mTextPaint.measureText(string);

        // the offset of text
        float hOffset = (float) (mDiameter * Math.PI / mItemCount / 2 - textWidth / 2);
        float vOffset = mDiameter / 2 / 6;
        canvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaint);
    }

    /**
     * 点击开始执行
     */
    public void luckyStart(int position) {
        showend = false;
        float angle = 360 / mItemCount;
        // Sector bounds for position in clockwise degrees: position 0 gives 240 to 270.
        float from = 270 - (position + 1) * angle;
        float to = from + angle;

        // Inverts distance = v(v+1)/2, so braking from v covers the sector's angle plus 1440
        // degrees (four extra turns). For position 0, v falls between about 57.47 and 57.98.
        // Braking begins only at luckyEnd, and doPaint then steers to luckNum, not position.
        float destLimitF = (float) ((Math.sqrt(1 + 8 * (from + 720 * 2)) - 1) / 2);
        float destLimitT = (float) ((Math.sqrt(1 + 8 * (to + 720 * 2)) - 1) / 2);

        mSpeed = (float) (destLimitF + Math.random() * (destLimitT - destLimitF));
        // The wheel spins at constant speed until luckyEnd; clearing showend above disarms the end
        // callback.
        isShouldEnd = false;
    }

    /**
     * 点击停止时，设置标志位
     */
    public void luckyEnd() {
        // Arms both braking and the single end callback.
        isShouldEnd = true;
        showend = true;
    }

    /**
     * 判断是否停止
     */
    public boolean isStart() {
        // The creep toward luckNum runs with mSpeed already 0, so this is false during it.
        return mSpeed != 0;
    }

    public boolean isShouldEnd() {
        return isShouldEnd;
    }

    public static interface LuckEndListener {
        public void luckend();
    }
}

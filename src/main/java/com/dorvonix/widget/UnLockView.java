/*
 * Draws a full-width slide-to-unlock bar: a lock image sits mid-screen between two target circles,
 * each with an icon and a point number below. Touching near the lock arms it and shows both
 * circles; dragging moves it at 0.7 of the finger's travel, and a circle lights while it overlaps
 * the lock. On release the listener learns which circles are lit; if neither is, the lock springs
 * back. onDraw recomputes the circle centres and lock position that the touch tests read.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renren.money.lock.R;
import com.dorvonix.util.Const;
import com.dorvonix.util.DensityUtil;

public class UnLockView extends View {
	private Bitmap circle_default;
	private Bitmap circle_selected;
	private Bitmap left_down;
	private Bitmap right_lock;
	private Bitmap lock_default;
	private Bitmap lock_temp;
	private Bitmap lock_touch;

	private float downx;
	private float movex;
	private float upx;
	private float downy;
	private float movey;
	private float upy;
	private Paint myPaint = null;
	private Context context;
	/**
	 * Given in dp; init replaces it with pixels.
	 */
	private int marginRL = 10;
	private boolean fullLeft = false;
	private boolean fullRight = false;
	private boolean showCircle = false;
	private int midX;
	private int midY;
	/**
	 * Left edge of the lock image as last drawn.
	 */
	private int curX;
	private int vW;
	private int vH;
	/**
	 * 左侧比例圓中心X坐標
	 */
	int left_circle_mid;
	/**
	 * 右侧比例圓中心X坐標
	 */
	int rit_circle_mid;

	/**
	 * 中间锁圖片的半徑
	 */
	int mid_circle_r;

	/**
	 * Half the circle image's width, used as the radius of both circles in the overlap tests.
	 */
	int left_circle_r;

	public UnLockView(Context c) {
		super(c);
		this.context = c;
		init();
	}

	public UnLockView(Context c, AttributeSet attr) {
		super(c, attr);
		this.context = c;
		init();
	}

	public UnLockView(Context c, AttributeSet attr, int defStyle) {
		super(c, attr, defStyle);
		this.context = c;
		init();
	}

	float textSize = 12;

	/**
	 * 實始化margin
	 * 
	 * 初始化圖片
	 * 
	 */
	private void init() {

		// Converted in place, so init must run once per view, as each constructor does.
		marginRL = DensityUtil.dip2px(context, marginRL);
		myPaint = new Paint();
		myPaint.setAntiAlias(true);
		myPaint.setTextAlign(Paint.Align.CENTER);
		textSize = DensityUtil.dip2px(context, 12);
		myPaint.setTextSize(textSize);
		myPaint.setColor(0xffffffff);
		this.setBackgroundColor(0x00ffffff);
		this.circle_default = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_default);
		this.circle_selected = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_selected);
		this.left_down = BitmapFactory.decodeResource(context.getResources(), R.drawable.left_down);
		this.right_lock = BitmapFactory.decodeResource(context.getResources(), R.drawable.right_lock);
		this.lock_default = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock_default);
		this.lock_touch = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock_touch);
		lock_temp = lock_default;

		left_circle_r = circle_default.getWidth() / 2;
		mid_circle_r = lock_default.getWidth() / 2;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/**
		 * Y值是一定的
		 */
		int middley = (vH - circle_default.getHeight()) / 2;

		if (fullLeft) {
			canvas.drawBitmap(circle_selected, marginRL, middley, myPaint);
		}
		if (fullRight) {
			canvas.drawBitmap(circle_selected, vW - circle_default.getWidth() - marginRL, middley, myPaint);
		}
		if (showCircle) {
			canvas.drawBitmap(circle_default, marginRL, middley, myPaint);
			canvas.drawBitmap(circle_default, vW - circle_default.getWidth() - marginRL, middley, myPaint);
		}

		// Centres the icon on the left circle: with a 20px margin, a 40px radius and a 40px icon,
		// leftx is 20 + 40 - 20 = 40.
		int leftx = marginRL + left_circle_r - left_down.getWidth() / 2;
		canvas.drawBitmap(left_down, leftx, middley, myPaint);

		// Uses Const.SW where the circles use vW; onMeasure makes the two equal.
		int rightx = Const.SW - marginRL - left_circle_r - right_lock.getWidth() / 2;
		canvas.drawBitmap(right_lock, rightx, middley, myPaint);

		left_circle_mid = marginRL + circle_default.getWidth() / 2;
		// The label sits 1.5 text sizes below the circle's centre; the value is a float, so 12
		// prints as "12.0".
		canvas.drawText("" + this.getLeftPoint(), left_circle_mid, middley + circle_default.getHeight() / 2 + textSize * 1.5f, myPaint);

		rit_circle_mid = Const.SW - marginRL - circle_default.getWidth() / 2;
		canvas.drawText("" + this.getRightPoint(), rit_circle_mid, middley + circle_default.getHeight() / 2 + textSize * 1.5f, myPaint);

		midY = (vH - lock_temp.getHeight()) / 2;
		// At rest midX is 0, so with SW 720 and a 100px lock curX is 360 - 50 = 310.
		curX = midX + Const.SW / 2 - lock_temp.getWidth() / 2;
		canvas.drawBitmap(lock_temp, curX, midY, myPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * 宽就是Const.SW
		 */
		vW = Const.SW;

		/**
		 * 高就是要比circleD 高出正常circleD的一半的高度
		 */
		if (this.circle_default != null) {
			// An 80px circle gives a 120px view, leaving 20px above and below the circle in
			// onDraw.
			vH = this.circle_default.getHeight() + this.circle_default.getHeight() / 2;
		} else {
			vH = Const.SW / 3;
		}

		setMeasuredDimension(vW, vH);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Only a drag that started on the lock moves it.
			if (lock_temp != lock_touch) {
				break;
			}
			movex = x;
			movey = y;

			/**
			 * midX 是锁图片在x轴上相对屏幕中间的偏移量，初始值为0，
			 * 滑动时取 (movex-downx) 的0.7倍
			 */
			float offsetx = (movex - downx) * 0.7f;
			// A 200px drag to the right gives midX 140.
			midX = (int) offsetx;
			// Compares the gap between circle centre and lock centre with the sum of radii, using
			// curX from the last draw. With the left centre at 60 and radii 40 and 50, the left
			// circle lights once the lock centre is under 150.
			int leftDistance = Math.abs(left_circle_mid - (curX + mid_circle_r));
			if (leftDistance < left_circle_r + mid_circle_r) {
				fullLeft = true;
			} else {
				fullLeft = false;
			}

			int rightDistance = Math.abs(rit_circle_mid - (curX + mid_circle_r));
			if (rightDistance < left_circle_r + mid_circle_r) {
				fullRight = true;
			} else {
				fullRight = false;
			}

			break;
		case MotionEvent.ACTION_DOWN: {
			downx = x;
			downy = y;
			// curX is the lock's left edge, so this accepts x within one lock width either side of
			// it: with curX 310 and width 100, x from 210 to 410; y is not checked.
			if (Math.abs(x - curX) <= lock_temp.getWidth()) {
				lock_temp = lock_touch;
				showCircle = true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			upx = x;
			upy = y;
			if (this.getUnlocklistener() != null) {
				// Called on every release or cancel with the current flags.
				this.getUnlocklistener().unLock(fullLeft, fullRight);
			}
			// With a circle lit the lock stays where it was dropped and armed; only a miss resets
			// the view.
			if (!fullLeft && !fullRight) {
				showCircle = false;
				fullLeft = false;
				fullRight = false;
				lock_temp = lock_default;
				midX = 0;
			}
			break;
		default:
			break;
		}
		this.postInvalidate();
		// Claims every event so that MOVE and UP follow a DOWN.
		return true;
	}

	private float leftPoint;
	private float rightPoint;

	public float getLeftPoint() {
		return leftPoint;
	}

	public void setLeftPoint(float leftPoint) {
		this.leftPoint = leftPoint;
		// postInvalidate can be called from any thread.
		postInvalidate();
	}

	public float getRightPoint() {
		return rightPoint;
	}

	public void setRightPoint(float rightPoint) {
		this.rightPoint = rightPoint;
		postInvalidate();
	}

	private UnLockListener unlocklistener;

	public UnLockListener getUnlocklistener() {
		return unlocklistener;
	}

	public void setUnlocklistener(UnLockListener unlocklistener) {
		this.unlocklistener = unlocklistener;
	}

	public interface UnLockListener {
		public void unLock(boolean fullleft, boolean fullright);
	}
}

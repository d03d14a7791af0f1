/*
 * ImageView that clips its drawing to a centred circle and turns the picture inside it by angle
 * degrees around the centre.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round head image: draws its picture clipped to a circle, turned by the angle set with setAngle.
 */
public class CircleImageView extends ImageView {
	private int angle = 0;
	private Path clipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		clipPath.reset();
		// The radius is half the shorter side, e.g. a 100x60 view gives radius 30.
		clipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
		// restore undoes both the clip and the rotation, so later drawing on this canvas is
		// unaffected.
		canvas.save();
		canvas.clipPath(clipPath);
		canvas.rotate(angle, cx, cy);
		super.onDraw(canvas);
		canvas.restore();
	}
}

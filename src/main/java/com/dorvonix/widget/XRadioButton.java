/*
 * Radio button that paints a number badge at its top right when bageNum is above 0: the number is
 * laid out in white 12sp text and centred on a nine-patch that stretches to fit it. The badge is
 * never smaller than the nine-patch image, and text wider or taller than the image gets 10px
 * extra.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.renren.money.lock.R;
import com.dorvonix.util.DensityUtil;

public class XRadioButton extends RadioButton {
	private Paint paint;
	private Context con;
	private int bageNum = 0;
	private Bitmap bmp9 = null;

	public XRadioButton(Context context) {
		super(context);
		this.con = context;
		init();
	}

	public XRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.con = context;
		init();
	}

	public XRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.con = context;
		init();
	}

	private void init() {
		paint = new Paint();
		bmp9 = BitmapFactory.decodeResource(getResources(), R.drawable.point_num);
		resw = bmp9.getWidth();
		resh = bmp9.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.getBageNum() > 0) {
			String str = "" + this.getBageNum();
			// 测量文字大小
			float textsize = DensityUtil.sp2px(con, 12);
			TextPaint tp = new TextPaint();
			tp.setColor(0xffffffff);
			tp.setStyle(Paint.Style.FILL);
			tp.setTextAlign(Paint.Align.CENTER);
			tp.setTextSize(textsize);
			StaticLayout myStaticLayout = new StaticLayout(str, tp, (int) tp.measureText(str), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
			float textw = myStaticLayout.getWidth();
			float texth = myStaticLayout.getHeight();

			// A 30px image and 45px-wide text give a 55px badge; text 25px wide keeps 30.
			int pointw = (int) (textw <= resw ? resw : (textw + 10));
			int pointh = (int) (texth <= resh ? resh : (texth + 10));

			// Leaves 10px to the right edge and 6px above.
			int startx = getWidth() - pointw - 10;
			int starty = 6;
			Rect rect = new Rect(startx, starty, startx + pointw, starty + pointh);

			drawNinepath(canvas, rect, paint);
			// canvas移动到角标的位置画text
			canvas.save();
			// Moves the layout's origin to the badge's middle x, where the paint's CENTER
			// alignment centres the text, and down by half the spare height.
			canvas.translate(pointw / 2 + startx, starty + (pointh - texth) / 2.0F);
			myStaticLayout.draw(canvas);
			canvas.restore();
		}

	}

	private void drawNinepath(Canvas canvas, Rect rect, Paint paint) {
		// The nine-patch is rebuilt from the decoded bitmap's chunk on each draw.
		NinePatch p1 = new NinePatch(bmp9, bmp9.getNinePatchChunk(), null);
		p1.draw(canvas, rect, paint);
	}

	public int getBageNum() {
		return bageNum;
	}

	public void setBageNum(int bageNum) {
		// Stores the number only; it appears at the next onDraw.
		this.bageNum = bageNum;
	}

	private int resw;
	private int resh;
}

package com.dorvonix.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.MineAdMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.P;
import com.dorvonix.util.T;
import com.ui.toast.XToast;
import com.dalridor.network.NM;
import com.dalridor.network.manager.AddCreditsManager;
import com.dalridor.network.manager.GetTelAdManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class AdWindowBoard {

	private TextView tv_close;
	private ImageView iv_ad;

	private static WindowManager.LayoutParams wmlp;
	int downX;
	int downY;
	int upX;
	int upY;
	View view;
	private static WindowManager wm;

	Context myservice;
	public static boolean isclick = false;

	public AdWindowBoard(Context context) {
		myservice = context;
		view = LayoutInflater.from(context).inflate(R.layout.window_adborad, null);
		tv_close = (TextView) view.findViewById(R.id.tv_close);
		iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
		wmlp = new WindowManager.LayoutParams();
		wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

	}

	public void initWindow() {

		wmlp.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		wmlp.format = PixelFormat.RGBA_8888;
		wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmlp.gravity = Gravity.TOP;
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmlp.windowAnimations = android.R.style.Animation_InputMethod;
		wmlp.dimAmount = 1f;
		tv_close.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ontouch(event);
				return false;
			}
		});

		iv_ad.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
					if (admode != null && admode.linkurl != null && admode.linkurl.length() > 7) {
						userId = FileUtils.getIntValue(MyApplication.curApp(), "userid.txt", -1);
						Uri uri = Uri.parse(admode.linkurl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						myservice.startActivity(intent);
						if (userId > 0)
							addCredits(Math.round(100 * admode.clickcost) + "", 14, "电话广告");
					}
					removeViewandaddBut();
				return false;
			}
		});
	}

	int userId;

	Handler addCreditsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					XToast.getInstance().ShowToastFail("提交成功");
				} else {
					XToast.getInstance().ShowToastFail("" + mode.getNetMessage());
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());

			}
		}
	};

	private void addCredits(String score, int TYPE, String remark) {
		long time = System.currentTimeMillis();
		String token = userId + "_" + score + "_TOKEN_SALT_PLACEHOLDER_" + time;
		String md5_token = T.getMD5(token);
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserID", "" + userId);
		params.put("Type", "" + TYPE);
		params.put("Credits", "" + score);
		params.put("Remark", "" + remark);
		params.put("time", "" + time);
		params.put("ToKen", "" + md5_token);
		AddCreditsManager manager = new AddCreditsManager(addCreditsHandler, params, false);
		manager.get();
	}

	MineAdMode admode = null;
	Handler getTelAdHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {
				admode = (MineAdMode) msg.obj;
				if (admode.getNetCode() == BaseMode.netCode_Suc) {
					String url = "http://www.adserver.example:8080/GblScoreWall/gbl?" + admode.imgpath;
					if (admode.imgpath != null && admode.imgpath.length() > 7) {

						NM.getInstance().getNwif().getImage(iv_ad, url, R.drawable.launch);
						new Handler().post(new Runnable() {

							@Override
							public void run() {
								view.setVisibility(View.VISIBLE);
							}
						});
					} else {
						removeViewandaddBut();
					}
				} else {
					removeViewandaddBut();
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError obj = (VolleyError) msg.obj;
				removeViewandaddBut();
			}
		};
	};

	private void getTelAd(String tel, String Adtel) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tel", "" + tel);
		params.put("Adtel", "" + Adtel);

		GetTelAdManager manager = new GetTelAdManager(getTelAdHandler, params, false);
		manager.get();
	}

	public void pushWindows(final String mynum, final String othernum) {
		boolean b_open_telad = true;
		if (!b_open_telad) {
			P.debuge("没有开启电话广告");
		} else {
			if (view != null && view.getParent() == null) {

				new Handler().post(new Runnable() {
					public void run() {
						view.setVisibility(View.GONE);
						getTelAd(mynum, othernum);
					}
				});
				wm.addView(view, wmlp);

			} else {
				P.debuge("windows already exist");
			}
		}

	}

	private boolean ontouch(MotionEvent event) {
		int tx = (int) event.getX();
		int ty = (int) event.getY();
		Log.v("game", "-act-" + event.getAction());

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
			removeViewandaddBut();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			upX = tx;
			upY = ty;

		}
		return false;
	}

	public void removeViewandaddBut() {
		admode = null;

		new Handler().post(new Runnable() {

			@Override
			public void run() {
				if (view != null && view.getParent() != null) {
					wm.removeView(view);
				}
			}
		});

	}

}

/*
 * Shows the current user's invite code and the invite percentage from the app config, and offers
 * two actions. Tapping the left title area encodes the config's download URL into a 384x384
 * barcode bitmap, cached in bmp_2d, and shows it in a centered popup. Tapping the share area sends
 * the invite code and download URL as plain text through the system chooser. initUI reads usermode
 * and config, which only intentData assigns, so intentData has to run first; otherwise the catch
 * absorbs the failure. Each popup is built once, dims the activity window to 0.7 alpha while
 * shown, and restores it to 1 on dismiss.
 */
package com.dorvonix.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bluetoothprinter.BarcodeCreater;
import com.renren.money.lock.R;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.SystemConfigMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.T;

public class FragmentInComeShare extends BaseFragment implements View.OnClickListener{
   private RelativeLayout lin_left_title,re_share;
   private TextView tx_ycode,tv_share;
   private SystemConfigMode config;
   private PopupWindow popupWindow,popupWindow2d;
   private UserMode usermode;
   private Bitmap bmp_2d=null;
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 rootView=inflater.inflate(R.layout.fragment_income_share, null);
		return rootView;
	}

	@Override
	public void initUI() {
		super.initUI();
		try {
			 // A code of 0 or less is treated as missing and is shown after a not-found label
			 // instead of on its own.
			 if(usermode.getInviter_code()<=0){
				 tx_ycode.setText("未获取到"+usermode.getInviter_code());
			 }else{
			      tx_ycode.setText(usermode.getInviter_code()+"");
			 }
			 // The invite value sits in an h1 between two smaller runs of the same colour, and
			 // Html.fromHtml renders the markup as styled text.
			 String text="<font   color=\"#fdb210\">可得</font>";
			 text+="<h1><font  color=\"#fdb210\">"+config.invite+"</font></h1>";
			 text+="<font  color=\"#fdb210\">%提成</font>";
	         tv_share.setText(Html.fromHtml(text));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void findViews() {
		lin_left_title=(RelativeLayout)rootView.findViewById(R.id.lin_left_title);
		re_share=(RelativeLayout)rootView.findViewById(R.id.re_share);
		tx_ycode=(TextView)rootView.findViewById(R.id.tx_ycode);
		tv_share=(TextView)rootView.findViewById(R.id.tv_share);
	}

	@Override
	public void setViewListener() {
		lin_left_title.setOnClickListener(this);
		re_share.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		 usermode=MyApplication.curApp().getCurrentUser();
		 config=MyApplication.curApp().getConfig();
	}
	@Override
	public void updateUI() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_left_title:
			// Concatenating with an empty string turns a null downloadurl into the text null
			// instead of throwing.
			String s_1d=MyApplication.curApp().getConfig().downloadurl+"";
			// The barcode is encoded only on the first tap; later taps reuse the cached bitmap.
			if(bmp_2d==null){
				bmp_2d=BarcodeCreater.encode2dAsBitmap(s_1d, 384, 384, 2);
			}
			getPopupWindow_2d(bmp_2d).showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.re_share:
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					String appname=T.getApplicationName(ct);
					// The share text combines the application name, the user's invite code and the
					// download URL.
					String shareContent = "["+appname+"]填我的邀请码："+user.getInviter_code()+"，天天赚钱哦我已经测试过了没问题，下载地址："+MyApplication.curApp().getConfig().downloadurl;
					intent.putExtra(Intent.EXTRA_TEXT,shareContent );
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, ""+appname));
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the share-target popup on the first call and wires its six target views to this
	 * fragment's onClick. Every call dims the window and sets the bottom-in animation again.
	 */
	public PopupWindow getPopupWindow() {
		if (popupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = mLayoutInflater.inflate(R.layout.share, null);
			popupWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			// A non-null background lets the focusable popup be dismissed by touches outside it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setAlp(1f);
				}
			});
			ImageView close = (ImageView) view.findViewById(R.id.iv_close);
			view.findViewById(R.id.weixin_friend).setOnClickListener(this);
			view.findViewById(R.id.weixin).setOnClickListener(this);
			view.findViewById(R.id.smsinfo).setOnClickListener(this);
			view.findViewById(R.id.weibo).setOnClickListener(this);
			view.findViewById(R.id.ll_qzone).setOnClickListener(this);
			view.findViewById(R.id.ll_qq).setOnClickListener(this);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
		setAlp(0.7f);
		popupWindow.setAnimationStyle(R.style.AnimationPopDialogBottomIn);
		return popupWindow;
	}
	/**
	 * Same lazy pattern as getPopupWindow. The bitmap from the first call is the one displayed,
	 * since later calls skip setImageBitmap.
	 */
	public PopupWindow getPopupWindow_2d(Bitmap bm2d) {
		if (popupWindow2d == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = mLayoutInflater.inflate(R.layout.dialog_bm, null);
			popupWindow2d = new PopupWindow(view,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow2d.setFocusable(true);
			popupWindow2d.setBackgroundDrawable(new BitmapDrawable());
			popupWindow2d.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setAlp(1f);
				}
			});
			ImageView iv_2d = (ImageView) view.findViewById(R.id.iv_2d);
			iv_2d.setBackgroundColor(Color.RED);
			iv_2d.setImageBitmap(bm2d);
			// Tapping the barcode closes the popup, which in turn restores the window alpha
			// through the dismiss listener.
			iv_2d.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow2d.dismiss();
				}
			});
		}
		setAlp(0.7f);
		popupWindow2d.setAnimationStyle(R.style.AnimationPopDialogBottomIn);
		return popupWindow2d;
	}
	/**
	 * Changes the alpha of the whole activity window; it is skipped when the fragment is detached
	 * and getActivity returns null.
	 */
	private void setAlp(float alp) {
		if (getActivity() != null) {
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = alp;
			getActivity().getWindow().setAttributes(lp);
		}
	}
	
}

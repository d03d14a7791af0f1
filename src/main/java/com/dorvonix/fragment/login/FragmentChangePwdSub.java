/*
 * Password-change form. initUI fills the phone field from the user, and a "下一步" title-menu click
 * checks the phone and the three password fields. changePwd then posts the old and new passwords,
 * each passed through T.getMD5, via ChangePWDManager, and ChangePWDHandler returns the app to
 * login on success. The fragment also carries avatar support, where onMenuClick starts a camera or
 * gallery crop with mCropParams. It also holds SMS-code pieces: smsHandler, etcodeHandler and a
 * TimeCount countdown that locks a button and field while it runs.
 */
package com.dorvonix.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.receive.sms.SmsMatch;
import com.receive.sms.SmsMode;
import com.renren.money.lock.R;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.PopMenuMode;
import com.dorvonix.mode.SmsCodeMode;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.dorvonix.widget.CircleImageView;
import com.ui.dialog.PopDialog;
import com.ui.toast.XToast;
import com.dalridor.network.manager.ChangePWDManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

public class FragmentChangePwdSub extends BaseFragment implements
		View.OnClickListener, PopDialog.OnPopMenuClick {
	private static final int GET_CODE_TIMEOUT = 90000;// 获取验证码超过90s 没有获取到
	private static final String TAG = "FragmentLoginSub";

	private CircleImageView headimage;
	/**
	 * onMenuClick matches menu entries by these exact labels, so a label changed here must change
	 * there too.
	 */
	private static final String[] menu = new String[] { "拍照", "本地选择" };

	private TimeCount timer;

	/**
	 * Overwritten from et_phonenumber on every "下一步" click, before validation.
	 */
	private String phonenum;// 获取到的电话号码
	private EditText et_phonenumber, et_oldpwd, et_pwd1, et_pwd2;

	Handler smsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message code 999 carries an SmsMode whose body goes to SmsMatch.matchRegistCode; the
			// result is not kept. Network replies only stop the title loader.
			if (msg.what == 999) {
				SmsMode smsmode = (SmsMode) msg.obj;
				SmsMatch.matchRegistCode(smsmode.body);// 获取验证码号码
			} else if (msg.what == HttpBaseManager.NET_COME) {
				getTAIF().stopTitleLoad();
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				getTAIF().stopTitleLoad();
			}

		};
	};

	/**
	 * 短信验证码
	 */
	Handler etcodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {// 业务流程是ok
				SmsCodeMode smsmode = (SmsCodeMode) msg.obj;
				XToast.getInstance().ShowToastSuc("" + smsmode.getNetMessage());
				getTAIF().stopTitleLoad();
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail(
						"获取验证码网络异常" + ve.toString());
				// onFinish is called by hand to restore the button and field, since cancel alone
				// stops the ticks without calling onFinish.
				timer.onFinish();
				timer.cancel();
			}
		};
	};

	Handler ChangePWDHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getTAIF().stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {// 业务流程是ok
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					// On success the app returns to login before the toast with the server message
					// appears.
					XActivityManager.getInstance().back_tologin();
					XToast.getInstance().ShowToastSuc(mode.getNetMessage());
				} else {
					XToast.getInstance().ShowToastFail(mode.getNetMessage());
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {// 网络错误
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail(
						"登陆、注册网络异常" + ve.toString());
			}
		};
	};

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent and stored in the inherited rootView that findViews reads.
		rootView = inflater.inflate(R.layout.fragment_changepwd_sub, null);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void initUI() {
		super.initUI();

		// The crop output is 100 by 100; onMenuClick hands these params to the camera and gallery
		// intents.
		mCropParams = new CropParams();
		mCropParams.outputX = 100;
		mCropParams.outputY = 100;

		et_phonenumber.setText("" + user.getPhone());

	}



	@Override
	public void findViews() {
		headimage = (CircleImageView) rootView.findViewById(R.id.headimage);
		et_phonenumber = (EditText) rootView
				.findViewById(R.id.et_phonenumber);
		et_oldpwd = (EditText) rootView
				.findViewById(R.id.et_oldpwd);
		et_pwd1 = (EditText) rootView.findViewById(R.id.et_pwd1);
		et_pwd2 = (EditText) rootView.findViewById(R.id.et_pwd2);
	}

	@Override
	public void setViewListener() {
		headimage.setOnClickListener(this);
	}

	/**
	 * postInvalidate asks for a redraw from any thread, so the new angle shows on the next frame.
	 */
	public void pulldowndistance(int distance) {
		headimage.setAngle(distance);
		headimage.postInvalidate();
	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}

	@Override
	public void onClick(View v) {
		 
	}

	@Override
	public void clickTitleMenu(String name) {
		if ("下一步".equals(name)) {
			phonenum = et_phonenumber.getText().toString();
			// A failed phone check returns before any password field is read.
			if (!T.matePhoneNumber(phonenum))
			{
				XToast.getInstance().ShowToastFail("你输入的手机号码不正确");
				return;
			}
		
			String oldpwd = et_oldpwd.getText().toString();
			String pw1 = et_pwd1.getText().toString();
			String pw2 = et_pwd2.getText().toString();

			// Emptiness is checked before equality: pw1 "abc" with pw2 "abd" passes the first test
			// and fails the second. The old password is never compared with the new one.
			if (oldpwd == null || oldpwd.length() <= 0 || pw1 == null
					|| pw1.length() <= 0 || pw2 == null || pw2.length() <= 0) {
				XToast.getInstance().ShowToastFail("所有项都是必填");
			} else if (!pw1.equals(pw2)) {
				XToast.getInstance().ShowToastFail("两次新密码不一致");
			} else {
				changePwd(phonenum, oldpwd, pw1);
			}

		}
	}

	// 提交修改密码请求，新旧密码均以MD5形式发送
	private void changePwd(String phonenum, String oldpwd, String newpwd) {
		String md5_newpassword = T.getMD5(newpwd);
		String md5_oldpassword = T.getMD5(oldpwd);
		Map<String, String> params = new HashMap<String, String>();
		// userid comes from the inherited user and phone from the checked field; ChangePWDHandler
		// stops the loader started below.
		params.put("userid", user.getUserid() + "");
		params.put("phone", phonenum + "");
		params.put("oldpwd", md5_oldpassword + "");
		params.put("newpwd", md5_newpassword + "");

		ChangePWDManager manager = new ChangePWDManager(ChangePWDHandler,
				params, false);
		manager.get();
		getTAIF().startTitleLoad();
	}

	/**
	 * Counts down on a button: each tick disables the button and edit and shows the whole seconds
	 * left, so 59500 ms shows 59. setTempbut and setEdit must be called before start, as both
	 * callbacks use them.
	 */
	private class TimeCount extends CountDownTimer {
		private Button tempbut;
		private EditText edit;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tempbut.setText("获取验证码");
			tempbut.setClickable(true);
			tempbut.setEnabled(true);
			edit.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tempbut.setClickable(true);
			tempbut.setText(millisUntilFinished / 1000 + "秒" + "验证");
			tempbut.setEnabled(false);
			tempbut.setClickable(false);
			edit.setEnabled(false);
		}

		public Button getTempbut() {
			return tempbut;
		}

		public void setTempbut(Button tempbut) {
			this.tempbut = tempbut;
		}

		public EditText getEdit() {
			return edit;
		}

		public void setEdit(EditText edit) {
			this.edit = edit;
		}

	}

	private CropParams mCropParams;

	@Override
	public void onMenuClick(PopMenuMode menumode) {
		if (menumode.name.equals("拍照"))
		{
			// Camera results come back with request code 128 and gallery crops with 127, both to
			// the activity because getActivity() starts them.
			Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
			getActivity().startActivityForResult(intent,
					128);
		} else if (menumode.name.equals("本地选择")) {
			getActivity().startActivityForResult(
					CropHelper.buildCropFromGalleryIntent(mCropParams),
					127);

		}
	}
}

/*
 * Runs the password-reset flow: the user enters a phone number, requests an SMS code, then submits
 * the code with a new password typed twice. Requests go through network managers, and their
 * results come back as messages on three Handlers. When the code check succeeds, its handler
 * starts the password change with the phone number and password that onClick saved in fields, so
 * those fields must be set before VerfiSmsCode is called. A TimeCount countdown locks the code
 * button and phone field while a code is pending, and a failed code request releases them early.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.renren.money.lock.R;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.dalridor.network.manager.ChangePWDManager;
import com.dalridor.network.manager.GetSmsCodeManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.VerfiSmsCodeManager;

import java.util.HashMap;
import java.util.Map;

public class FindPwdActivity extends TitleActivity implements View.OnClickListener {

	private EditText et_phonenumber;
	private Button btn_get_code;
	private Button btn_unget_code;
	private EditText et_code;
	private EditText et_pwd1;
	private EditText et_pwd2;
	private Button bt_find_pwd;
	private TimeCount timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("找回密码");
		setLeftMenu("返回", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View v = View.inflate(context, R.layout.activity_find_pwd, null);
		addContentView(v);
	}

	@Override
	public void initUI() {
		super.initUI();
		// 180000 ms counted in 1000 ms steps gives about 180 ticks. setTempbut and setEdit copy
		// the current field values, so findViews must already have filled btn_get_code and
		// et_phonenumber, or onTick will act on null views.
		timer = new TimeCount(180000, 1000);
		timer.setTempbut(btn_get_code);
		timer.setEdit(et_phonenumber);
	}
	
	/**
	 * Only the typed code is sent, with no phone number in this request. VerfiSmsCodeHandler stops
	 * the title loading indicator started here.
	 */
	private void VerfiSmsCode(String smscode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("smscode", ""+smscode);

		VerfiSmsCodeManager manager = new VerfiSmsCodeManager(
				VerfiSmsCodeHandler, map, false);
		manager.get();
		startTitleLoad();
	}

	Handler VerfiSmsCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			} else if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode um = (BaseMode) msg.obj;
				// A passed check goes straight to the reset request, reusing the phonenum and
				// password captured by the last bt_find_pwd click.
				if (um.getNetCode() == BaseMode.netCode_Suc) {
					FindPwd(phonenum,password);
				} else {
					XToast.getInstance().ShowToastFail(um.getNetMessage());
				}
			}

		}
	};
	private void getSmsCode(String phonenum){
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", ""+phonenum);
		GetSmsCodeManager manager = new GetSmsCodeManager(GetSmsCodeHandler, map,
				false);
		manager.get();
		startTitleLoad();
	}
	
	Handler GetSmsCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
				// Calling onFinish restores the button text and re-enables the button and phone
				// field at once; cancel then stops further ticks from disabling them again.
				timer.onFinish();
				timer.cancel();
			} else if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode um = (BaseMode) msg.obj;
				if (um.getNetCode() == BaseMode.netCode_Suc) {
					XToast.getInstance().ShowToastFail("请耐心等待短信验证码");
				} else {
					XToast.getInstance().ShowToastFail(um.getNetMessage());
					timer.onFinish();
					timer.cancel();
				}
			}

		}
	};
	/**
	 * The new password is sent as its MD5 hash from T.getMD5, never as typed. userid is always
	 * sent as "0", and the phone number goes alongside it.
	 */
	private void FindPwd(String phonenum,String newpwd){
		String md5_newpassword = T.getMD5(newpwd);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", "0");
		map.put("phone", ""+phonenum);
		map.put("newpwd",""+md5_newpassword);
		ChangePWDManager manager = new ChangePWDManager(FindPWDHandler, map,
				false);
		manager.get();
		startTitleLoad();
	}
	
	Handler FindPWDHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			} else if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode um = (BaseMode) msg.obj;
				if (um.getNetCode() == BaseMode.netCode_Suc) {
					// Success closes this screen and then shows the toast; any other server code
					// shows the server's own message and leaves the form open.
					FindPwdActivity.this.finish();
					XToast.getInstance().ShowToastFail("找回密码成功");
				} else {
					XToast.getInstance().ShowToastFail(um.getNetMessage());
				}
			}

		}
	};
	@Override
	public void addFragment() {

	}

	@Override
	public void findViews() {
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_unget_code = (Button) findViewById(R.id.btn_unget_code);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		bt_find_pwd = (Button) findViewById(R.id.bt_find_pwd);
	}

	@Override
	public void setViewListener() {
		btn_get_code.setOnClickListener(this);
		btn_unget_code.setOnClickListener(this);
		bt_find_pwd.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		

	}

	@Override
	public void updateUI() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that no tick runs against the views of a destroyed activity.
		timer.cancel();
	}

	@Override
	public void finish() {
		super.finish();
		finishActivityUD();
	}

	/**
	 * Only the back key is passed to the superclass; every key-up returns true, so keys other than
	 * back are consumed here.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			super.onKeyUp(keyCode, event);

		}
		return true;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		if (v == btn_get_code) {
			// 获取短信验证码

			phonenum = et_phonenumber.getText().toString();
			if (!T.matePhoneNumber(phonenum)) {
				XToast.getInstance().ShowToastFail("你输入的手机号码不正确");
			} else {
				// The countdown starts before the request is sent, so the button locks right away;
				// GetSmsCodeHandler unlocks it if the request fails or the server refuses.
				timer.start();
				getSmsCode(phonenum);
			}
		} else if (v == btn_unget_code) {
			phonenum = et_phonenumber.getText().toString();
			if (!T.matePhoneNumber(phonenum)) {
				XToast.getInstance().ShowToastFail("你输入的手机号码不正确");
			} else {
				startTitleLoad(180000);
				timer.start();
				getSmsCode(phonenum);
				startTitleLoad();
			}
		} else if (v == bt_find_pwd) {
			String code = et_code.getText().toString();
			
			phonenum = et_phonenumber.getText().toString();
			String pw1 = et_pwd1.getText().toString();
			String pw2 = et_pwd2.getText().toString();
			password = pw1;
			// Rejects the input when the two entries differ or the first has fewer than 5
			// characters; for example, "abcd" typed twice is rejected with the same toast.
			if (!pw1.equals(pw2)||pw1.length()<5) {
				XToast.getInstance().ShowToastFail("两次输入密码不一致");
			} else {
				password = pw1;
				// Checks run in order (passwords, then phone, then code), and only the first
				// failing one is reported. The SMS code is verified with the server before any
				// password change is sent.
				if (!T.matePhoneNumber(phonenum)) {
					XToast.getInstance().ShowToastFail("你输入的手机号码不正确");
				} else {
					if(code==null||code.length()==0){
						XToast.getInstance().ShowToastFail("请输入验证码");
					}else{
						VerfiSmsCode(code);
					}
				}
			}
		}
	}

	private String phonenum;
	private String password;

	/**
	 * Countdown tied to one button and one text field, both given through setters. Each tick shows
	 * the whole seconds left, so 179999 ms gives "179秒验证", and keeps both views disabled until
	 * onFinish re-enables them.
	 */
	private class TimeCount extends CountDownTimer {
		private Button tempbut;
		
		private EditText edit;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tempbut.setClickable(true);
			tempbut.setText(millisUntilFinished / 1000 + "秒" + "验证");
			tempbut.setEnabled(false);
			tempbut.setClickable(false);
			edit.setEnabled(false);
		}

		@Override
		public void onFinish() {
			tempbut.setText("获取验证码");
			tempbut.setClickable(true);
			tempbut.setEnabled(true);
			edit.setEnabled(true);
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
}

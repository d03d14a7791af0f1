/*
 * Registration form fragment in which the user requests an SMS code for a phone number, then
 * submits that code, an inviter code and a password typed twice. Requesting a code starts a
 * three-minute TimeCount that locks the request button and the phone field, and GetSmsCodeHandler
 * ends it early when the server refuses or the network fails. regist() validates the input, hashes
 * the password with MD5 and sends everything through SmsRegistManager. registHandler reports the
 * result and, on success, opens LoginActivity and finishes the current activity. smsHandler fills
 * the code field from an SMS body when a message with what 999 reaches it.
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.receive.sms.SmsMatch;
import com.receive.sms.SmsMode;
import com.renren.money.lock.R;
import com.dorvonix.activity.LoginActivity;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.PopMenuMode;
import com.dorvonix.util.T;
import com.ui.dialog.PopDialog;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetSmsCodeManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.SmsRegistManager;

import java.util.HashMap;
import java.util.Map;

import org.hybridsquad.android.library.CropParams;

public class FragmentRegistSub extends BaseFragment implements View.OnClickListener, PopDialog.OnPopMenuClick{

	private static final String TAG = "FragmentLoginSub";
	private static final String[] menu = new String[] { "拍照", "本地选择" };
	private EditText et_phonenumber,et_code,et_ycode,et_pwd1,et_pwd2;
	private Button btn_get_code,btn_unget_code,bt_jump_login_page,bt_submit;
	private CropParams mCropParams;
	private String phonenum;
	private TextView tv_tips;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_regist_sub, null);
		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops pending ticks from touching views after they are gone; this depends on initUI
		// having created timer.
		timer.cancel();
	}

	/**
	 * Sends only the phone number; the reply goes to GetSmsCodeHandler, which stops the loader
	 * started here.
	 */
	private void getSmsCode(String pnum) {
		Map<String, String> params=new HashMap<String, String>();
		params.put("phone", ""+pnum);
		GetSmsCodeManager manager=new GetSmsCodeManager(GetSmsCodeHandler,params,false);
		manager.get();
		getTAIF().startTitleLoad();
	}

	@Override
	public void initUI() {
		super.initUI();
		mCropParams=new CropParams();
		mCropParams.outputX=100;
		mCropParams.outputY=100;
		// 180000 ms in total with a tick each 1000 ms, so the button label counts down from about
		// 180 seconds.
		timer=new TimeCount(GET_CODE_TIMEOUT,1000);
		// Both views must be set before start(), because onTick and onFinish use them without
		// checks.
		timer.setTempbut(btn_get_code);
		timer.setEdit(et_phonenumber);

		
		T.textViewUnderLine(tv_tips);
	}



	@Override
	public void updateUI() {
		
	}


	private void regist() {
		String code=et_code.getText().toString();
		phonenum=et_phonenumber.getText().toString();
		String ycode=et_ycode.getText().toString();
		String pwd=et_pwd1.getText().toString();
		String pwd2=et_pwd2.getText().toString();

		
		// The passwords are compared before the phone number, so a mismatch is reported even for a
		// bad number; two empty fields count as equal.
		if(!pwd.equals(pwd2)){
			XToast.getInstance().ShowToastFail("两次输入密码不一致");
		}else{
			if(T.matePhoneNumber(phonenum)){
				// Hashed the same way as on login, so the server receives only the MD5 of the
				// typed password.
				String password=T.getMD5(pwd);
				Map<String, String> params=new HashMap<String, String>();
				params.put("phone", phonenum);
				params.put("pwd", password);
				params.put("invitercode",ycode );
				params.put("smscode",code );
				params.put("regist","200" );

				SmsRegistManager registmanager=new SmsRegistManager(registHandler, params, false);
				registmanager.get();
				getTAIF().startTitleLoad();
				// The progress indicator shows for at most 30000 ms and is hidden by registHandler
				// on any reply.
				getTAIF().showProgress("", true, 30000L);

			}else{
				XToast.getInstance().ShowToastFail("你输入的手机号码不正确");
			}
		}

	}
	@Override
	public void findViews() {
		et_phonenumber=(EditText)rootView.findViewById(R.id.et_phonenumber);
		btn_get_code=(Button)rootView.findViewById(R.id.btn_get_code);
		btn_unget_code=(Button)rootView.findViewById(R.id.btn_unget_code);
		et_code=(EditText)rootView.findViewById(R.id.et_code);
		et_ycode=(EditText)rootView.findViewById(R.id.et_ycode);
		et_pwd1=(EditText)rootView.findViewById(R.id.et_pwd1);
		et_pwd2=(EditText)rootView.findViewById(R.id.et_pwd2);
		tv_tips=(TextView)rootView.findViewById(R.id.tv_tips);
		bt_jump_login_page=(Button)rootView.findViewById(R.id.bt_jump_login_page);
		bt_submit=(Button)rootView.findViewById(R.id.bt_submit);
	}

	@Override
	public void setViewListener() {
		btn_get_code.setOnClickListener(this);
		btn_unget_code.setOnClickListener(this);
		bt_jump_login_page.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		tv_tips.setOnClickListener(this);

	}

	@Override
	public void clickTitleMenu(String name) {
		if("下一步".equals(name)){
				regist();
		}
	}


	@Override
	public void onClick(View v) {
		// The countdown starts before the request so the button locks at once; GetSmsCodeHandler
		// undoes the lock if the request fails.
		if(v==btn_get_code){//获取短信验证码
			phonenum=et_phonenumber.getText().toString();
			if(T.matePhoneNumber(phonenum)){
				timer.start();
				getSmsCode(phonenum);
			}else{
				XToast.getInstance().ShowToastFail("你输入的手机号码不正确");
			}
		}else if(v==btn_unget_code){
			phonenum=et_phonenumber.getText().toString();
			if(T.matePhoneNumber(phonenum)){
				getTAIF().startTitleLoad(GET_CODE_TIMEOUT);
				timer.start();
				getSmsCode(phonenum);
				getTAIF().startTitleLoad();
			}else{
				XToast.getInstance().ShowToastFail("你输入的手机号码不正确");
			}
			
		}else if(v==bt_jump_login_page){
			Intent intent=new Intent(ct,LoginActivity.class);
			ct.startActivity(intent);
			getTAIF().finishActivity();
			
		}else if(v==bt_submit){
			clickTitleMenu("下一步");
		}
		
	}

	@Override
	public void onMenuClick(PopMenuMode menumode) {
	}

	Handler smsHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The SMS body goes through SmsMatch.matchRegistCode, and a null or empty match leaves
			// the code field as it is.
			if(msg.what==999){
				SmsMode smsmode=(SmsMode)msg.obj;
				String smscode=	SmsMatch.matchRegistCode(smsmode.body);
				if(smscode!=null && smscode.length()>0){
					et_code.setText(""+smscode);
					et_code.postInvalidate();
				}

			}else if(msg.what==HttpBaseManager.NET_COME){
				getTAIF().stopTitleLoad();
			}else if(msg.what==HttpBaseManager.NET_FAIL){
				getTAIF().stopTitleLoad();
			}
		}

	};
	Handler GetSmsCodeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getTAIF().stopTitleLoad();
			if(msg.what==HttpBaseManager.NET_COME){
				BaseMode mode=(BaseMode)msg.obj;
				if(mode.getNetCode()==BaseMode.netCode_Suc){
					XToast.getInstance().ShowToastFail("请耐心等待短信验证码");
				}else{
					XToast.getInstance().ShowToastFail(mode.getNetMessage());
					// onFinish is called directly to restore the label and re-enable the views,
					// because CountDownTimer.cancel alone does not call it; cancel then stops
					// further ticks.
					timer.onFinish();
					timer.cancel();
				}

			}else if(msg.what==HttpBaseManager.NET_FAIL){
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
				timer.onFinish();
				timer.cancel();
			}
		}

	};
	Handler registHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getTAIF().hideProgress();
			if(msg.what==HttpBaseManager.NET_COME){
				BaseMode mode=(BaseMode)msg.obj;
				// The server message is shown with the success toast for both outcomes.
				XToast.getInstance().ShowToastSuc(""+mode.getNetMessage());
				if(mode.getNetCode()==BaseMode.netCode_Suc){
					// Reuses the click path to open LoginActivity and finish this activity.
					onClick(bt_jump_login_page);
				}else{
					getTAIF().stopTitleLoad();
				}

			}else if(msg.what==HttpBaseManager.NET_FAIL){
				// On NET_FAIL the message object is cast to VolleyError, and its text is added to
				// the toast.
				VolleyError ve=(VolleyError)msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("登陆、注册网络异常"+ve.toString());
			}
		}

	};

	@Override
	public void intentData(Bundle bundle) {

	}





	/**
	 * 3 × 60 × 1000 = 180000 ms, the lock time after each code request.
	 */
	public static final int GET_CODE_TIMEOUT = 3 * 60 * 1000;
	private TimeCount timer;
	/**
	 * Countdown that locks a request button and its EditText for the whole period and unlocks them
	 * when it ends.
	 */
	private class TimeCount extends CountDownTimer {
		private Button tempbut;
		private EditText edit;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the request label and re-enables the button and the field;
			// GetSmsCodeHandler also calls this directly.
			tempbut.setText("获取验证码");
			tempbut.setClickable(true);
			tempbut.setEnabled(true);
			edit.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tempbut.setClickable(true);
			// Integer division truncates the seconds, so 125900 ms left gives "125秒验证".
			tempbut.setText(millisUntilFinished / 1000 + "秒" + "验证");
			tempbut.setEnabled(false);
			// The button and the field are disabled on every tick, so they stay locked until
			// onFinish runs.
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

}

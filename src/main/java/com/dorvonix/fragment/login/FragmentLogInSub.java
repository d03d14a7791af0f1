/*
 * Login form fragment that fills the phone and password fields from values saved in phonenum.txt
 * and password.txt, and logs in at once when both are non-empty and autologin is on. login()
 * checks the phone number and hashes the password unless it already equals the saved hash. It then
 * hands the phone, hash and device UUID to LogInManager, with LoginHandler as the reply target. On
 * a success code LoginHandler stores the user on the application, opens MainActivity and saves the
 * phone and hash for the next start. The enclosing FragmentLogin feeds pull distances into
 * pulldowndistance to turn the head image.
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

import com.renren.money.lock.R;
import com.dorvonix.activity.FindPwdActivity;
import com.dorvonix.activity.MainActivity;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.PopMenuMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.T;
import com.dorvonix.widget.CircleImageView;
import com.ui.dialog.PopDialog;
import com.ui.toast.XToast;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.LogInManager;

import java.util.HashMap;
import java.util.Map;

import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

public class FragmentLogInSub extends BaseFragment implements View.OnClickListener, PopDialog.OnPopMenuClick{
	
	/**
	 * Set from the arguments in intentData; it stays true when there are no arguments because that
	 * exception is caught, but it becomes false when arguments exist without the key, since
	 * Bundle.getBoolean defaults to false.
	 */
	boolean autologin=true;

	private static final String TAG = "FragmentLoginSub";
	private CircleImageView headimage;
	private CropParams mCropParams;
	private EditText et_phonenumber,et_pwd1;
	private Button btn_login,bt_find_pwd;
	
	/**
	 * password holds the raw field text, while md5_password is the value actually sent and, after
	 * a success, saved.
	 */
	private String phonenum,password,md5_password;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_login_sub, null);
		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void initUI() {
		super.initUI();
		// Crop output of 100 by 100 pixels, used by the gallery crop intent built in onMenuClick.
		mCropParams=new CropParams();
		mCropParams.outputX=100;
		mCropParams.outputY=100;

		// The empty-string default means nothing has been saved yet, which keeps the auto-login
		// check below from firing.
		phonenum = FileUtils.getStringValue(ct, "phonenum.txt", "");
		password=FileUtils.getStringValue(ct, "password.txt", "");
		et_phonenumber.setText(""+phonenum);
		et_pwd1.setText(""+password);
		if(phonenum.length()>0 && password.length()>0 && autologin){
			login();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so the fields show what the last successful login saved; this
		// replaces any text typed before the fragment paused.
		phonenum = FileUtils.getStringValue(ct, "phonenum.txt", "");
		password=FileUtils.getStringValue(ct, "password.txt", "");
		et_phonenumber.setText(""+phonenum);
		et_pwd1.setText(""+password);
	}

	@Override
	public void findViews() {
		headimage=(CircleImageView)rootView.findViewById(R.id.headimage);
		et_phonenumber=(EditText)rootView.findViewById(R.id.et_phonenumber);
		et_pwd1=(EditText)rootView.findViewById(R.id.et_pwd1);
		btn_login=(Button)rootView.findViewById(R.id.btn_login);
		bt_find_pwd=(Button)rootView.findViewById(R.id.bt_find_pwd);
	}

	@Override
	public void updateUI() {

	}
	@Override
	public void setViewListener() {
		btn_login.setOnClickListener(this);
		bt_find_pwd.setOnClickListener(this);

	}

	Handler LoginHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The title loader is stopped for every reply before branching, so it never keeps
			// spinning after a response.
			getTAIF().stopTitleLoad();
			if(msg.what==HttpBaseManager.NET_COME){
				UserMode mode=(UserMode)msg.obj;
				// A reply that arrives with a non-success code shows the server's own message and
				// saves nothing.
				if(mode.getNetCode()==BaseMode.netCode_Suc){
					MyApplication.curApp().setUser(mode);
					Intent intent=new Intent(ct,MainActivity.class);
					ct.startActivity(intent);
					// Saved only after success, so a failed attempt keeps the previous values;
					// because the hash is saved, the next login sees an unchanged field equal to
					// the file and sends it without hashing it twice.
					FileUtils.setStringValue(ct, "phonenum.txt", phonenum);
					FileUtils.setStringValue(ct, "password.txt", md5_password);
				}else{
					XToast.getInstance().ShowToastFail(mode.getNetMessage());
				}
			}else if(msg.what==HttpBaseManager.NET_FAIL){
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常请重试。");
			}
		}

	};

	private void login() {
		phonenum=et_phonenumber.getText().toString();
		if(T.matePhoneNumber(phonenum)){
			password=et_pwd1.getText().toString();
			// Only an empty field is rejected here.
			if(password==null || password.length()<=0){

				XToast.getInstance().ShowToastFail("你输入至少6位密码");
			}else{
				// password.txt keeps the MD5 sent to the server; a field still holding it is sent as is
				md5_password=password.equals(FileUtils.getStringValue(ct, "password.txt", ""))?password:T.getMD5(password);
				Map<String, String> params=new HashMap<String, String>();
				params.put("phone", ""+phonenum);
				params.put("pwd", ""+md5_password);
				params.put("uuid", ""+MyApplication.curApp().getUUID());

				LogInManager  manager=new LogInManager(LoginHandler,params,false);
				manager.get();
				// The loader started here is stopped in LoginHandler when either NET_COME or
				// NET_FAIL arrives.
				getTAIF().startTitleLoad();
			}
		}else{
			XToast.getInstance().ShowToastFail("你输入的手机号码不正确");
		}
	}

	@Override
	public void clickTitleMenu(String name) {
		if("下一步".equals(name)){
		}
	}


	@Override
	public void onClick(View v) {
		if(v==btn_login){
			login();
		}else if(v==bt_find_pwd){
			Intent intent=new Intent(ct,FindPwdActivity.class);
			ct.startActivity(intent);

		}

	}

	@Override
	public void onMenuClick(PopMenuMode menumode) {
		// The names match the entries of menu; results come back to the activity under request
		// code 128 for the camera and 127 for the gallery, and FragmentLogin forwards them through
		// acResult.
		if(menumode.name.equals("拍照")){
			Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);	
			getActivity().startActivityForResult(intent, 128);
		} else if(menumode.name.equals("本地选择")){
			Intent intent = CropHelper.buildCropFromGalleryIntent(mCropParams);
			getActivity().startActivityForResult(intent, 127);
		}

	}
	/**
	 * Called by FragmentLogin with the current pull offset; postInvalidate queues a redraw and
	 * also works from a thread other than the UI thread.
	 */
	public void pulldowndistance(int distance){
		headimage.setAngle(distance);
		headimage.postInvalidate();
	}






	private static final String[] menu = new String[] { "拍照", "本地选择" };
	private static final int GET_CODE_TIMEOUT = 90 * 1000;
	private TimeCount timer;
	@Override
	public void intentData(Bundle bundle) {
		// A null getArguments() throws here and is caught, leaving autologin at its current value.
		try {
			autologin=getArguments().getBoolean("autologin");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class TimeCount extends CountDownTimer {
		private Button tempbut;
		private EditText edit;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tempbut.setText("获取验证码");
			tempbut.setClickable(true);
			tempbut.setEnabled(true);
			edit.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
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
}

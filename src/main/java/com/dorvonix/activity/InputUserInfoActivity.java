/*
 * Lets the logged-in user fill in a nickname, sex, birthday and four interest flags, then posts
 * them with the "ac=updateUsernfo" action. initUI copies the current values from user into the
 * fields and views, and the date callback and checkbox listener keep fields and views in step.
 * subMit reads the views back, checks that every item is filled and sends the request.
 * updateHandler writes the values back into user only when the server reports success, then closes
 * the screen.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.XActivityManager;
import com.ui.dialog.YmdChooseDialog;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class InputUserInfoActivity extends TitleActivity implements View.OnClickListener {
	private EditText et_nickname;
	private CheckBox cb_boy;
	private CheckBox cb_girl;
	private TextView tv_birthday;
	private Button bt_submit;
	/**
	 * Working copies of the profile. sex and the interest fields hold the 0/1 constants below, and
	 * birthday comes either from user or from the date dialog.
	 */
	String birthday;
	String nickname;
	int likemovie;
	int likegame;
	int likepay;
	int likemoney;
	int sex;
	public static final int LIKE=1;
	public static final int UNLIKE=0;
	public static final int GIRL=0;
	public static final int BOY=1;
	private CheckBox cb_likemovie;
	private CheckBox cb_likegame;
	private CheckBox cb_likebuy;
	private CheckBox cb_likemoney;
	private TextView tv_tips;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("完善个人资料");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View v = View.inflate(context, R.layout.activity_input_userinfo, null);
		addContentView(v);
	}

	@Override
	public void initUI() {
		super.initUI();
		// A stored birthday of 8 or more characters, such as "1990-5-3", hides the reward tip;
		// otherwise the tip shows the amount from the app config.
		if(user.getBirthday()!=null&&user.getBirthday().length()>=8){
			tv_tips.setVisibility(View.GONE);
		}else{
			tv_tips.setText("完善个人信息，立赚"+MyApplication.curApp().getConfig().inputuserinfomoney+"元");
		}
		// Overwritten below once sex is read from user; a sex value other than 0 or 1 leaves both
		// boxes unchecked.
		cb_boy.setChecked(true);
		sex = user.getSex();
		birthday = user.getBirthday();
		likemovie = user.getLikemovie();
		likegame = user.getLikegame();
		likepay = user.getLikepay();
		likemoney = user.getLikemoney();
		nickname = user.getNickname();
		if(nickname!=null){
			et_nickname.setText(nickname);
		}
		if(birthday!=null){
			tv_birthday.setText(birthday);
		}
		cb_boy.setChecked(sex==BOY);
		cb_girl.setChecked(sex==GIRL);
		cb_likemovie.setChecked(likemovie==LIKE);
		cb_likegame.setChecked(likegame==LIKE);
		cb_likebuy.setChecked(likepay==LIKE);
		cb_likemoney.setChecked(likemoney==LIKE);
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		
	}
	@Override
	public void addFragment() {

	}

	@Override
	public void findViews() {
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		cb_boy  = (CheckBox) findViewById(R.id.cb_boy);
		cb_girl = (CheckBox) findViewById(R.id.cb_girl);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		cb_likemovie = (CheckBox) findViewById(R.id.cb_likemovie);
		cb_likegame = (CheckBox) findViewById(R.id.cb_likegame);
		cb_likebuy = (CheckBox) findViewById(R.id.cb_likebuy);
		cb_likemoney = (CheckBox) findViewById(R.id.cb_likemoney);
		bt_submit = (Button) findViewById(R.id.bt_submit);
	}

	@Override
	public void setViewListener() {
		tv_birthday.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		cb_boy.setOnCheckedChangeListener(checkchange);
		cb_girl.setOnCheckedChangeListener(checkchange);

	}

	@Override
	public void intentData(Bundle bundle) {
		

	}

	@Override
	public void updateUI() {

	}
	Handler nethandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_FAIL) {
				stopTitleLoad();
			}

		}
	};
	@Override
	public void onClick(View v) {
		if(v==tv_birthday){
			YmdChooseDialog ymddia = new YmdChooseDialog(this);
			ymddia.addContent();
			ymddia.setCallback(ymdlistener);
			ymddia.show(v);
		}else if(v==bt_submit){
			subMit();
		}

	}
	/**
	 * Makes the two sex boxes mutually exclusive: checking one unchecks the other. Unchecking does
	 * nothing, so both can end up clear, which subMit rejects. The inner setChecked(false)
	 * re-enters this listener with isChecked false and stops there.
	 */
	CompoundButton.OnCheckedChangeListener  checkchange = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(buttonView==cb_girl){
				if(isChecked){
					cb_boy.setChecked(!isChecked);
				}
			}else if(buttonView==cb_boy){
				if(isChecked){
					cb_girl.setChecked(!isChecked);
				}
			}
			
		}
	};
	YmdChooseDialog.YearsCallback ymdlistener = new YmdChooseDialog.YearsCallback() {
		
		@Override
		public void callbackYears(int year, int monty, int day) {
			// The parts are joined without zero padding, so 1990, 5, 3 gives "1990-5-3"; the value
			// is stored and shown but not checked further.
			birthday = ""+year+"-"+monty+"-"+day;
			tv_birthday.setText(birthday);
		}
	};
	
	public void subMit(){
		nickname = et_nickname.getText().toString();
		sex = cb_boy.isChecked()?BOY:GIRL;
		likemovie= cb_likemovie.isChecked()?LIKE:UNLIKE;
		likegame = cb_likegame.isChecked()?LIKE:UNLIKE;
		likepay = cb_likebuy.isChecked()?LIKE:UNLIKE;
		likemoney = cb_likemoney.isChecked()?LIKE:UNLIKE;
		// Every item is required: a non-empty nickname and birthday, at least one interest, and
		// one sex box checked. The four 0/1 flags must sum above 0; with only games checked the
		// sum is 1.
		if(nickname==null||nickname.length()<=0||birthday==null||birthday.length()<=0||(likemovie+ likegame + likepay + likemoney)<=0||(!cb_boy.isChecked()&&!cb_girl.isChecked())){
			XToast.getInstance().ShowToastFail("每一项都必须填写");
		}else{
			Map<String, String> map = new HashMap<String, String>();
			// Every value is sent as a string, so sex and the interest flags go as "0" or "1".
			map.put("userid", ""+user.getUserid());
			map.put("phone", ""+user.getPhone());
			map.put("nickname", ""+nickname);
			map.put("sex", ""+sex);
			map.put("birthday", ""+birthday);
			map.put("likemovie", ""+likemovie);
			map.put("likegame", ""+likegame);
			map.put("likepay", ""+likepay);
			map.put("likemoney", ""+likemoney);
			GetObjManager manager = new GetObjManager("ac=updateUsernfo",updateHandler, map, false);
			manager.get();
			showProgress("", true, 30000L);
		}
	}
	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress is hidden before the result is checked, so it goes away on failure as
			// well.
			InputUserInfoActivity.this.hideProgress();
			if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastSuc("网络异常" + ve.toString());
			} else if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode um = (BaseMode) msg.obj;
				// Only a success code copies the submitted values into user and closes the screen;
				// in either case the server's message is shown as a toast.
				if (um.getNetCode() == BaseMode.netCode_Suc) {
					
					// 保存数据
					user.setNickname(nickname);
					user.setSex(sex);
					user.setBirthday(birthday);
					user.setLikegame(likegame);
					user.setLikemoney(likemoney);
					user.setLikepay(likepay);
					user.setLikemovie(likemovie);
					finish();
				}
				XToast.getInstance().ShowToastSuc("" + um.getNetMessage());
			}

		}
	};
}

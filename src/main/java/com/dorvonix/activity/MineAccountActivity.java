/*
 * Shows the account menu. onCreate sets the title and a back button that finishes the activity,
 * then inflates activity_mineaccount as content. findViews binds five rows and setViewListener
 * points all of them at this activity. onClick compares the clicked view by reference and opens
 * the matching screen, while the exit row hands off to XActivityManager.back_tologin.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.renren.money.lock.R;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.util.XActivityManager;
import com.dalridor.network.manager.HttpBaseManager;

public class MineAccountActivity extends TitleActivity implements View.OnClickListener
{
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("我的账号");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		addContentView(View.inflate(context, R.layout.activity_mineaccount, null));
	}

	@Override
	public void initUI()
	{
		super.initUI();
		
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void addFragment()
	{
		
	}

	RelativeLayout re_input_userinfo, re_bankid_manager, re_address_manager, re_change_pwd, re_exit;
	
	@Override
	public void findViews()
	{
		re_input_userinfo = (RelativeLayout) findViewById(R.id.re_input_userinfo);
		re_bankid_manager = (RelativeLayout) findViewById(R.id.re_bankid_manager);
		re_address_manager = (RelativeLayout) findViewById(R.id.re_address_manager);
		re_change_pwd = (RelativeLayout) findViewById(R.id.re_change_pwd);
		re_exit = (RelativeLayout) findViewById(R.id.re_exit);
	}
	
	/**
	 * Relies on findViews having run first; otherwise the row fields are still null and
	 * setOnClickListener throws.
	 */
	@Override
	public void setViewListener()
	{
		re_input_userinfo.setOnClickListener(this);
		re_bankid_manager.setOnClickListener(this);
		re_address_manager.setOnClickListener(this);
		re_change_pwd.setOnClickListener(this);
		re_exit.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle)
	{
		
	}

	@Override
	public void updateUI()
	{
		
	}
	
	@Override
	public void onClick(View v)
	{
		// Views are matched by identity rather than id, so only the five bound rows lead anywhere;
		// any other view falls through with no effect.
		if(v == re_input_userinfo)
		{
			Intent intent = new Intent(this, InputUserInfoActivity.class);
			startActivity(intent);
		}
		else if(v == re_bankid_manager)
		{
			Intent intent = new Intent(this, BankIdManagerActivity.class);
			startActivity(intent);
		}
		else if(v == re_address_manager)
		{
			Intent intent = new Intent(this, AddressManagerActivity.class);
			startActivity(intent);
		}
		else if(v == re_change_pwd)
		{
			Intent intent = new Intent(context, ChangePwdActivity.class);
			context.startActivity(intent);
		}
		else if(v == re_exit)
		{
			XActivityManager.getInstance().back_tologin(this);
		}
	}
	
	/**NET_COME: 请求成功，NET_FAIL: 网络错误*/
	Handler nethandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Only failures react here: NET_FAIL stops the title loading indicator, and NET_COME
			// leaves the screen as it is.
			if(msg.what == HttpBaseManager.NET_COME)
			{
				
			}
			else if(msg.what == HttpBaseManager.NET_FAIL)
			{
				stopTitleLoad();
			}
		}
	};
	

	
	
}

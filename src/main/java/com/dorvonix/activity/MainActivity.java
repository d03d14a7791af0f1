/*
 * Hosts the main tabbed screen and loads the app list behind it. onCreate registers the activity
 * with XActivityManager, hides the title bar, runs the Umeng update and feedback setup, then calls
 * getApps. The reply comes back on netHandler, which hands the same AppListMode to the task and
 * income fragments. addFragment builds the bottom tab bar with four fragments. onKeyUp turns two
 * back presses within one second into an app exit.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.fragment.exchange.FragmentExchange;
import com.dorvonix.fragment.main.FragmentAppTask;
import com.dorvonix.fragment.main.FragmentInCome;
import com.dorvonix.fragment.mine.FragmentMine;
import com.dorvonix.mode.AppListMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.XActivityManager;
import com.dorvonix.widget.TabBottomFragment;
import com.ui.toast.XToast;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.example.CustomActivity;
import com.umeng.fb.model.UserInfo;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.update.R;
import com.umeng.update.UmengUpdateAgent;
import com.dalridor.event.ExitEvent;
import com.dalridor.network.manager.GetAppListManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends TitleActivity implements TabBottomFragment.OnTabSelectListener
{
	TabBottomFragment tab;
	FragmentInCome InCome;
	FragmentAppTask apptask;
	FragmentExchange exchange;
	FragmentMine mine;
	/**
	 * Latest list delivered to netHandler; it is null until the first successful reply.
	 */
	AppListMode applistmode;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		hideTitlelayout();
		// An exception in the Umeng setup is only printed; the app list is requested either way.
		try
		{
			initUmeng();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		getApps();
	}
	
	/**获取所有app列表，结果通过handler异步返回*/
	private void getApps()
	{
		Map<String, String> params = new HashMap<String, String>();
		// Each value is built by string concatenation, so a null phone or area code is sent as the
		// text "null".
		params.put("userid", ""+user.getUserid());
		params.put("phone", ""+user.getPhone());
		params.put("areid", ""+user.getArecode());
		// The reply arrives on netHandler. With NET_COME, msg.obj holds an AppListMode; with
		// NET_FAIL, it holds a VolleyError.
		GetAppListManager manager = new GetAppListManager(netHandler, params, false);
		manager.get();
	}
	
	/**NET_COME: 请求成功，NET_FAIL: 网络错误*/
	Handler netHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what == HttpBaseManager.NET_COME)
			{
				applistmode = (AppListMode) msg.obj;
				// apptask and InCome are only assigned in addFragment. That must have run before a
				// NET_COME reply arrives, or these calls throw NullPointerException.
				apptask.updataUI(applistmode);
				InCome.updataUI(applistmode);
			}
			else if(msg.what == HttpBaseManager.NET_FAIL)
			{
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常"+ve.toString());
			}
		}
	};
	
	/**处理结果后，将消息延迟转发给基类的handler*/
	Handler nethandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what == HttpBaseManager.NET_COME)
			{
				hideError();
				stopTitleLoad();
			}
			else if(msg.what == HttpBaseManager.NET_FAIL)
			{
				VolleyError ve = (VolleyError) msg.obj;
				showError(R.drawable.ic_launcher, "网络异常test"+ve.toString());
				stopTitleLoad();
			}
			// A fresh Message is obtained and filled because the Looper recycles msg once
			// handleMessage returns. The copy reaches the base class handler 500 ms later with the
			// same what and obj, for success and failure alike.
			Message premsg = getHandler().obtainMessage();
			premsg.what = msg.what;
			premsg.obj = msg.obj;
			getHandler().sendMessageDelayed(premsg, 500L);
		}
	};
	
	private void boldToJpush()
	{
		String phonenum = FileUtils.getStringValue(this, "phonenum.txt", "");
		String password = FileUtils.getStringValue(this, "password.txt", "");
		if(phonenum.length()<0 && password.length()<0)
		{
			return;
		}
	}
	
	/**初始化友盟*/
	private void initUmeng()
	{
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		FeedbackPush.getInstance(this).init(CustomActivity.class, true);
		final FeedbackAgent feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.openFeedbackPush();
		feedbackAgent.sync();
		
		if(user != null)
		{
			UserInfo info = feedbackAgent.getUserInfo();
			if(info == null)
				info = new UserInfo();
			// An existing contact map is reused, so keys other than phone and id survive, while
			// those two are overwritten on every call.
			Map<String, String> contact = info.getContact();
			if(contact == null)
				contact = new HashMap<String, String>();
			
			contact.put("phone", ""+user.getPhone());
			contact.put("id", ""+user.getUserid());
			info.setContact(contact);
			feedbackAgent.setUserInfo(info);
			// updateUserInfo is only called for a user with a positive id or a non-empty phone;
			// setUserInfo above runs in every case.
			if(user.getUserid()>0 || user.getPhone().length()>0)
			{
				// updateUserInfo runs on its own thread so the activity's main thread is not held
				// while it works.
				new Thread(new Runnable()
				{
					
					@Override
					public void run()
					{
						feedbackAgent.updateUserInfo();
					}
				}).start();
			}
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	
	
	@Override
	public void addFragment()
	{
		tab = new TabBottomFragment();
		tab.setOnTabSelectListener(this);
		// Four matches the four addTab calls below.
		tab.setFullWidthNum(4);
		
		InCome = new FragmentInCome();
		InCome.setTitle("收益");
		apptask = new FragmentAppTask();
		apptask.setTitle("任务");
		exchange = new FragmentExchange();
		exchange.setTitle("商城");
		mine = new FragmentMine();
		mine.setTitle("我的");
		
		tab.addTab(InCome);
		tab.addTab(apptask);
		tab.addTab(exchange);
		tab.addTab(mine);
		
		addFragment(tab, "MainActivity");
	}

	

	@Override
	public void findViews()
	{
		
	}

	@Override
	public void setViewListener()
	{
		
	}

	@Override
	public void intentData(Bundle bundle)
	{
		
	}

	@Override
	public void updateUI()
	{
		
	}

	/**
	 * 一秒内连按两次返回键退出程序
	 */
	long starttime;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean keyup = false;
		// mHelper gets the key first; if it consumes it, neither the back-press logic nor the
		// superclass sees it.
		if(mHelper != null)
		{
			keyup = mHelper.onKeyUp(keyCode, event);
			if(keyup)
			{
				return keyup;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// starttime is 0 at first, so the first press always falls into the else branch.
			// Example: presses at 5000 and 5600 ms differ by 600, so the app exits. A press at
			// 6200 after one at 5000 differs by 1200, so it only resets starttime and shows the
			// hint.
			if (System.currentTimeMillis() - starttime < 1000)
			{
				
				// ExitEvent runs before System.exit(0), so its work happens while the process is
				// still alive.
				new ExitEvent("", this).doEvent();
				try
				{
					System.exit(0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				starttime = System.currentTimeMillis();
				XToast.getInstance().ShowToastText("快速连按两次退出", Toast.LENGTH_SHORT);
			}
			// Back is always reported as handled, so super.onKeyUp never sees KEYCODE_BACK.
			return true;
		}
		else
		{
			keyup = super.onKeyUp(keyCode, event);
		}
		return keyup;
	}
	
	@Override
	public void onTabSelect(int Index)
	{
		// Every case is empty, so selecting a tab triggers nothing in this activity.
		switch (Index)
		{
		case 0:
			
			break;
			
		case 1:
			
			break;
			
		case 2:
			
			break;
		case 3:
			
			break;
			
		default:
			break;
		}
		
	}
	
}

/*
 * Runs a full-screen lock screen that shows a clock, the date, the lunar date and a swipeable
 * pager of ad images, with an unlock slider that has a left and a right reward point. onCreate
 * reads the stored user id and phone, starts the clock messages on the activity's own Handler and
 * requests the right reward and the ad list. Each network manager answers on its own Handler
 * field, which then updates the pager or the slider. A left swipe opens the current ad through the
 * CLICK_AD message, and a right swipe closes the screen and reports the reward. The clock's
 * repeating message is cancelled in onPause and restarted in onResume.
 */
package com.dorvonix.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.LockAdListMode;
import com.dorvonix.mode.LockAdMode;
import com.dorvonix.mode.SetConfigMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.ChinaDate;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.P;
import com.dorvonix.util.ShareUtils;
import com.dorvonix.util.T;
import com.dorvonix.util.TimeUtil;
import com.dorvonix.widget.LockBgImageView;
import com.dorvonix.widget.UnLockView;
import com.ui.toast.XToast;
import com.umeng.analytics.MobclickAgent;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetLockAdListManager;
import com.dalridor.network.manager.GetLockRightMoneyManager;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.LogInManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockScreenActivity extends Activity implements Handler.Callback,View.OnClickListener,
		UnLockView.UnLockListener{
	
	/**
	 * Set to this activity in onCreate, so the anonymous handlers and listeners can use it as a
	 * Context.
	 */
	public Context con;
	/**
	 * Created with this activity as its callback, so every UPDATE_* and CLICK_AD message is
	 * handled by handleMessage below.
	 */
	private Handler handler;
	
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000; //需要自己定义标志
	
	private static final int UPDATE_TIME = 1;
	private static final int UPDATE_YMD = 2;
	private static final int UPDATE_WEEK = 3;
	private static final int UPDATE_NONGLI = 4;
	
	private TextView time ;
	private TextView date;
	private TextView nongli;
	private TextView week;
	private ImageView iv_share;
	private ImageView iv_luckpan;
	
	private UnLockView view_unlock;
	/**
	 * Asset path loaded in onCreate; the typeface is applied only to the time and date views.
	 */
	private String fontpath = "font/AVGARDN.TTF";
	private Typeface tf ;
	
	private ViewPager viewpager;
	private List<View> listview;
	private AdAdapter adapter;
	public static Bitmap lockbgbm;
	
	
	/**
	 * Ads received from the server, in pager order, so a pager position is used directly as an
	 * index into this list.
	 */
	private List<LockAdMode> adlist = new ArrayList<LockAdMode>();
	/**
	 * Read from userid.txt with -1 as the default; any value of 0 or less stops the ad and reward
	 * requests.
	 */
	public int userId;
	public String phone;	//手机号码
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lockscreen);
		
		ShareUtils.initShare(this);
		
		con = this;
		userId = FileUtils.getIntValue(MyApplication.curApp(),
				"userid.txt", -1);
		phone = FileUtils.getStringValue(MyApplication.curApp(),
				"phonenum.txt", "");
		
		handler = new Handler(this);
		tf = Typeface.createFromAsset(getAssets(), fontpath);
		
		this.initView();
		
		
		// Posts the four clock messages; only UPDATE_TIME reschedules itself, so the date, weekday
		// and lunar text refresh only here and in onResume.
		handler.sendEmptyMessage(UPDATE_TIME);
		handler.sendEmptyMessage(UPDATE_YMD);
		handler.sendEmptyMessage(UPDATE_WEEK);
		handler.sendEmptyMessage(UPDATE_NONGLI);
		getRightMoney();
		
		listview = new ArrayList<View>();
        adapter = new AdAdapter(listview);
		viewpager.setAdapter(adapter);
		
		SetConfigMode setconfig = SetConfigMode.readLockConfig(this);
		// When isSll is set, ads load only over WiFi; otherwise they load on any connection.
		if(setconfig.isSll){
			T.NETSTATUS netstatus = T.checkNetworkInfo(this);
			if(netstatus == T.NETSTATUS.WIFI){
				this.getLockAds();
			}
		}else{
			this.getLockAds();
		}
		
	}
	
	public void getLockAds(){
		// Sends the request only when a user id and a non-empty phone number are stored; otherwise
		// the pager stays empty.
		if(userId > 0 && phone != null && phone.length() > 0){	//自定义一个参数个数组成
			Map<String,String> params = new HashMap<String,String>();
			params.put("userid", ""+userId);
			params.put("phone", ""+phone);
			
			GetLockAdListManager manager = new GetLockAdListManager(this.adlistHandler, params, false);
			manager.get();
		}
	}
	
	Handler adlistHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Rebuilds the page views from the ad list: the first ad becomes the current ad and
            // sets the slider's left value, and each ad gets one image view.
            if (msg.what == HttpBaseManager.NET_COME) {
				LockAdListMode mode = (LockAdListMode)msg.obj;
				if(mode.getNetCode() == BaseMode.netCode_Suc){
					listview.clear();
					adlist.addAll(mode.list);
					
					for(int i = 0;i<mode.list.size();i++){
						LockAdMode admode = mode.list.get(i);
						if(i == 0 ){
							// 当前选择的锁屏广告, 初始化时设置
							curlockadmode = admode;
							if(curlockadmode != null){
								view_unlock.setLeftPoint(curlockadmode.money);
							}
						}
						
						LockBgImageView img = (LockBgImageView)View.inflate(con,
								R.layout.view_imageview, null);
						// The image is requested only when picurl is longer than 7 characters;
						// otherwise the view is added without it.
						if(admode.picurl != null && admode.picurl.length()> 7){
							NM.getInstance().getNwif()
								.getImage(img, T.getPicUrl(admode.picurl), R.drawable.launch);
						}
						
						listview.add(img);
					}
					adapter.notifyDataSetChanged();
					
					try{
						int size = listview.size();
						// Opens the pager on a random page, clamped to the last index. For
						// example, with 3 pages a result of 3 becomes 2.
						int idx = T.generateRandom(0, size);
						if(idx >= size){
							idx = size - 1;
						}
						viewpager.setCurrentItem(idx);
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                VolleyError obj = (VolleyError) msg.obj;
            }
        }
    };
    
	/**
	 * Time of the last reward request, in milliseconds; it starts at 0, so the first call is never
	 * throttled.
	 */
	long lastgetrightmoneytime = 0;
	Handler moneyHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode)msg.obj;
				if(mode.getNetCode() == BaseMode.netCode_Suc){
					view_unlock.setRightPoint(mode.getF_value());
				}
            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                VolleyError obj = (VolleyError) msg.obj;
            }
        }
    };
    
	private void getRightMoney(){
		long cur = System.currentTimeMillis();
		// Skips requests made less than 60,000 ms after the previous one. For example, a restart
		// 30 s after onCreate does not fetch again, but one 90 s later does.
		if(cur - lastgetrightmoneytime < 60*1000){
			P.debug("获取间隔小于一分钟，不予进行");
			return;
		}
		
		if(userId > 0 && phone != null && phone.length() > 0){	//自定义一个参数个数组成
			Map<String,String> params = new HashMap<String,String>();
			params.put("userid", ""+userId);
			params.put("phone", ""+phone);
			
			GetLockRightMoneyManager manager = new GetLockRightMoneyManager(this.moneyHandler, params, false);
			manager.get();
			
			// Stamped only after a request is sent, so a call without a stored user never starts
			// the one-minute wait.
			lastgetrightmoneytime = System.currentTimeMillis();
		}
	}
	
	Handler addRightMoneyHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode)msg.obj;
				if(mode.getNetCode() == BaseMode.netCode_Suc){
					// Once the server accepts the claimed reward, the slider's right value is
					// reset to 0.
					view_unlock.setRightPoint(0);
				}
            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                VolleyError obj = (VolleyError) msg.obj;
            }
        }
    };
    
	Handler LoginHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == HttpBaseManager.NET_COME) {
            	UserMode mode = (UserMode)msg.obj;
				if(mode.getNetCode() == BaseMode.netCode_Suc){
					// Stores the logged-in user on the application before opening the wheel
					// screen.
					MyApplication.curApp().setUser(mode);
					Intent intent = new Intent(con,ZhuanPanActivity.class);
					startActivity(intent);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError obj = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常,请重试");
			}
		}
	};
	

	private void initView() {
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		time = (TextView) findViewById(R.id.timetxt);
		date = (TextView) findViewById(R.id.dateinfo1);
		if (tf != null) {
			time.setTypeface(tf);
			date.setTypeface(tf);
		}
		
		nongli = (TextView) findViewById(R.id.longli);
		week = (TextView) findViewById(R.id.week);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_luckpan = (ImageView) findViewById(R.id.iv_luckpan);
		iv_share.setOnClickListener(this);
		iv_luckpan.setOnClickListener(this);
		
		view_unlock = (UnLockView)findViewById(R.id.view_unlock);
		view_unlock.setUnlocklistener(this);
		
		String phonenum = FileUtils.getStringValue(con, "phonenum.txt", "");
		String password = FileUtils.getStringValue(con, "password.txt", "");
		if (phonenum.length() > 0 || password.length() > 0) {
			iv_luckpan.setVisibility(View.VISIBLE);
		} else {
			iv_luckpan.setVisibility(View.GONE);
			
		}
		// This runs after the if/else above, so the wheel button is always hidden when the view is
		// set up.
		iv_luckpan.setVisibility(View.GONE);
		
		// 分红： 实时显示广告分红
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				try{
					// Keeps the current ad in step with the visible page; an index past the end of
					// adlist throws and is only logged.
					curlockadmode = adlist.get(position);
					if(curlockadmode != null){
						view_unlock.setLeftPoint(curlockadmode.money);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}
	
	// 滑动分红解锁
	@Override
	public void unLock(boolean isleft, boolean isright) {
		// A left unlock is handed to handleMessage as CLICK_AD, which opens the ad and then closes
		// the screen.
		if (isleft) {
			handler.sendEmptyMessage(CLICK_AD);
		}
		
		if (isright) {
			finish();
			
			// 获取到红包，并通知网络.
			if(view_unlock != null && view_unlock.getRightPoint() > 0){
				Map<String,String> params = new HashMap<String,String>();
				params.put("userid", ""+this.userId);
				params.put("phone", ""+this.phone);
		        GetObjManager manager = new GetObjManager("ac=AddRightMoney", this.addRightMoneyHandler,params,false);
				manager.get();
			}

		}
		
		//震动
		SetConfigMode setconfig = SetConfigMode.readLockConfig(this);
		if(setconfig.isVibration){
			Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
			// Pattern of a 100 ms wait followed by 200 ms of vibration; the -1 means it plays
			// once.
			long[] pattern = {100,200};
			vibrator.vibrate(pattern, -1);
		}
		
		
		
	}
	
	// 模拟鼠标点击.
	public void setMouseClick(int x,int y){
		// Builds a down event and an up event at the same point and dispatches them in that order.
		// Both events are recycled only after dispatch.
		final MotionEvent eventDown = MotionEvent.obtain(System.currentTimeMillis(), 
				System.currentTimeMillis()+100, MotionEvent.ACTION_DOWN, x, y, 0);
		dispatchTouchEvent(eventDown);
		final MotionEvent eventUp = MotionEvent.obtain(System.currentTimeMillis(), 
				System.currentTimeMillis()+100, MotionEvent.ACTION_UP, x, y, 0);
		dispatchTouchEvent(eventUp);
		eventDown.recycle();
		eventUp.recycle();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case UPDATE_TIME:
			time.setText(""+TimeUtil.getInstance().getTime());
			// Reschedules itself every 60 seconds, so the clock changes at most once a minute.
			// onPause and onResume remove pending copies, so only one chain runs.
			handler.sendEmptyMessageDelayed(UPDATE_TIME, 60*1000);
			break;
		case UPDATE_YMD:
			date.setText(""+TimeUtil.getInstance().getYMD(System.currentTimeMillis()));
			break;
		case UPDATE_WEEK:
			week.setText(""+TimeUtil.getInstance().getCurWeek());
			break;
		case UPDATE_NONGLI:
			// 设置农历
			String nl = String.format("(%s)", ChinaDate.getCurDay());
			nongli.setText(nl);
			break;
			
		case CLICK_AD:
				try{
					// With ads present, opens the current page's jumpurl in a new task and
					// finishes; the break leaves the switch. With no ads, the screen just
					// finishes.
					if(viewpager != null && adlist != null && adlist.size() > 0){
						int curidx = viewpager.getCurrentItem();
						curlockadmode = adlist.get(curidx);
						if(curlockadmode != null){
							Uri uri = Uri.parse(curlockadmode.jumpurl.trim());
							Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
							mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(mIntent);
						}
						
						finish();
						break;
					}

					finish();
		
				}catch(Exception e){
					e.printStackTrace();
				}
			
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows the back and home keys so they cannot dismiss the lock screen; other keys are
		// passed to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				|| event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	
	/**
	 * Each page is the View itself, so isViewFromObject compares by identity and the views come
	 * straight from the shared list.
	 */
	class AdAdapter extends PagerAdapter{
		private List<View> listview;
        public AdAdapter(List<View> listview){
        	this.listview = listview;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public int getCount() {
            return listview.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        	((ViewPager)container).removeView(listview.get(position));
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
        
        @Override
        public Object instantiateItem(View container, int position) {
        	
        	((ViewPager)container).addView(listview.get(position),0);
            return listview.get(position);
        }
    } 
	
	private final static int CLICK_AD = 100;
	// 当前选中的锁屏广告.
	private LockAdMode curlockadmode ;
	
	@Override
	public void onClick(View v) {
		if(v == iv_share){
			int curidx = viewpager.getCurrentItem();
			
			// Past the end of adlist, for example when no ads have loaded, it shares the fixed app
			// link; otherwise it shares the current ad's jumpurl.
			if(curidx >= adlist.size()){
				ShareUtils.startShare(this, "人人锁屏", "戳我，解锁更多赚钱姿势", 
						"http://www.lockapp.example",R.drawable.ic_icon);
			}else{
				curlockadmode = adlist.get(curidx);
				if(curlockadmode != null){
					String url = curlockadmode.jumpurl.trim();
					ShareUtils.startShare(this, "人人锁屏", "戳我，解锁更多赚钱姿势", 
							url,R.drawable.ic_icon);
				}
			}
			
			
		}else if(v == iv_luckpan){
			 // to zhuanpan.
			
			String phonenum = FileUtils.getStringValue(con, "phonenum.txt", "");
			String password = FileUtils.getStringValue(con, "password.txt", "");
			// Logs in only when both a phone number and a password are stored; a successful answer
			// opens the wheel screen through LoginHandler.
			if(phonenum.length() > 0 && password.length() > 0){
				login(phonenum,password);
			}
			
		}
	}
	

	private void login(String phonenum,String password) {
		
		Map<String,String> params = new HashMap<String,String>();
		params.put("phone", ""+phonenum);
		params.put("pwd", ""+password);// password.txt holds the MD5 already
		params.put("uuid", MyApplication.curApp().getUUID() + "" );
		
        LogInManager manager = new LogInManager(this.LoginHandler, params, false);
		manager.get();
	  
	}
	
	
	String TAG = "lifeCeycle";
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v(TAG, "onRestart");
		
		getRightMoney();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.v(TAG, "onStart");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.v(TAG, "onResume");
		
		try{
			// Removes any pending clock message before posting a new one, so resuming does not
			// start a second minute loop.
			handler.removeMessages(UPDATE_TIME);
			handler.sendEmptyMessage(UPDATE_TIME);
			handler.sendEmptyMessage(UPDATE_YMD);
			handler.sendEmptyMessage(UPDATE_WEEK);
			handler.sendEmptyMessage(UPDATE_NONGLI);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Log.v(TAG, "onPause");
		handler.removeMessages(UPDATE_TIME);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Finishes when the top running task belongs to a home launcher package, so the lock
		// screen is dropped once the user reaches home.
		if(isHome(this)){
			finish();
		}

		Log.v(TAG, "onStop");
	}

	public static boolean isHome(Context context){
		List<String> homes = getHomes(context);
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		// Compares only the top task's package with the list of launcher packages.
		return homes.contains(rti.get(0).topActivity.getPackageName());
	}
	
	private static List<String> getHomes(Context context) {   
	    List<String> names = new ArrayList<String>();   
	    PackageManager packageManager = context.getPackageManager();   
	    Intent intent = new Intent(Intent.ACTION_MAIN);   
	    intent.addCategory(Intent.CATEGORY_HOME);   
	    // Collects the package of every activity that answers MAIN with the HOME category, meaning
	    // each installed launcher.
	    List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);   
	    for (ResolveInfo ri : resolveInfo) {   
	        names.add(ri.activityInfo.packageName);   
	    }   
	    return names;   
	}  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "onDestroy");
	}
	
}

/*
 * Keeps a sticky foreground service alive that turns off the system keyguard, opens
 * LockScreenActivity when the screen goes off, and shows AdWindowBoard during calls. onCreate
 * registers three runtime receivers, posts an ongoing notification and sets up the ad window. The
 * call receiver and its lazily created PhoneStateListener maintain IsShowTel, which the screen-off
 * receiver checks so the lock activity is not opened over a call. onDestroy unregisters everything
 * and starts the service again if locking is still enabled.
 */
package com.dorvonix.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.renren.money.lock.R;
import com.dorvonix.activity.LaunchActivity;
import com.dorvonix.activity.LockScreenActivity;
import com.dorvonix.mode.SetConfigMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.P;
import com.dorvonix.util.T;
import com.dorvonix.widget.AdWindowBoard;

public class LockService extends Service {
	private static String TAG = "LockService";
	private Intent zdLockIntent = null;
	private NotificationManager updateNotificationMgr;
	private Notification updateNotification;
	private PendingIntent updatePendingIntent;
	public static volatile boolean islaunch=false;
	
	/**
	 * The receivers are registered before this is assigned, but their callbacks run on the main
	 * thread only after onCreate returns, so it is set by the time pushWindows is called.
	 */
	AdWindowBoard adborad = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service is only ever started.
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		zdLockIntent = new Intent(LockService.this, LockScreenActivity.class);
		// A Service context has no task of its own, so starting an activity from it needs
		// NEW_TASK.
		zdLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		//注册电话拍到广播
		IntentFilter callstatus = new IntentFilter(
				"android.intent.action.PHONE_STATE");
		callstatus.addAction("android.intent.action.NEW_OUTGOING_CALL");
		// The highest priority makes this receiver run early among receivers of the ordered
		// outgoing-call broadcast.
		callstatus.setPriority(Integer.MAX_VALUE);
		registerReceiver(callphonereceive, callstatus);

		IntentFilter mScreenOffFilter = new IntentFilter(
				Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenOffReceiver, mScreenOffFilter);

		IntentFilter mScreenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(mScreenOnReceiver, mScreenOnFilter);
		
		Intent notifintent = new Intent(this, LaunchActivity.class);
		notifintent.setAction("android.intent.action.MAIN");  
		notifintent.addCategory("android.intent.category.LAUNCHER");
		PendingIntent p_intent = PendingIntent.getActivity(this, 0, notifintent, 0);
		Notification.Builder  builder = new Notification.Builder(this)
            .setAutoCancel(true).setContentTitle(T.getApplicationName(this))
            .setContentText("长启动，才能为你持续赚钱").setContentIntent(p_intent)  
            .setSmallIcon(R.drawable.ic_notice).setWhen(System.currentTimeMillis())  
            .setOngoing(true);
		
		// getNotification is the deprecated form of build, which is why onCreate suppresses
		// deprecation warnings.
		Notification notification = builder.getNotification();
        
        // Running in the foreground with a visible notification makes the process far less likely
        // to be killed; the id only has to be nonzero and distinct from other notifications of
        // this app.
        startForeground(6530, notification);
        
        adborad = new AdWindowBoard(this);  
        // The window must be initialised before either call path calls pushWindows.
        adborad.initWindow();  

	}

	/**
	 * Shared between the call listener and the screen-off receiver; it becomes true on outgoing,
	 * ringing or answered calls and goes back to false only when the listener reports IDLE.
	 */
	boolean IsShowTel = false;
	/**
	 * Created at most once, on the first phone-state broadcast, and detached in onDestroy.
	 */
	private PhoneStateListener callStateListener = null;
	private BroadcastReceiver callphonereceive = new BroadcastReceiver() {
		// Kept across broadcasts, so the number saved on RINGING is still available when the same
		// call later reports OFFHOOK.
		private String OtherPhonenUm = "";
		private String myTelNum = "";

		@Override
		public void onReceive(Context context, Intent intent) {
			String aciton = intent.getAction();
			P.debuge("AA=" + aciton);

			// 获取电话服务
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Service.TELEPHONY_SERVICE);
			// 打开服务
			Intent inentservices = new Intent(LockService.this,
					LockService.class);
			// If the service is already running, this only delivers another onStartCommand and
			// creates no second instance.
			startService(inentservices);

			// Read again on every broadcast so a changed stored number is picked up.
			myTelNum = FileUtils.getStringValue(context, "phonenum.txt", "");
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {// 如果是去电
				P.debug("SystemReceive", "如果是去电 ");
				OtherPhonenUm = intent
						.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				adborad.pushWindows(myTelNum, OtherPhonenUm);
				IsShowTel = true;
			} else if (callStateListener == null) {// 否则就是来电 呼叫电话状态
				callStateListener = new PhoneStateListener() {
					public void onCallStateChanged(int state,
							String incomingNumber) {
						P.debug("SystemReceive", "否则就是来电 ");
						switch (state) {
						case TelephonyManager.CALL_STATE_IDLE:
							System.out.println("挂断");
							IsShowTel = false;
							break;
						case TelephonyManager.CALL_STATE_OFFHOOK:
							System.out.println("接听");
							IsShowTel = true;
							// For an incoming call the window is shown only once it is answered,
							// using the number captured while ringing.
							adborad.pushWindows(myTelNum, OtherPhonenUm);
							break;
						case TelephonyManager.CALL_STATE_RINGING:
							System.out.println("响铃:来电号码" + incomingNumber);
							OtherPhonenUm = incomingNumber;
							IsShowTel = true;
							break;
						}
					}
				};
				tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

			}
			P.debug("SystemReceive", "OtherPhonenUm=" + OtherPhonenUm);
			P.debug("SystemReceive", "myTelNum=" + myTelNum);
			P.debug("SystemReceive",""+islaunch);
		}
	};

	
	private KeyguardManager mKeyguardManager = null;
	private KeyguardManager.KeyguardLock mKeyguardLock = null;
	// only catch screen on and off
	private BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "on=" +intent.getAction());
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				mKeyguardManager = (KeyguardManager) context
						.getSystemService(Context.KEYGUARD_SERVICE);
				// A new keyguard lock is created on every screen event and its disable is applied
				// at once.
				mKeyguardLock = mKeyguardManager.newKeyguardLock("zdLock 1");
				mKeyguardLock.disableKeyguard();
				
			}
		}
	};
	
	private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "off="+intent.getAction());
			if (action.equals(Intent.ACTION_SCREEN_OFF)
					|| action.equals(Intent.ACTION_SCREEN_ON)) {
				mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				mKeyguardLock = mKeyguardManager.newKeyguardLock("zdLock 1");
				mKeyguardLock.disableKeyguard();
				// While a call is active the lock activity is not started, so it cannot cover the
				// call screen.
				if (!IsShowTel) {
					// Reading the config at each screen-off lets a change in settings take effect
					// without restarting the service.
					SetConfigMode setconfig = SetConfigMode.readLockConfig(context);
					if (setconfig.isopenlockscreen) {
						Intent acint = new Intent(context, LockScreenActivity.class);
						acint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						LockService.this.startActivity(acint);
					}
				}
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the system kills the process, it recreates the service, and onCreate registers
		// everything again; the possibly null intent is never used.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		P.debug(TAG, "onDestroy");
		// Each receiver registered in onCreate must be unregistered here, or the service leaks it.
		unregisterReceiver(callphonereceive);
		unregisterReceiver(mScreenOnReceiver);
		unregisterReceiver(mScreenOffReceiver);
		if (callStateListener != null) {
			((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
		 // Starting itself again from onDestroy keeps the lock service running as long as the
		 // option stays enabled.
		 SetConfigMode setconfig = SetConfigMode.readLockConfig(this);
		    if (setconfig.isopenlockscreen) {
		    	Intent goIntent = new Intent(this, LockService.class);
		    	startService(goIntent);
		    }
	}

	
	private void showNotiryMananger() {
		try {
			updateNotificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			updateNotification = new Notification();
			updateNotification.icon = com.umeng.update.R.drawable.ic_launcher;
			updateNotification.flags = Notification.FLAG_NO_CLEAR;

			Intent updateIntent = new Intent(this, LaunchActivity.class);
			updatePendingIntent = PendingIntent.getActivity(this, 0,
					updateIntent, 0);
			updateNotification.contentView = new RemoteViews(getPackageName(),
					R.layout.notify_layout);
			updateNotification.contentView.setTextViewText(R.id.title, "微游锁屏已启动");
			updateNotification.contentView.setTextViewText(R.id.info,
					"不要关闭避免系统关闭锁屏");
			updateNotification.contentIntent = updatePendingIntent;
			// The layout resource id doubles as the notification id, so posting again replaces the
			// earlier notification.
			updateNotificationMgr.notify(R.layout.notify_layout,
					updateNotification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

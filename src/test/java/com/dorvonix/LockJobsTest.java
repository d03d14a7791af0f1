/*
 * Drives the lock-screen features through Robolectric: the settings check boxes, the foreground
 * LockService and its screen-off, boot and phone-state receivers, the lock screen with its clock,
 * ads and unlock bar, and the overlay shown during calls, all against the stub server that
 * AppTestBase runs. Tests reach the app only as a device would: they click views, send broadcasts
 * through broadcast(), which drains the main looper, and read what the shadows recorded as started
 * services and activities, toasts or window-manager views. Robolectric records started services
 * without running them, so service() builds LockService from the intent the app started. Most lock
 * tests follow the same order: switchLock, then service, then screenOff.
 */
package com.dorvonix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.activity.LaunchActivity;
import com.dorvonix.activity.LockScreenActivity;
import com.dorvonix.activity.SetActivity;
import com.dorvonix.mode.SetConfigMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.service.LockService;
import com.dorvonix.util.Const;
import com.dorvonix.widget.UnLockView;
import com.renren.money.lock.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import appserver.AppHost;

/** Issue 7: the lock-screen jobs (settings, LockService, lock screen, call-ad overlay) against the stub server. */
public class LockJobsTest extends AppTestBase {
	/**
	 * The shadows of this application collect started and stopped services and started activities
	 * in order, so each getNext... call takes the oldest entry not yet read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Starts activities straight from intents, such as the settings screen or the lock screen,
	 * without going through the home screen.
	 */
	private final AppHost host = new AppHost();

	@Before
	public void freshConfig() {
		SetConfigMode.readLockConfig(app); // the app's cached config must not outlive the last test's files
	}

	// ------------------------------------------------------------------ 1. settings

	@Test
	public void settingsSwitchTheLockServiceAndKeepTheFlags() {
		// Registers a fresh account and logs in through the UI, so home.current is the screen
		// reached after login.
		AppHost home = startLoggedIn(register("pw", null), "pw");
		home.current.findViewById(R.id.tx_set).performClick();
		assertTrue(home.runUntil(() -> home.isOn(SetActivity.class), 3000));
		CheckBox lock = box(home.current, R.id.cb_lock_onoff);
		// A new account starts with the lock off and the other three boxes on; the clicks below
		// flip each of them.
		assertFalse(lock.isChecked());
		assertTrue(box(home.current, R.id.cb_vibrate).isChecked() && box(home.current, R.id.cb_sll).isChecked() && box(home.current, R.id.cb_notice).isChecked());
		// Cleared so that the next read returns the start caused by this click and not an earlier
		// one, such as a start at app launch.
		shadowOf(app).clearStartedServices();
		lock.performClick();
		assertLockService(shadowOf(app).getNextStartedService());
		// Each click unchecks one box, and the config read next shows that each change is stored
		// at once, with no save step.
		for (int id : new int[] { R.id.cb_vibrate, R.id.cb_sll, R.id.cb_notice }) box(home.current, id).performClick();
		SetConfigMode saved = SetConfigMode.readLockConfig(app);
		assertTrue(saved.isopenlockscreen);
		assertFalse(saved.isVibration || saved.isSll || saved.isNotice);
		lock.performClick();
		// Turning the lock off shows up as a stop request for LockService, not as a start.
		assertLockService(shadowOf(app).getNextStoppedService());
		assertFalse(SetConfigMode.readLockConfig(app).isopenlockscreen);
		// A new SetActivity fills its boxes from the stored config, so four unchecked boxes show
		// that the flags were saved and not only held in the first screen's views.
		Activity again = host.start(new Intent(app, SetActivity.class));
		for (int id : new int[] { R.id.cb_lock_onoff, R.id.cb_vibrate, R.id.cb_sll, R.id.cb_notice }) assertFalse(box(again, id).isChecked());
	}

	// ------------------------------------------------------------------ 2. LockService

	@Test
	public void lockServiceNotifiesAndBringsTheLockScreenOnScreenOff() {
		// Runs the service from the intent the settings switch started; its start posts the
		// foreground notification that is read next.
		LockService svc = service(switchLock(true));
		Notification n = shadowOf(svc).getLastForegroundNotification();
		assertEquals("锁屏赚钱", "" + n.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("长启动，才能为你持续赚钱", "" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(LaunchActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The service's screen-off receiver starts the lock screen from outside any activity,
		// which is why NEW_TASK must be set on the intent.
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertLockScreen(shown);
		assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// While the lock is on, both a boot broadcast and a plain app launch must start
		// LockService again.
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertLockService(shadowOf(app).getNextStartedService());
		AppHost.launch();
		assertLockService(shadowOf(app).getNextStartedService());
	}

	@Test
	public void noLockScreenDuringACallNorWhenSwitchedOff() {
		service(switchLock(true));
		// While the phone rings, screen-off must not bring the lock screen; phoneState sets both
		// the polled call state and the broadcast.
		phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertNull(shadowOf(app).getNextStartedActivity());
		phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertLockScreen(shadowOf(app).getNextStartedActivity());
		// The lock is turned off through the settings screen; clearing afterwards ensures no
		// earlier start can satisfy the boot check below.
		switchLock(false);
		shadowOf(app).clearStartedServices();
		// With the lock off, neither screen-off nor boot may start anything.
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertNull(shadowOf(app).getNextStartedActivity());
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());
	}

	// ------------------------------------------------------------------ 3. lock screen

	@Test
	public void lockScreenShowsTimeAdsAndMoneyAndUnlocksBothWays() {
		String phone = register("pw", null);
		UserMode user = login(phone, "pw");
		// Wi-Fi is made the active network so that ads are loaded; the mobile case is in the next
		// test.
		network(ConnectivityManager.TYPE_WIFI);
		service(switchLock(true));
		LockScreenActivity ls = screenOff();
		// The clock, date, weekday and lunar date are checked only by shape, because the time
		// varies; longli must read like (腊月初八) or (闰四月廿三).
		assertTrue(text(ls, R.id.timetxt).matches("\\d\\d:\\d\\d"));
		assertTrue(text(ls, R.id.dateinfo1).matches("20\\d\\d\\.\\d\\d\\.\\d\\d"));
		assertTrue(text(ls, R.id.week).matches("星期[一二三四五六日天]"));
		assertTrue(text(ls, R.id.longli).matches("\\(闰?[正二三四五六七八九十冬腊]月(初[一二三四五六七八九十]|十[一二三四五六七八九]|二十|廿[一二三四五六七八九]|三十)\\)"));
		// Both views must have a typeface set other than the default.
		for (int id : new int[] { R.id.timetxt, R.id.dateinfo1 }) {
			Typeface tf = ((TextView) ls.findViewById(id)).getTypeface();
			assertTrue(tf != null && tf != Typeface.DEFAULT);
		}
		ViewPager pager = (ViewPager) ls.findViewById(R.id.viewpager);
		UnLockView unlock = (UnLockView) ls.findViewById(R.id.view_unlock);
		// Loading is asynchronous, so the looper is idled until both ad pages hold the server's
		// picture and the bar has its right amount, or until 10 s have passed.
		assertTrue(idleUntil(() -> pager.getAdapter().getCount() == 2 && unlock.getRightPoint() > 0 && served(pager.getChildAt(0))
				&& served(pager.getChildAt(1)), 10000));
		int cur = pager.getCurrentItem();
		// The left amount depends on the current page: 0.02 on the first and 0.03 on the second,
		// while the right amount is 0.05 on both.
		assertEquals(cur == 0 ? 0.02f : 0.03f, unlock.getLeftPoint(), 1e-6);
		assertEquals(0.05f, unlock.getRightPoint(), 1e-6);
		// The page at index cur links to path number cur + 1, so both the share text and the left
		// unlock must point at the current ad.
		String link = "http://www.lockapp.example/lock/" + (cur + 1);

		ls.findViewById(R.id.iv_share).performClick();
		// The share click starts a chooser, and the shared intent travels in the chooser's
		// EXTRA_INTENT.
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

		// The drag starts at the middle of the bar and goes half a screen to the left: this is the
		// left unlock, which finishes the screen and opens the current ad's link.
		slide(unlock, Const.SW / 2, -Const.SW / 2);
		idleUntil(ls::isFinishing, 2000);
		assertTrue(ls.isFinishing());
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(link, open.getDataString());

		LockScreenActivity again = screenOff();
		UnLockView unlock2 = (UnLockView) again.findViewById(R.id.view_unlock);
		assertTrue(idleUntil(() -> unlock2.getRightPoint() > 0, 10000));
		slide(unlock2, 0, Const.SW / 2); // pressed away from the lock: the lock stays
		assertFalse(again.isFinishing());
		// Half a screen to the right from the middle: the right unlock, which finishes the screen
		// and claims the right amount.
		slide(unlock2, Const.SW / 2, Const.SW / 2);
		assertTrue(again.isFinishing());
		// The balance is checked only after the right amount has dropped back to 0, so the claim
		// has reached the server by then.
		assertTrue(idleUntil(() -> unlock2.getRightPoint() == 0, 10000));
		// For example, a balance of 1.00 before the unlock must read 1.05 at the next login.
		assertEquals(user.getCurrentmoney() + 0.05, login(phone, "pw").getCurrentmoney(), 0.001);
		// With vibration on, the right unlock vibrates with the pattern {100, 200}.
		assertArrayEquals(new long[] { 100, 200 }, shadowOf(vibrator()).getPattern());

		ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class).setup();
		c.pause().resume().pause(); // the clock's minute tick stops with the screen (and starts again on resume)
		TextView clock = (TextView) c.get().findViewById(R.id.timetxt);
		// The text is cleared and two minutes are run: a running tick would have written the time
		// again, so an empty text shows the tick stopped on pause.
		clock.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals("", "" + clock.getText());
	}

	@Test
	public void wifiOnlyKeepsAdsOffMobileAndVibrationOffStaysStill() {
		login(register("pw", null), "pw");
		// A mobile connection with the sll box on keeps the pager empty, while the unlock bar
		// still loads its amount.
		network(ConnectivityManager.TYPE_MOBILE);
		service(switchLock(true));
		LockScreenActivity ls = screenOff();
		UnLockView unlock = (UnLockView) ls.findViewById(R.id.view_unlock);
		assertTrue(idleUntil(() -> unlock.getRightPoint() > 0, 10000));
		assertEquals(0, ((ViewPager) ls.findViewById(R.id.viewpager)).getAdapter().getCount());
		Activity set = host.start(new Intent(app, SetActivity.class));
		// Once sll and vibrate are unchecked, the next lock screen loads both ads on mobile, and
		// the unlock records no vibration pattern.
		box(set, R.id.cb_sll).performClick();
		box(set, R.id.cb_vibrate).performClick();
		LockScreenActivity again = screenOff();
		ViewPager pager = (ViewPager) again.findViewById(R.id.viewpager);
		assertTrue(idleUntil(() -> pager.getAdapter().getCount() == 2, 10000));
		slide((UnLockView) again.findViewById(R.id.view_unlock), Const.SW / 2, Const.SW / 2);
		assertTrue(again.isFinishing());
		assertNull(shadowOf(vibrator()).getPattern());
	}

	// ------------------------------------------------------------------ 4. call-ad overlay

	@Test
	public void callAdShowsOnACallAndItsTapOpensTheLinkAndCredits() {
		String phone = register("pw", null);
		UserMode user = login(phone, "pw");
		LockService svc = service(switchLock(true));
		// An outgoing call shows the overlay; adShown waits until it is visible and holds the
		// server's picture.
		outgoingCall("13800138000");
		View board = adShown();
		View ad = board.findViewById(R.id.iv_ad);
		// A down followed by an up on the ad counts as a tap: it opens the ad's link, submits the
		// click, then shows a success toast and removes the board.
		touch(ad, MotionEvent.ACTION_DOWN, 10, 10);
		touch(ad, MotionEvent.ACTION_UP, 10, 10);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.lockapp.example/callad/501", open.getDataString());
		assertTrue(idleUntil(() -> ("" + ShadowToast.getTextOfLatestToast()).endsWith("提交成功") && board.getParent() == null, 10000));
		assertEquals(user.getCurrentmoney() + 0.29, login(phone, "pw").getCurrentmoney(), 0.001); // priced 0.29: credits 29 fen

		phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING); // an incoming call, answered
		// Going off-hook after ringing must bring back the very same board object, so one board
		// view is reused across calls.
		phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertEquals(board, adShown());
		// A down on the close view is enough to remove the board; no up is sent.
		touch(board.findViewById(R.id.tv_close), MotionEvent.ACTION_DOWN, 1, 1);
		assertTrue(idleUntil(() -> board.getParent() == null, 2000));

		svc.onDestroy(); // a call answered after the service is gone shows no overlay
		// The phone goes back to idle first, so that the next off-hook counts as a new call.
		phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
		phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertNull(attachedBoard());
	}

	@Test
	public void callWithoutAnAdLeavesNoOverlaySoTheNextCallShowsOne() throws Exception {
		login(register("pw", null), "pw");
		service(switchLock(true));
		// This is the stub server's live call-ad record, so changing its status changes what the
		// server replies.
		JSONObject ad = serverList("callads").get(0);
		ad.put("status", 0); // the server has no call ad to show: a non-200 reply
		try {
			outgoingCall("13800138000"); // the board is attached at once and waits hidden for the reply
			// The board must detach itself after the failed reply; a board left attached is what
			// the later call checks against.
			assertTrue(idleUntil(() -> attachedBoard() == null, 10000));
		} finally {
			// Restored in finally, so that a failed assertion does not leave the shared server
			// without a call ad.
			ad.put("status", 3);
		}
		outgoingCall("13800138001");
		adShown();
	}

	// ------------------------------------------------------------------ helpers

	/** Sets "开启锁屏" on the settings screen; returns the service intent it started or stopped. */
	private Intent switchLock(boolean on) {
		// Opens a new SetActivity each time and clicks only when the box differs; with the state
		// already set, the read below returns whatever entry is next, possibly null.
		CheckBox cb = box(host.start(new Intent(app, SetActivity.class)), R.id.cb_lock_onoff);
		if (cb.isChecked() != on) cb.performClick();
		return on ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
	}

	/** The host brings up the service the app started. */
	private static LockService service(Intent started) {
		assertLockService(started);
		// create() and startCommand(0, 1) run onCreate and onStartCommand, with flags 0 and start
		// id 1, as for a first start.
		return Robolectric.buildService(LockService.class, started).create().startCommand(0, 1).get();
	}

	private LockScreenActivity screenOff() {
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertLockScreen(shown);
		// Starts the exact intent that was requested, so the activity sees any extras the service
		// put in it.
		return (LockScreenActivity) host.start(shown);
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers run on the main looper, so idling it lets the broadcast take effect before the
		// caller's next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The phone's call state changes and it tells the apps, as a device does. */
	private void phoneState(int state, String extra) {
		// Both the polled call state and the broadcast are set, so code that reads either one sees
		// the same state.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "13800138000");
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extra)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000"));
	}

	private void outgoingCall(String number) {
		broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
	}

	/** Waits until the call-ad board is attached, shown and has the served picture. */
	private View adShown() {
		View board = attachedBoard();
		assertNotNull(board);
		assertTrue(idleUntil(() -> board.getVisibility() == View.VISIBLE && board.getParent() != null && served(board.findViewById(R.id.iv_ad)), 10000));
		return board;
	}

	/** The image view shows the server's 64x64 picture, not the 45x80 placeholder. */
	private static boolean served(View iv) {
		// Tells the served picture apart from the placeholder by intrinsic width: 64 for the
		// server's picture and 45 for the placeholder.
		return iv instanceof ImageView && ((ImageView) iv).getDrawable() != null && ((ImageView) iv).getDrawable().getIntrinsicWidth() == 64;
	}

	/** The call-ad board if it is attached to the window manager, else null. */
	private View attachedBoard() {
		// Searches every view added to the window manager and returns the first one that contains
		// iv_ad.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
			if (v.findViewById(R.id.iv_ad) != null) return v;
		return null;
	}

	private void network(int type) {
		// Makes a connected network of the given type the active one.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private Vibrator vibrator() {
		return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** Drags by dx from x (the lock sits in the bar's middle) and lets go; the bar is drawn between moves, as on a device. */
	private static void slide(UnLockView v, int x, int dx) {
		frame(v);
		// Touches at half the view's height, with x in the view's own coordinates.
		int y = v.getHeight() / 2;
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		// Four equal steps, with a draw after each: for x = SW/2 and dx = -SW/2 the moves land at
		// 3/8, 2/8, 1/8 and 0 of SW, and the up lands at x + dx.
		for (int i = 1; i <= 4; i++) {
			touch(v, MotionEvent.ACTION_MOVE, x + dx * i / 4, y);
			frame(v);
		}
		touch(v, MotionEvent.ACTION_UP, x + dx, y);
	}

	private static void frame(View v) {
		// The bitmap is at least 1x1, because a view that has not been laid out has size 0 and
		// createBitmap refuses a zero width or height.
		v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
	}

	private static void touch(View v, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// The down time and the event time are both the current uptime, and the meta state is 0;
		// the event is recycled after dispatch.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static CheckBox box(Activity a, int id) {
		return (CheckBox) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertLockService(Intent i) {
		// Only the component class name is compared, since these intents are explicit.
		assertEquals(LockService.class.getName(), i.getComponent().getClassName());
	}

	private static void assertLockScreen(Intent i) {
		assertEquals(LockScreenActivity.class.getName(), i.getComponent().getClassName());
	}
}

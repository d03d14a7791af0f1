/*
 * Checks the home screen after an automatic login: the income tab's money figures, rotating tips
 * and paged money log, the slide banner, the invite panel with its QR code and share intent, the
 * recommended-app card and task list, the task tab's app list and offer-wall entries, and the tab
 * pager's edge toasts. Commissions, started tasks and banner rows are set up through AppTestBase's
 * managers, or its live server lists, before startLoggedIn. The screens are then driven by
 * synthetic touch gestures, clicks and searched-for views while AppHost advances the main looper.
 * nextStarted takes a started intent off Robolectric's queue so its action and extras can be
 * checked directly.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnevel.wall.ScoreWallManager;
import com.calnevel.wall.WallManager;
import com.dalridor.network.manager.GetObjManager;
import com.dorvonix.activity.AppInfoActivity;
import com.dorvonix.activity.MainActivity;
import com.dorvonix.activity.MoneyLogActivity;
import com.dorvonix.activity.MyTaskListActivity;
import com.dorvonix.adapter.AppListAdapter;
import com.dorvonix.mode.AppMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.widget.SlideViewPager;
import com.dorvonix.widget.TabViewPager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renren.money.lock.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.youmi.android.offers.OffersActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appserver.AppHost;

/** The home screen's income and task tabs, from the launcher against the stub server. */
public class HomeJobsTest extends AppTestBase {

	private static String text(View root, int id) {
		// Throws a ClassCastException if the id is not a TextView, so a wrong id fails loudly.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** One touch gesture sent to the view: down at (x0, y0), ten moves to (x1, y1), up. */
	private static void drag(View v, float x0, float y0, float x1, float y1) {
		// All events share the down time t, so the view sees one gesture: moves every 20 ms, up at
		// t + 220.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Each move goes a tenth of the way; from y0 = 580 to y1 = 20 the steps are 524, 468 and
		// so on down to 20.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up 50 ms apart at the same point, far below the long-press delay, so it counts
		// as a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Pulls up at the list's bottom (scrolling it there first) until the list grows or gives up. */
	private static void pullUpUntil(AppHost host, PullToRefreshListView pull, int count) {
		ListView list = pull.getRefreshableView();
		// At most five pulls, each waiting up to a second for the count; it never fails by itself,
		// so callers assert the final count.
		for (int i = 0; i < 5 && list.getCount() != count; i++) {
			// Dragging from near the bottom to near the top is a pull up, which asks the list for
			// its next page.
			drag(pull, 50, pull.getHeight() - 20, 50, 20);
			host.runUntil(() -> list.getCount() == count, 1000);
		}
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The tip the switcher holds (the host keeps the shown child's index apart from the switcher's own). */
	private static String tip(ViewGroup switcher) {
		String s = "";
		// Joins every child's text instead of reading the shown child, so any change of tip
		// changes the joined string.
		for (int i = 0; i < switcher.getChildCount(); i++) s += ((TextView) switcher.getChildAt(i)).getText();
		return s;
	}

	private void startTask(UserMode u, String adid) {
		// Records on the server that the user started the task for this ad id, so it shows up in
		// the user's task list.
		call(h -> new GetObjManager("ac=sendTaskClick", h, params("userid", "" + u.getUserid(), "phone", u.getPhone(), "targetid", adid), false));
	}

	@Test
	public void incomeTabShowsMoneyRotatesTipsAndOpensPagedMoneyLog() {
		String phone = register("pw", null);
		UserMode me = login(phone, "pw");
		// Eleven commissions of 0.10 add up to 1.1, which the three money fields show as "今日赚
		// 1.1", "1.1元" and "累计赚 1.10".
		for (int i = 0; i < 11; i++) register("pw", "" + me.getInviter_code()); // 11 commissions of 0.10
		AppHost host = startLoggedIn(phone, "pw");
		Activity main = host.current;
		View home = main.getWindow().getDecorView();
		assertTrue(host.runUntil(() -> text(home, R.id.tv_today).equals("今日赚 1.1"), 5000));
		assertEquals("1.1元", text(home, R.id.tv_curmoney));
		assertEquals("累计赚 1.10", text(home, R.id.tv_total));
		ViewGroup switcher = (ViewGroup) home.findViewById(R.id.switcher02);
		List<String> tips = new ArrayList<String>();
		assertTrue(host.runUntil(() -> {
			String t = tip(switcher);
			// Only a new tip differing from the last one is added; five tips where the fifth
			// equals the first show the four tips cycling back to the start.
			if (t.length() > 0 && (tips.isEmpty() || !tips.get(tips.size() - 1).equals(t))) tips.add(t);
			return tips.size() == 5;
		}, 30000));
		assertEquals("完成任务赚现金,锁屏右滑领红包,邀请好友得10%提成,兑换话费当天到账,完成任务赚现金", String.join(",", tips));

		home.findViewById(R.id.re_title_detail).performClick();
		host.step();
		assertTrue(host.isOn(MoneyLogActivity.class));
		PullToRefreshListView pull = (PullToRefreshListView) host.current.findViewById(R.id.pull_refresh_listview);
		// The money log's first page holds 10 rows, so the 11th commission only comes with the
		// pull up.
		assertTrue(host.runUntil(() -> pull.getRefreshableView().getCount() == 10, 5000));
		assertTrue(host.visibleText().contains("+￥0.1 | 徒弟"));
		pullUpUntil(host, pull, 11);
		assertEquals(11, pull.getRefreshableView().getCount());

		// Destroying the home screen must stop the rotation: 3.5 s later the tip is unchanged.
		new Instrumentation().callActivityOnDestroy(main); // the tips stop with the home screen
		String last = tip(switcher);
		host.run(3500);
		assertEquals(last, tip(switcher));
	}

	@Test
	public void slideAdBannerRotatesItsPagesAndOpensTheTappedLink() throws Exception {
		AppHost host = startLoggedIn(register("pw", null), "pw");
		List<JSONObject> ads = serverList("slideads"), all = new ArrayList<JSONObject>(ads);
		// serverList hands back the server's own list, so clearing it hides every slide ad until
		// the finally block puts them back.
		ads.clear(); // the server has no slide ad: a tap on the empty banner opens nothing
		try {
			// A second home screen built while the list is empty has an empty banner; tapping it
			// must start no intent.
			tap(find(Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView(), v -> v instanceof SlideViewPager), 20, 10);
			assertNull(nextStarted());
		} finally {
			ads.addAll(all);
		}

		SlideViewPager pager = (SlideViewPager) find(host.current.getWindow().getDecorView(), v -> v instanceof SlideViewPager);
		RadioGroup dots = (RadioGroup) ((View) pager.getParent()).findViewById(R.id.tab_tabs);
		assertTrue(host.runUntil(() -> pager.getAdapter().getCount() == 2, 5000));
		assertEquals(2, dots.getChildCount());
		// The dots' ids match page indexes, so the checked id follows the page: 0 first, then 1.
		assertEquals(0, dots.getCheckedRadioButtonId());
		// The banner turns by itself; up to 20 s is allowed for it to reach page 1.
		assertTrue(host.runUntil(() -> pager.getCurrentItem() == 1, 20000));
		assertEquals(1, dots.getCheckedRadioButtonId());
		tap(pager, 20, 10);
		Intent open = nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// Tapping the banner opens the link of the page shown, here the second ad's.
		assertEquals("http://www.lockapp.example/act/2", open.getDataString());
		assertTrue(host.runUntil(() -> pager.getCurrentItem() == 0, 20000)); // bounces back at the end
		assertEquals(0, dots.getCheckedRadioButtonId());

		// A separate home screen is torn down once its banner has loaded both pages.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup(); // a home screen closed before its banner turns
		SlideViewPager gone = (SlideViewPager) find(c.get().getWindow().getDecorView(), v -> v instanceof SlideViewPager);
		assertTrue(host.runUntil(() -> gone.getAdapter().getCount() == 2, 5000));
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the next turn
		// Six seconds of looper time pass a turn, yet the destroyed banner stays on page 0.
		assertEquals(0, gone.getCurrentItem());
	}

	@Test
	public void invitePanelShowsCodeDownloadQrAndSharesThem() throws Exception {
		String phone = register("pw", null);
		String code = "" + login(phone, "pw").getInviter_code();
		AppHost host = startLoggedIn(phone, "pw");
		View home = host.current.getWindow().getDecorView();
		assertEquals(code, text(home, R.id.tx_ycode));
		// The share text must mention the commission percentage.
		assertTrue(text(home, R.id.tv_share).contains("%提成"));

		home.findViewById(R.id.lin_left_title).performClick();
		PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(qr.isShowing());
		Bitmap bm = ((BitmapDrawable) ((ImageView) qr.getContentView().findViewById(R.id.iv_2d)).getDrawable()).getBitmap();
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		// The popup's bitmap is decoded as a QR code with ZXing, and the text must be the download
		// link.
		String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
		assertEquals("http://www.lockapp.example/download", url);
		// Tapping the QR image closes the popup.
		qr.getContentView().findViewById(R.id.iv_2d).performClick();
		assertFalse(qr.isShowing());

		home.findViewById(R.id.re_share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing goes through a chooser that wraps an ACTION_SEND; its text carries the invite
		// code and ends with the same link the QR code holds.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String msg = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(msg, msg.contains("填我的邀请码：" + code) && msg.endsWith("下载地址：" + url));
	}

	@Test
	public void recommendedAppCardSwitchesOpensTheAppAndMyTasks() {
		String phone = register("pw", null);
		UserMode me = login(phone, "pw");
		// Tasks 101 and 103 are started on the server so the task list has two rows.
		startTask(me, "101");
		startTask(me, "103");
		AppHost host = startLoggedIn(phone, "pw");
		View home = host.current.getWindow().getDecorView();
		assertTrue(host.runUntil(() -> text(home, R.id.tx_appname).equals("天气通"), 5000));
		assertEquals("￥3.0", text(home, R.id.tx_money));
		// The exchange button switches the card to the next app, whose ad id is 102.
		home.findViewById(R.id.iv_exchange).performClick();
		assertEquals("悦读小说", text(home, R.id.tx_appname));
		home.findViewById(R.id.re_discount).performClick();
		host.step();
		assertTrue(host.isOn(AppInfoActivity.class));
		// The tapped app travels to the info screen as an AppMode extra named "DisCountMode".
		assertEquals(102, ((AppMode) host.current.getIntent().getSerializableExtra("DisCountMode")).adid);

		home.findViewById(R.id.re_get_redpackage).performClick();
		host.step();
		assertTrue(host.isOn(MyTaskListActivity.class));
		PullToRefreshListView pull = (PullToRefreshListView) host.current.findViewById(R.id.pull_refresh_listview);
		ListView list = pull.getRefreshableView();
		assertTrue(host.runUntil(() -> list.getCount() == 2, 5000));
		assertTrue(host.visibleText(), host.visibleText().contains("天气通") && host.visibleText().contains("理财网"));
		// The next page is empty, so pulling for a third row must leave two rows, not repeat the
		// first page.
		pullUpUntil(host, pull, 3); // the next page is empty: nothing is added twice
		assertEquals(2, list.getCount());
		// Tapping the second row opens the info screen for task 103.
		tap(list, 20, list.getChildAt(1).getTop() + 5);
		assertTrue(host.runUntil(() -> host.isOn(AppInfoActivity.class), 2000));
		assertEquals(103, ((AppMode) host.current.getIntent().getSerializableExtra("DisCountMode")).adid);
	}

	@Test
	public void taskTabListsAppsAndReachesTheThreeOfferWalls() {
		AppHost host = startLoggedIn(register("pw", null), "pw");
		View home = host.current.getWindow().getDecorView();
		// The tab group is the first child of the tab scroll view; its child 1 is the task tab.
		RadioGroup tabs = (RadioGroup) ((ViewGroup) home.findViewById(R.id.tab_scroll_view)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		host.step();
		// The app list is the ListView whose adapter wraps an AppListAdapter in a
		// HeaderViewListAdapter, that is, the list with a header.
		ListView list = (ListView) find(home, v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() instanceof AppListAdapter);
		assertTrue(host.runUntil(() -> list.getCount() == 4, 5000));
		pullUpUntil(host, (PullToRefreshListView) list.getParent(), 5); // asks for the next page: it is empty, nothing is added twice
		// The empty next page shows this toast and leaves four rows.
		assertEquals("✖ 暂无特惠数据", ShadowToast.getTextOfLatestToast());
		assertEquals(4, list.getCount());
		drag(list, 50, 20, 50, 300); // to the top, where the header is
		host.run(300);
		// A tap at (2, 2) hits the header outside its three entries; it is not a row, so home
		// stays on top.
		tap(list, 2, 2); // the header, outside its three entries: not a row, opens nothing
		host.run(300);
		assertTrue(host.isOn(MainActivity.class));
		// The list's child 2 opens the info screen for ad 102.
		tap(list, 20, list.getChildAt(2).getTop() + 5);
		assertTrue(host.runUntil(() -> host.isOn(AppInfoActivity.class), 2000));
		assertEquals(102, ((AppMode) host.current.getIntent().getSerializableExtra("DisCountMode")).adid);

		int[] entries = { R.id.re_youmi, R.id.re_dianjoy, R.id.re_beiduo };
		String[] walls = { "有米积分墙", "点乐积分墙", "贝多积分墙" };
		// Each of the three entries opens the offers screen, whose visible text starts with that
		// wall's name.
		for (int i = 0; i < 3; i++) {
			home.findViewById(entries[i]).performClick();
			host.step();
			assertTrue(host.isOn(OffersActivity.class));
			assertTrue(host.visibleText().startsWith(walls[i]));
		}
		List<String> points = new ArrayList<String>(); // the walls hand their point totals to the callback
		WallManager manager = ScoreWallManager.getInstance(host.current);
		// The callback gathers each report as "name points".
		manager.setPointCallback((name, point) -> points.add(name + " " + point));
		manager.initWall();
		assertTrue(host.runUntil(() -> points.size() == 2, 2000));
		// Only two walls report, dianjoy then beiduo, each with 0 points.
		assertEquals("[dianjoy 0, beiduo 0]", points.toString());
	}

	@Test
	public void pullingPastTheFirstOrLastTabToastsTheEdge() {
		AppHost host = startLoggedIn(register("pw", null), "pw");
		TabViewPager pager = (TabViewPager) find(host.current.getWindow().getDecorView(), v -> v instanceof TabViewPager);
		// Dragging right on the first tab has nowhere to go, so the pager toasts the left edge.
		drag(pager, 20, 10, 200, 10);
		host.step();
		assertEquals("✖ 最左边", ShadowToast.getTextOfLatestToast());
		((RadioGroup) ((ViewGroup) host.current.findViewById(R.id.tab_scroll_view)).getChildAt(0)).getChildAt(3).performClick();
		// Selecting child 3 of the tab group moves to the last tab, where dragging left toasts the
		// right edge.
		host.run(500);
		drag(pager, 200, 10, 20, 10);
		host.step();
		assertEquals("✖ 最右边", ShadowToast.getTextOfLatestToast());
	}
}

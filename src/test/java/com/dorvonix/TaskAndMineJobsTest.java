/*
 * Drives the logged-in app through its home tabs and the screens started straight from intents,
 * checking screen text, toasts, started intents and the balance that a fresh login reads back from
 * the server. Users come from register, and each test runs on an AppHost started logged in. The
 * list helpers find a list by its adapter class, map a row predicate to a list position, and click
 * it. The tab helper switches tabs through the radio buttons. install adds a launchable package to
 * the shadow package manager, and away stands in for leaving the app by pausing and resuming one
 * activity around a span of host time.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalridor.network.manager.GetMyAdManager;
import com.dalridor.network.manager.GetRankManager;
import com.dorvonix.activity.AboutActivity;
import com.dorvonix.activity.ActivityWebView;
import com.dorvonix.activity.AppInfoActivity;
import com.dorvonix.activity.CZAdActivity;
import com.dorvonix.activity.ExchangeLogActivity;
import com.dorvonix.activity.MineAccountActivity;
import com.dorvonix.activity.MineIncomeTJActivity;
import com.dorvonix.activity.RankActivity;
import com.dorvonix.activity.SetActivity;
import com.dorvonix.activity.SubmitVerifyActivity;
import com.dorvonix.activity.UserRulerActivity;
import com.dorvonix.adapter.AdMineAdapter;
import com.dorvonix.adapter.AppListAdapter;
import com.dorvonix.adapter.MineAdapter;
import com.dorvonix.adapter.RankAdapter;
import com.dorvonix.mode.AppMode;
import com.dorvonix.mode.MineAdListMode;
import com.dorvonix.mode.MineMode;
import com.dorvonix.mode.UserListMode;
import com.dorvonix.mode.UserMode;
import com.renren.money.lock.R;
import com.umeng.fb.example.CustomActivity;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import appserver.AppHost;

/** Home jobs: app detail (events, run, verify, feedback), the mine tab, and the screens nothing starts. */
public class TaskAndMineJobsTest extends AppTestBase {
	/**
	 * The task's run step launches this package: the test installs it under this name and checks
	 * that the started activity belongs to it.
	 */
	private static final String PKG = "com.example.weather";

	/** A user with 1.00 yuan: registered with another user's invite code. */
	private String invitedUser() {
		String inviter = register("pw", null);
		// The inviter's code is turned into a string by concatenation, whatever type
		// getInviter_code returns.
		return register("pw", "" + login(inviter, "pw").getInviter_code());
	}

	/** The current screen's list whose adapter (under its header wrapper) is of that class. */
	private static ListView list(AppHost host, Class<?> adapter) {
		// ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added,
		// so the wrapped adapter is unwrapped before the class check.
		return (ListView) find(host.current.getWindow().getDecorView(), v -> v instanceof ListView
				&& adapter.isInstance(((ListView) v).getAdapter() instanceof HeaderViewListAdapter
						? ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() : ((ListView) v).getAdapter()));
	}

	/** The position of the first row whose item matches, as the list counts it (header rows included); -1 if none. */
	private static int pos(ListView lv, Predicate<Object> row) {
		// Positions are counted over the list's own adapter, so a header row takes position 0 and
		// the first data row is 1. A header's item is usually not a model object, so the
		// instanceof checks in the predicates skip it.
		for (int p = 0; p < lv.getAdapter().getCount(); p++)
			if (row.test(lv.getAdapter().getItem(p))) return p;
		return -1;
	}

	private static void tap(ListView lv, Predicate<Object> row) {
		// performItemClick returns true only when an item click listener is set, so the assert
		// fails if the list has none.
		assertTrue(lv.performItemClick(null, pos(lv, row), 0));
	}

	private static ListView tab(AppHost host, int index, Class<?> adapter) {
		RadioGroup tabs = (RadioGroup) ((ViewGroup) host.current.findViewById(R.id.tab_scroll_view)).getChildAt(0);
		tabs.getChildAt(index).performClick();
		// The tab's list is built after the click, so host time runs before the list is looked up.
		host.run(300);
		return list(host, adapter);
	}

	private static String text(AppHost host, int id) {
		return ((TextView) host.current.findViewById(id)).getText().toString();
	}

	private static String toast() {
		// Concatenating with "" turns a null result into the string "null", so the equals checks
		// never get null.
		return "" + ShadowToast.getTextOfLatestToast();
	}

	/** The screen pauses while the started app runs for ms (wall clock, as FragmentAppInfo reads it), then resumes. */
	private static void away(AppHost host, Activity a, long ms) {
		// The lifecycle calls go straight to the activity, so only host time passes between pause
		// and resume.
		Instrumentation ins = new Instrumentation();
		ins.callActivityOnPause(a);
		host.run(ms);
		ins.callActivityOnResume(a);
	}

	/** The host "installs" an app: a package with a launcher activity. */
	private static void install(String pkg) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Without the MAIN/LAUNCHER filter the package would exist but have no launch activity to
		// resolve to.
		pm.addIntentFilterForActivity(main, launcher);
	}

	@Test
	public void appDetailDownloadRunVerifyAndFeedback() {
		String phone = register("pw", null);
		AppHost host = startLoggedIn(phone, "pw");
		host.run(500);
		// Tab 1 is the task tab; its list rows are AppMode items, and the weather task has adid
		// 101.
		ListView apps = tab(host, 1, AppListAdapter.class);
		Predicate<Object> weather = o -> o instanceof AppMode && ((AppMode) o).adid == 101;
		tap(apps, weather);
		// The detail screen fills tv_canrun only once its data has loaded, so an empty text means
		// it is not ready yet.
		assertTrue(host.runUntil(() -> host.isOn(AppInfoActivity.class) && text(host, R.id.tv_canrun).length() > 0, 5000));
		assertEquals("下载安装并运行6秒", text(host, R.id.tv_taskname));
		assertEquals("￥1.0", text(host, R.id.tv_taskmoney));
		assertEquals("未开启", text(host, R.id.tv_canrun));
		assertEquals("下载", text(host, R.id.btn_download));
		host.current.findViewById(R.id.re_exectask).performClick();
		// Until the package is installed the task is shown as not open, and tapping the exec row
		// only gives the error toast.
		assertEquals("✖ 任务未开启", toast());

		host.current.findViewById(R.id.btn_download).performClick();
		// The download button starts an intent for the APK URL; peekNextStartedActivity reads it
		// without removing it.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("http://www.lockapp.example/apk/weather.apk", view.getDataString());
		host.run(500);
		install(PKG);
		// The left menu button leaves the detail screen; the same row is tapped again so the new
		// detail screen sees the installed package.
		host.current.findViewById(R.id.ta_left_menu).performClick();
		tap(apps, weather);
		assertTrue(host.runUntil(() -> text(host, R.id.tv_canrun).equals("可执行"), 5000));
		assertEquals("运行", text(host, R.id.btn_download));

		// The detail activity is kept because the steps below pause, resume and click it directly,
		// whatever host.current becomes.
		Activity detail = host.current;
		detail.findViewById(R.id.re_exectask).performClick();
		assertEquals(PKG, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getPackageName());
		// Returning after 0 ms is shorter than the 6 seconds the step needs, so the step stays
		// open with the short-run toast.
		away(host, detail, 0);
		host.run(100);
		assertEquals("✔ 运行时间不足", toast());
		detail.findViewById(R.id.re_exectask).performClick();
		// 6100 ms is past the 6-second run: the step is paid (a fresh user goes from 0 to 1.00)
		// and the screen moves to the second step.
		away(host, detail, 6100);
		assertTrue(host.runUntil(() -> text(host, R.id.tv_taskname).equals("注册账号并提交审核"), 5000));
		assertEquals("✔ 任务完成，获得1.00元", toast());
		assertEquals(1.0, login(phone, "pw").getCurrentmoney(), 0.001);

		// The second step opens a popup form instead of launching the app, with the mobile field
		// prefilled with the user's phone.
		detail.findViewById(R.id.re_exectask).performClick();
		PopupWindow form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(form.isShowing());
		assertEquals(phone, ((EditText) form.getContentView().findViewById(R.id.et_mobile)).getText().toString());
		form.getContentView().findViewById(R.id.tv_ok).performClick();
		// With the task account name empty the form refuses to submit and stays open.
		assertEquals("✖ 注册的账号、和联系方式必须填写", toast());
		((EditText) form.getContentView().findViewById(R.id.et_taskusername)).setText("weather_user");
		form.getContentView().findViewById(R.id.tv_ok).performClick();
		assertFalse(form.isShowing());
		assertTrue(host.runUntil(() -> toast().equals("✔ 提交成功，请等待审核"), 5000));
		// After the step is sent for review, the exec row is hidden.
		assertTrue(host.runUntil(() -> detail.findViewById(R.id.re_exectask).getVisibility() == View.GONE, 5000));
		assertEquals("1.下载安装并运行6秒得1.0元\n2.注册账号并提交审核得2.0元【需提交审核】\n", text(host, R.id.tx_ruler));

		detail.findViewById(R.id.tv_feedback).performClick();
		host.run(100);
		assertTrue(host.isOn(CustomActivity.class));
	}

	@Test
	public void mineTabMenuOpensEachScreen() {
		// The invited user starts with 1.00, which the income screen must show as 1.0.
		String phone = invitedUser();
		AppHost host = startLoggedIn(phone, "pw");
		host.run(500);
		// Tab 3 is the mine tab; each of its rows is a MineModel looked up by name, and the user's
		// phone shows in its header.
		ListView menu = tab(host, 3, MineAdapter.class);
		assertTrue(host.visibleText().contains(phone));
		assertTrue(open(host, menu, "我的账号", () -> host.isOn(MineAccountActivity.class)));
		assertTrue(open(host, menu, "锁屏设置", () -> host.isOn(SetActivity.class)));
		assertTrue(open(host, menu, "我的收益", () -> host.isOn(MineIncomeTJActivity.class) && text(host, R.id.tx_total_money).equals("1.0")));
		// A fresh user has no exchanges, so the exchange log opens with the empty-data toast.
		assertTrue(open(host, menu, "我的兑换", () -> host.isOn(ExchangeLogActivity.class) && toast().equals("✖ 暂无数据")));
		assertTrue(open(host, menu, "检查更新", () -> toast().equals("✔ 新版本开发中，暂不需要更新")));
		assertTrue(open(host, menu, "意见反馈", () -> host.isOn(CustomActivity.class)));
		assertTrue(open(host, menu, "关于", () -> host.isOn(AboutActivity.class)));
		// The about screen is kept because each click below starts another screen and host.current
		// moves to it.
		Activity about = host.current;
		// The version label is only checked to have text on both sides of a V.
		assertTrue(text(host, R.id.tv_version).matches(".+V.+"));
		about.findViewById(R.id.re_user_ruler).performClick();
		assertTrue(host.runUntil(() -> host.isOn(UserRulerActivity.class), 3000));
		about.findViewById(R.id.re_help).performClick();
		assertTrue(host.runUntil(() -> host.isOn(ActivityWebView.class), 3000));
		WebView web = (WebView) find(host.current.getWindow().getDecorView(), v -> v instanceof WebView);
		assertEquals("http://www.lockscreen-app.example:8080/GblScoreWall/help.html", shadowOf(web).getLastLoadedUrl());
	}

	private static boolean open(AppHost host, ListView menu, String name, BooleanSupplier shown) {
		tap(menu, o -> o instanceof MineMode && ((MineMode) o).getName().equals(name));
		// Waits up to 5000 for the screen or toast that the row should bring up; false means it
		// never appeared.
		return host.runUntil(shown, 5000);
	}

	@Test
	public void rankTopUpAndSubmitVerifyStartFromTheirIntents() throws Exception {
		String phone = invitedUser();
		AppHost host = startLoggedIn(phone, "pw");
		Activity main = host.current;

		// the ranking shows the server's list (Credits/GetCreditsTop?), highest total first
		UserListMode top = call(h -> new GetRankManager(h, params("UserID", "0"), false));
		host.start(new Intent(main, RankActivity.class));
		ListView rank = list(host, RankAdapter.class);
		// The count must also be non-zero, so an empty list cannot pass the row checks below.
		assertTrue(host.runUntil(() -> rank.getAdapter().getCount() == top.list.size() && top.list.size() > 0, 5000));
		for (int i = 0; i < top.list.size(); i++) {
			UserMode row = (UserMode) rank.getAdapter().getItem(i);
			assertEquals(top.list.get(i).getPhone(), row.getPhone());
			// Each row's total must not exceed the previous entry's, so the list is
			// non-increasing; the first row has nothing to compare with.
			assertTrue(i == 0 || row.getTotalmoney() <= top.list.get(i - 1).getTotalmoney());
		}

		// the user's own ad (Ad/GetMyAdList?) shows its balance; its 充值 opens CZAdActivity with it
		int userid = login(phone, "pw").getUserid();
		// A server-side ad owned by this user is added; an F1 of 250 is shown as a balance of
		// 2.50.
		serverList("callads").add(new JSONObject().put("id", 502).put("userid", userid)
				.put("name", "汽车美容店").put("status", 1).put("F1", 250));
		MineAdListMode mine = call(h -> new GetMyAdManager(h, params("userid", "" + userid), false));
		// The row is built directly from the adapter, with no parent, so its recharge click can be
		// tested without the my-ads screen.
		View row = new AdMineAdapter(main, mine.list).getView(0, null, null);
		assertEquals("2.50￥", ((TextView) row.findViewById(R.id.tv_balance)).getText().toString());
		row.findViewById(R.id.lin_cz).performClick();
		assertTrue(host.runUntil(() -> host.isOn(CZAdActivity.class), 2000));
		Activity cz = host.current;
		assertEquals("2.50", text(host, R.id.tv_balance));
		assertEquals("汽车美容店", text(host, R.id.tv_adname));
		((EditText) cz.findViewById(R.id.et_cz_money)).setText("2");
		cz.findViewById(R.id.btn_cz).performClick();
		// 2 is more than the user's 1.00, so the recharge is refused and the screen stays open.
		assertTrue(host.runUntil(() -> toast().equals("✔ 余额不足"), 5000));
		assertFalse(cz.isFinishing());
		((EditText) cz.findViewById(R.id.et_cz_money)).setText("1");
		cz.findViewById(R.id.btn_cz).performClick();
		assertTrue(host.runUntil(() -> toast().equals("✔ 充值成功"), 5000));
		assertTrue(cz.isFinishing());
		// The 1 yuan recharge leaves the user's 1.00 balance at 0.
		assertEquals(0.0, login(phone, "pw").getCurrentmoney(), 0.001);

		host.start(new Intent(main, SubmitVerifyActivity.class));
		assertEquals("提交审核", text(host, R.id.ta_title));
	}
}

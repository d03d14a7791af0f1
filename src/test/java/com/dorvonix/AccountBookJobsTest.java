/*
 * Drives the app through AppHost the way a user would. Views are found by their shown text or hint
 * and tapped through their list or nearest clickable ancestor. Each step waits with runUntil for a
 * toast, a screen or a row. The tests cover the address book, payout accounts, the lucky wheel's
 * spin, cost, balance and threads, and the area picker's selection. Popup views are read through
 * popup().getContentView(), since they are not in the activity's window.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalridor.network.manager.RunLuckPanManager;
import com.dorvonix.activity.AddressManagerActivity;
import com.dorvonix.activity.AreChoose2Activity;
import com.dorvonix.activity.AreChooseActivity;
import com.dorvonix.activity.BankIdManagerActivity;
import com.dorvonix.activity.MineAccountActivity;
import com.dorvonix.activity.RegistActivity;
import com.dorvonix.activity.ZhuanPanActivity;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.AreMode;
import com.dorvonix.mode.RunLuckMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.T;
import com.dorvonix.widget.LuckView;
import com.renren.money.lock.R;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import appserver.AppHost;

/** Shop jobs from the home screen: the address book, the payout accounts and the lucky wheel. */
public class AccountBookJobsTest extends AppTestBase {

	@Test
	public void addressBookAddsWithRegionPickerAndDeletes() {
		AppHost host = startLoggedIn(register("pw", null), "pw");
		openAccountRow(host, "收货地址管理", AddressManagerActivity.class);
		Activity book = host.current;
		// An empty book is announced with the failure-marked "暂无数据" toast.
		assertTrue(host.runUntil(() -> "✖ 暂无数据".equals(ShadowToast.getTextOfLatestToast()), 20000));

		// The form opens in a popup window, so its fields are looked up in the popup's content
		// view, not in root(host).
		tap(root(host), "添加");
		View form = popup().getContentView();
		// The region row is found by its hint, since its text is still empty.
		tap(form, "请选择所在地区(*)");
		assertTrue(host.runUntil(() -> host.isOn(AreChoose2Activity.class), 20000));
		tap(root(host), "广东省");
		host.run(200);
		tap(root(host), "深圳市");
		// Picking the city finishes the picker, and back brings the book forward again.
		back(host, book);
		assertEquals("广东省 深圳市", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
		type(form, R.id.et_truename, "张三");
		type(form, R.id.et_mobile, "13800001111");
		type(form, R.id.et_address, "科技园1号");
		type(form, R.id.et_postcode, "518000");
		tap(form, "确定");
		// The list row joins the region and the street address with spaces.
		assertTrue(host.runUntil(() -> find(root(host), "广东省 深圳市 科技园1号") != null, 20000));
		assertNotNull(find(root(host), "13800001111"));

		tap(root(host), "张三");
		host.run(200);
		tap(popup().getContentView(), "删除该条记录");
		assertTrue(host.runUntil(() -> find(root(host), "张三") == null, 20000));
		// With its only entry deleted the book is empty and shows the same toast again.
		assertEquals("✖ 暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payoutAccountsAddAlipayAndBankCardAndDelete() {
		AppHost host = startLoggedIn(register("pw", null), "pw");
		openAccountRow(host, "收款账户管理", BankIdManagerActivity.class);
		addAccount(host, "支付宝", "ali@example.com", null);
		addAccount(host, "银行卡", "6222000011112222", "工商银行");
		assertNotNull(find(root(host), "工商银行"));
		assertNotNull(find(root(host), "ali@example.com"));

		tap(root(host), "6222000011112222");
		host.run(200);
		tap(popup().getContentView(), "删除该条记录");
		assertTrue(host.runUntil(() -> find(root(host), "6222000011112222") == null, 20000));
		assertEquals("✖ 删除成功", ShadowToast.getTextOfLatestToast());
		// Only the tapped card row goes; the Alipay account stays listed.
		assertNotNull(find(root(host), "ali@example.com"));
	}

	private void addAccount(AppHost host, String kind, String account, String bank) {
		tap(root(host), "添加");
		host.run(200);
		// A first popup picks the account kind, and then the form popup read below opens.
		tap(popup().getContentView(), kind);
		host.run(200);
		View form = popup().getContentView();
		assertEquals("添加【" + kind + "】账号", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
		type(form, R.id.et_bankid, account);
		if (bank != null) type(form, R.id.et_bankname, bank);
		type(form, R.id.et_turename, "李四");
		tap(form, "确定");
		assertTrue(host.runUntil(() -> find(root(host), account) != null, 20000));
	}

	@Test
	public void luckyWheelListsWinnersSpinsAndCredits() {
		// Registers a first user, logs it in to read its invite code, and registers the tested
		// phone with that code.
		String phone = register("pw", "" + login(register("pw", null), "pw").getInviter_code());
		UserMode u = login(phone, "pw");
		// The invited user starts with a balance of 1.0.
		assertEquals(1.0, u.getCurrentmoney(), 0.001);
		RunLuckMode seed = null; // a win of this user's to be listed
		// Spins once directly through the manager, up to ten times, until a draw wins money, so
		// the screen has a known row to show.
		for (int i = 0; i < 10 && (seed == null || seed.totalmoney <= 0); i++)
			seed = call(h -> new RunLuckPanManager(h, params("userid", "" + u.getUserid(), "count", "1"), false));
		// e.g. a win of 0.5 gives the row text "1x ￥0.50".
		String seedRow = "1x ￥" + T.getFloat2String((float) seed.totalmoney, 2);
		// The balance after the seed spin, as carried by the reply's user.
		float before = seed.user.getCurrentmoney();

		// Taken first, so that only threads the screen adds are counted.
		long had = threads();
		AppHost host = openWheel(phone);
		assertTrue(host.runUntil(() -> find(root(host), seedRow) != null, 20000));
		// Winners are listed by masked phone, e.g. 138****5678.
		assertNotNull(find(root(host), T.hidePhone(phone)));
		ListView winners = (ListView) host.current.findViewById(R.id.linlist_luckids);
		int top = winners.getChildAt(0).getTop(), first = winners.getFirstVisiblePosition();
		host.run(1000);
		// Either a later first row or the same first row moved up counts as scrolling.
		assertTrue("the winners list scrolls", winners.getFirstVisiblePosition() > first || winners.getChildAt(0).getTop() < top);
		LuckView wheel = (LuckView) host.current.findViewById(R.id.id_luckypan);
		wheel.requestLayout(); // measured again in the next layout pass
		host.run(200);
		// Exactly two more: one java.util.TimerThread and one thread running LuckView code.
		assertEquals("one list timer, one wheel redraw thread", had + 2, threads());
		wheel.performClick();
		host.run(200);
		View form = popup().getContentView();
		// The balance is printed in float's own text form, e.g. 1.0 gives "余额:1.0元".
		assertEquals("余额:" + before + "元", ((TextView) form.findViewById(R.id.tv_current_money)).getText().toString());
		type(form, R.id.et_count, "5");
		// Five spins cost 0.30, which is 0.06 each, as the single-spin case shows.
		assertEquals("消费:0.30元", ((TextView) form.findViewById(R.id.tv_cost)).getText().toString());
		type(form, R.id.et_count, ""); // cleared: the count checked and shown, 5, is spun
		tap(form, "确定");
		assertTrue(wheel.isStart());
		// The wheel is drawn on every step until the win toast comes.
		assertTrue(frames(host, wheel, () -> ("" + ShadowToast.getTextOfLatestToast()).startsWith("✖ 您中奖:"), 30000));
		// Keeps only digits and dots, which leaves the won amount.
		String won = ShadowToast.getTextOfLatestToast().replaceAll("[^0-9.]", "");
		assertFalse(wheel.isStart());
		// The stopped sector, 1-based from getLuckNum, sets the win: its moneys entry divided by
		// 10, times the 5 spins.
		assertEquals("stopped on the server's sector", Float.parseFloat(won), LuckView.moneys[wheel.getLuckNum() - 1] / 10 * 5, 0.001);
		host.run(200);
		assertNotNull("own win listed", find(root(host), "5x ￥" + won));
		// Expected balance is the seed balance, less the 0.30 cost, plus the win; it is checked in
		// the app's user and in a fresh login.
		float after = before - 0.30f + Float.parseFloat(won);
		assertEquals(after, MyApplication.curApp().getCurrentUser().getCurrentmoney(), 0.001);
		assertEquals(after, login(phone, "pw").getCurrentmoney(), 0.001);

		// No answer to the next draw (the server is held): the wheel stops with the network error.
		wheel.performClick();
		host.run(200);
		type(popup().getContentView(), R.id.et_count, "1");
		synchronized (server) {
			// The tap and the wait both stay inside the block, so the draw cannot be answered
			// before the wheel gives up.
			tap(popup().getContentView(), "确定");
			assertTrue(frames(host, wheel, () -> !wheel.isStart(), 30000));
		}
		assertEquals("✖ 网络异常请稍后再试", ShadowToast.getTextOfLatestToast());

		// Left, the screen is destroyed and its window removed: the timer and the redraw thread end.
		Activity zp = host.current;
		zp.getWindowManager().removeViewImmediate(zp.getWindow().getDecorView());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(zp);
		// Both threads must end within 2 s, bringing the count back to its starting value.
		assertTrue(host.runUntil(() -> threads() == had, 2000));
	}

	/** Running winners-list timers and wheel redraw threads. */
	private static long threads() {
		// Counts every Timer thread and every thread with a LuckView frame on its stack, so other
		// timers in the process count too; callers therefore compare against a baseline.
		return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getClass().getName().equals("java.util.TimerThread")
				|| Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals(LuckView.class.getName()))).count();
	}

	@Test
	public void wheelRefusesSpinsBeyondTheBalance() {
		// A user registered without an invite code.
		String phone = register("pw", null);
		AppHost host = openWheel(phone);
		LuckView wheel = (LuckView) host.current.findViewById(R.id.id_luckypan);
		wheel.performClick();
		host.run(200);
		View form = popup().getContentView();
		// For the default single spin, the cost line already flags the short balance.
		assertEquals("消费:0.06元 (余额不足)", ((TextView) form.findViewById(R.id.tv_cost)).getText().toString());
		tap(form, "确定");
		// The app refuses with its own text and never starts the wheel.
		assertEquals("✖ 余额不够", ShadowToast.getTextOfLatestToast());
		assertFalse(wheel.isStart());
		UserMode u = login(phone, "pw");
		// Asked directly, the server refuses too, with a different message.
		RunLuckMode refused = call(h -> new RunLuckPanManager(h, params("userid", "" + u.getUserid(), "count", "1"), false));
		assertEquals("余额不足，请先赚取红包", refused.getNetMessage());
		assertEquals(0, login(phone, "pw").getCurrentmoney(), 0.001);
	}

	@Test
	public void areaPickerStartedByItsIntentListsTheServersAreasAndSelects() {
		T.rootmode = null; // a new process: no area tree until the start has loaded it
		AppHost host = AppHost.launch();
		assertTrue(host.runUntil(() -> host.isOn(RegistActivity.class), 10000));
		// Opened straight from an intent rather than through a form.
		host.start(new Intent(RuntimeEnvironment.getApplication(), AreChooseActivity.class));
		host.run(200);
		assertNotNull(find(root(host), "北京"));
		tap(root(host), "广东");
		host.run(200);
		// Index 1 of the root's children is 广东, the province just tapped.
		AreMode gd = T.rootmode.sublist.get(1);
		assertEquals("[4401_广州市, 4403_深圳市]", gd.sublist.toString()); // by sort, not by arrival
		assertEquals(gd, gd.sublist.get(0).parent);
		tap(root(host), "深圳市");
		assertTrue(gd.sublist.get(1).isselected && !gd.sublist.get(0).isselected);
		tap(root(host), "全选");
		// 全选 reaches beyond the open province: the first province's first city is selected too.
		assertTrue(gd.sublist.get(0).isselected && T.rootmode.sublist.get(0).sublist.get(0).isselected);
		tap(root(host), "取消");
		// 取消 clears both cities of 广东.
		assertFalse(gd.sublist.get(0).isselected || gd.sublist.get(1).isselected);
	}

	// ---------------------------------------------------------------- the user's hands

	private void openAccountRow(AppHost host, String row, Class<? extends Activity> screen) {
		tap(root(host), "我的");
		host.run(300);
		tap(root(host), "我的账号");
		assertTrue(host.runUntil(() -> host.isOn(MineAccountActivity.class), 20000));
		tap(root(host), row);
		assertTrue(host.runUntil(() -> host.isOn(screen), 20000));
	}

	private AppHost openWheel(String phone) {
		AppHost host = startLoggedIn(phone, "pw");
		tap(root(host), "商城");
		host.run(300);
		tap(root(host), "幸运大转盘");
		assertTrue(host.runUntil(() -> host.isOn(ZhuanPanActivity.class), 20000));
		return host;
	}

	/** The current screen has finished: the one below comes back (paused when left, resumed now). */
	private static void back(AppHost host, Activity below) {
		assertTrue(host.runUntil(() -> host.current.isFinishing(), 20000));
		// Calls pause and then resume on the book, so it runs its resume work as on a real return.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(below);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(below);
		// Later root(host) calls and taps go to the book.
		host.current = below;
		host.run(100);
	}

	/**
	 * Runs the app while the screen shows its frames: a device draws an invalidated view each frame, the host
	 * (Robolectric) draws nothing, so each step draws the view once, as the display would.
	 */
	private static boolean frames(AppHost host, View v, BooleanSupplier until, long ms) {
		// The bitmap matches the view's size, so the view must already be laid out with a non-zero
		// size.
		Canvas screen = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		return host.runUntil(() -> {
			v.draw(screen);
			return until.getAsBoolean();
		}, ms);
	}

	private static View root(AppHost host) {
		return host.current.getWindow().getDecorView();
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Taps the (last) shown view with this text or hint as a user would: a list row through its list, else the nearest clickable view. */
	private static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view shows " + text, v);
		// Walks up from the found view. A direct child of an AdapterView is clicked as that list's
		// item; otherwise the first clickable ancestor is clicked. With neither, nothing happens.
		for (; v != null; v = (View) v.getParent()) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (v.isClickable()) {
				v.performClick();
				return;
			}
		}
	}

	/** The last shown text view (in view order) whose text, or hint when empty, is this text. */
	private static View find(View v, String text) {
		// Hidden views and all their children are skipped.
		if (!v.isShown()) return null;
		View found = null;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// The hint counts only while the text is empty.
			if (text.equals(t.getText().toString()) || t.getText().length() == 0 && t.getHint() != null && text.equals(t.getHint().toString())) found = v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				// Later matches overwrite earlier ones, so when two list rows show the same text
				// the later row wins.
				if (f != null) found = f;
			}
		}
		return found;
	}
}

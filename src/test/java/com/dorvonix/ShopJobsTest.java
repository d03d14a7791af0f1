/*
 * Tests the shop through the UI and through direct manager calls: the exchange grid on the third
 * tab, paged product lists and detail, four exchanges that spend the balance, the paged exchange
 * log, the app's refusals, and the exchange fragments attached by hand. earner() funds an account
 * with the server's own earning requests, and get() sends any GetObjManager action with the user's
 * id and phone added. UI steps go through openList and openProduct, and toastOf() runs an action
 * and returns the toast it causes, which is how each outcome is read.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalridor.network.manager.AddCreditsManager;
import com.dalridor.network.manager.GetMyOrderManager;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.SumitExchangeManager;
import com.dorvonix.activity.ExchangeLogActivity;
import com.dorvonix.activity.FileBrowseActivity;
import com.dorvonix.activity.ProductInfoActivity;
import com.dorvonix.activity.ProductListActivity;
import com.dorvonix.base.BaseActivity;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.base.MyApplication;
import com.dorvonix.fragment.exchange.FragmentAlipay;
import com.dorvonix.fragment.exchange.FragmentMobile;
import com.dorvonix.fragment.exchange.FragmentQQ;
import com.dorvonix.fragment.exchange.FragmentTransfer;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.ExchangeGvMode;
import com.dorvonix.mode.ExchangeLogMode;
import com.dorvonix.mode.MineMode;
import com.dorvonix.mode.OrderListMode;
import com.dorvonix.mode.ProductMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.T;
import com.renren.money.lock.R;

import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppHost;

/** Issue 6, shop: exchange grid, product list and detail, exchanges, exchange log, the unstarted exchange fragments. */
public class ShopJobsTest extends AppTestBase {
	/**
	 * The success toast; every toast this test reads starts with ✖ followed by the message.
	 */
	private static final String OK = "✖ 兑换申请已提交，请等待处理";

	/** Earns 3.30 yuan the app's ways: invited (1.00), profile bonus (0.50), two app tasks (1.00 + 0.80). */
	private UserMode earner(String pwd) {
		String inviter = register("pw", null);
		// Registering with the inviter's code gives the new account its invite bonus.
		String phone = register(pwd, "" + login(inviter, "pw").getInviter_code());
		UserMode u = login(phone, pwd);
		get(u, "ac=updateUsernfo", "nickname", "小明", "sex", "1", "birthday", "1990-1-1");
		// Each addMoney follows a sendTaskClick for the same target, as the app's task flow sends
		// them; only the code of addMoney is checked.
		for (String[] t : new String[][] { { "101", "1001" }, { "102", "1011" } }) {
			get(u, "ac=sendTaskClick", "targetid", t[0]);
			assertEquals(200, get(u, "ac=addMoney", "adid", t[0], "eventid", t[1]).getNetCode());
		}
		// Logs in again so the model holds the balance after all earnings: 1.00 + 0.50 + 1.00 +
		// 0.80 = 3.30.
		return login(phone, pwd);
	}

	/** A GetObjManager request of u with more params, as the app's screens send it. */
	private BaseMode get(UserMode u, String action, String... kv) {
		Map<String, String> p = params(kv);
		// userid and phone are put after the caller's pairs, so they replace any key of the same
		// name.
		p.put("userid", "" + u.getUserid());
		p.put("phone", u.getPhone());
		return call(h -> new GetObjManager(action, h, p, false));
	}

	private static void click(AdapterView<?> v, int pos) {
		// Builds a row view and passes pos as both position and id, so listeners that read either
		// one see the row's index.
		v.performItemClick(v.getAdapter().getView(pos, null, v), pos, pos);
	}

	/** Home → tab "商城" → the tile → the product list → the product: its detail screen. */
	private ListView openList(AppHost host, Activity main, String tile) {
		// Sets the home screen as current again, so each call starts from it even after other
		// screens were opened.
		host.current = main;
		RadioGroup tabs = (RadioGroup) ((ViewGroup) main.findViewById(R.id.tab_scroll_view)).getChildAt(0);
		// The third tab button; run(200) gives the tab time to load its grid.
		tabs.getChildAt(2).performClick();
		host.run(200);
		// Finds the tile whose model name matches, anywhere under the decor view.
		assertTrue(clickItem(main.getWindow().getDecorView(), o -> o instanceof ExchangeGvMode && ((ExchangeGvMode) o).name.equals(tile)));
		assertTrue(host.runUntil(() -> host.isOn(ProductListActivity.class) && list(host).getCount() > 0, 5000));
		return list(host);
	}

	/** Clicks the first row, in any list or grid of the screen, whose item passes the test. */
	private static boolean clickItem(View v, Predicate<Object> test) {
		// Depth first: an AdapterView's items are tested before its children, and the search stops
		// at the first click.
		if (v instanceof AdapterView) {
			AdapterView<?> a = (AdapterView<?>) v;
			for (int i = 0; i < a.getCount(); i++) {
				if (test.test(a.getItemAtPosition(i))) {
					click(a, i);
					return true;
				}
			}
		}
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickItem(((ViewGroup) v).getChildAt(i), test)) return true;
		return false;
	}

	/** The texts of a view's text views, as the row shows them. */
	private static String text(View v) {
		// Each text gets a trailing space, so a row reads like "a b c ", which the log patterns
		// below rely on.
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		String s = "";
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}

	private static ListView list(AppHost host) {
		// Valid only while host.current is a BaseListActivity.
		return ((BaseListActivity) host.current).pullListView.getRefreshableView();
	}

	private void openProduct(AppHost host, Activity main, String tile, String name) {
		ListView lv = openList(host, main, tile);
		// The cast assumes that every item in the list is a ProductMode.
		assertTrue(clickItem(lv, o -> ((ProductMode) o).name.equals(name)));
		assertTrue(host.runUntil(() -> host.isOn(ProductInfoActivity.class), 3000));
	}

	/** Runs the action and waits for the toast it brings; returns the toast's text. */
	private static String toastOf(AppHost host, Runnable action) {
		// Counting toasts, rather than comparing texts, lets the same message shown twice in a row
		// still count as new.
		int n = ShadowToast.shownToastCount();
		action.run();
		assertTrue("no toast", host.runUntil(() -> ShadowToast.shownToastCount() > n, 5000));
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types the number into the InputNumberDialog the exchange button opens, and presses OK. */
	private static Runnable exchangeWith(AppHost host, String number) {
		return () -> {
			host.current.findViewById(R.id.bt_exchange).performClick();
			// The popup is read right after the click with no wait, so the number dialog has to
			// appear synchronously.
			View dialog = popup().getContentView();
			((EditText) dialog.findViewById(R.id.et_number)).setText(number);
			dialog.findViewById(R.id.tv_ok).performClick();
		};
	}

	/** Presses the exchange button and picks the first row of the list the server sends. */
	private static Runnable exchangeToFirstRow(AppHost host) {
		return () -> {
			// The popup from before the click is kept, so the wait can tell the list popup, which
			// opens only after the server answers, apart from an older one.
			PopupWindow before = popup();
			host.current.findViewById(R.id.bt_exchange).performClick();
			assertTrue(host.runUntil(() -> popup() != before && popup().isShowing(), 5000));
			click((ListView) popup().getContentView().findViewById(R.id.list_popdialog), 0);
		};
	}

	/** Scrolls the screen's pull-to-refresh list to its end and pulls up past the threshold. */
	private static void pullUp(AppHost host) {
		// The last row is selected first so that the list sits at its end, which is where a
		// pull-up starts.
		list(host).setSelection(list(host).getCount() - 1);
		host.run(100);
		View v = ((BaseListActivity) host.current).pullListView;
		long t = SystemClock.uptimeMillis();
		int[] acts = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Down at y 900, a small move to 880, then a jump to 0 and the release: a drag of 900 px
		// upward.
		float[] ys = { 900, 880, 0, 0 };
		for (int i = 0; i < acts.length; i++) {
			// Event times go up by 1 ms after the shared down time.
			MotionEvent e = MotionEvent.obtain(t, t + i, acts[i], 10, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private float balance() {
		// The balance of the user held in memory by the app, not the balance on the server.
		return MyApplication.curApp().getCurrentUser().getCurrentmoney();
	}

	@Test
	public void gridOpensProductListPagingAndDetail() {
		AppHost host = startLoggedIn(register("pw", null), "pw");
		ListView lv = openList(host, host.current, "手机流量");
		// The first page holds ten products; one pull-up adds an eleventh, and a second pull-up
		// brings the "no content" toast with the count unchanged.
		assertEquals(10, lv.getCount());
		assertTrue(host.visibleText(), host.visibleText().contains("流量100M"));
		pullUp(host); // the second page is added below the first
		assertTrue(host.runUntil(() -> lv.getCount() == 11, 5000));
		// Gives the first refresh time to finish before the next pull-up.
		host.run(600);
		assertEquals("✖ 暂时无内容", toastOf(host, () -> pullUp(host)));
		assertEquals(11, lv.getCount());
		click(lv, 0);
		assertTrue(host.runUntil(() -> host.isOn(ProductInfoActivity.class), 3000));
		String text = host.visibleText();
		assertTrue(text, text.contains("流量100M") && text.contains("￥5.0") && text.contains("已售8") && text.contains("当月有效"));
	}

	@Test
	public void exchangesByNumberPayoutAccountAndAddressSpendTheBalance() {
		UserMode u = earner("pw");
		get(u, "ac=addBankid", "isdefault", "0", "type", "2", "account", "xiaoming@example.com", "bankname", "支付宝", "truename", "王小明");
		get(u, "ac=addAddress", "isdefault", "0", "truename", "王小明", "mobile", "13800000001", "address", "北京市海淀区1号", "postcode", "100000");
		AppHost host = startLoggedIn(u.getPhone(), "pw");
		Activity main = host.current;
		assertEquals(3.3, balance(), 0.001);

		openProduct(host, main, "手机流量", "流量10M");
		assertEquals(OK, toastOf(host, exchangeWith(host, "13800000001")));
		openProduct(host, main, "充Q币", "QQ币1个");
		assertEquals(OK, toastOf(host, exchangeWith(host, "123456789")));
		openProduct(host, main, "提现", "提现1元");
		assertEquals(OK, toastOf(host, exchangeToFirstRow(host)));
		openProduct(host, main, "实物兑换", "钥匙扣");
		assertEquals(OK, toastOf(host, exchangeToFirstRow(host)));
		// The four exchanges spend all of the 3.30, leaving 0 both in memory and on the server.
		assertEquals(0, balance(), 0.001);
		assertEquals(0, login(u.getPhone(), "pw").getCurrentmoney(), 0.001);
		OrderListMode orders = call(h -> new GetMyOrderManager(h, params("userid", "" + u.getUserid(), "phone", u.getPhone(), "pagenum", "1", "pagesize", "10"), false));
		String got = "";
		for (ExchangeLogMode o : orders.list) got += o.type + ":" + o.account + ":" + o.address + ";";
		// Orders are listed newest first, each as type:account:address; the goods order has 无 as
		// its account, and the QQ and top-up orders have an empty address.
		assertEquals("5:无:北京市海淀区1号;3:xiaoming@example.com:无;1:123456789:;2:13800000001:;", got);

		// Too small a balance: the server's refusal is shown, nothing is spent.
		openProduct(host, main, "手机流量", "流量100M");
		// The server refuses, its message is shown, and the balance stays at 0.
		assertEquals("✖ 余额不足", toastOf(host, exchangeWith(host, "13800000001")));
		assertEquals(0, login(u.getPhone(), "pw").getCurrentmoney(), 0.001);
	}

	@Test
	public void exchangeLogPagesTheOrdersWithTheirStatus() {
		UserMode u = earner("pw");
		// Six orders are submitted directly, one of type 2 and five of type 5; the log shows five
		// rows at first and the sixth after a pull-up.
		String[][] orders = { { "342", "2", "13800000001" }, { "332", "5", "无" }, { "332", "5", "无" }, { "332", "5", "无" }, { "332", "5", "无" }, { "332", "5", "无" } };
		for (String[] o : orders) {
			UserMode r = call(h -> new SumitExchangeManager(h, params("userid", "" + u.getUserid(), "phone", u.getPhone(), "productid", o[0], "type", o[1],
					"account", o[2], "bankname", "无", "truename", "王小明", "mobile", "13800000001", "address", "北京市海淀区1号", "postcode", "100000"), false));
			assertEquals(r.getNetMessage(), 200, r.getNetCode());
		}
		AppHost host = startLoggedIn(u.getPhone(), "pw");
		((RadioGroup) ((ViewGroup) host.current.findViewById(R.id.tab_scroll_view)).getChildAt(0)).getChildAt(3).performClick();
		host.run(200);
		assertTrue(clickItem(host.current.getWindow().getDecorView(), o -> o instanceof MineMode && ((MineMode) o).getName().equals("我的兑换")));
		assertTrue(host.runUntil(() -> host.isOn(ExchangeLogActivity.class) && list(host).getCount() == 5, 5000));
		ListView lv = list(host);
		// The newest order comes first: the goods order, still being processed, with its date.
		assertTrue(text(lv.getAdapter().getView(0, null, lv)), text(lv.getAdapter().getView(0, null, lv)).matches("实物 处理中 \\d{4}-\\d\\d-\\d\\d .* 钥匙扣 "));
		pullUp(host);
		assertTrue(host.runUntil(() -> lv.getCount() == 6, 5000));
		assertTrue(text(lv.getAdapter().getView(5, null, lv)), text(lv.getAdapter().getView(5, null, lv)).matches("手机 处理中 .* 流量10M "));
		host.run(600);
		// A further pull-up finds no data, shows that toast and keeps six rows.
		assertEquals("✖ 暂无数据", toastOf(host, () -> pullUp(host)));
		assertEquals(6, lv.getCount());
	}

	@Test
	public void exchangeRefusedWithoutPayoutAccountAddressOrValidNumber() {
		AppHost host = startLoggedIn(register("pw", null), "pw");
		Activity main = host.current;
		openProduct(host, main, "提现", "提现1元");
		// With no payout account the app refuses on the click, and the dimmed screen must be
		// restored to full alpha.
		assertEquals("✖ 请补全提现账号信息", toastOf(host, () -> host.current.findViewById(R.id.bt_exchange).performClick()));
		assertEquals("screen left dimmed", 1.0f, host.current.getWindow().getAttributes().alpha, 0);
		openProduct(host, main, "实物兑换", "钥匙扣");
		assertEquals("✖ 无收货地址，请在个人中心添加", toastOf(host, () -> host.current.findViewById(R.id.bt_exchange).performClick()));
		assertEquals("screen left dimmed", 1.0f, host.current.getWindow().getAttributes().alpha, 0);
		openProduct(host, main, "充Q币", "QQ币1个");
		// 7788 is refused with the "all fields required" message.
		assertEquals("✖ 所有项目都是必须填写的", toastOf(host, exchangeWith(host, "7788")));
		openProduct(host, main, "手机话费", "手机话费10元");
		// A five-digit number fails the phone check, and the dialog stays open for another try.
		assertEquals("✖ 手机号填写不正确", toastOf(host, exchangeWith(host, "12345")));
		assertTrue(popup().isShowing());
	}

	@Test
	public void unstartedPartsStartAndExchangeFragmentsReachTheirRequests() {
		String a = register("pw", null);
		String b = register("pw", "" + login(a, "pw").getInviter_code());
		AppHost host = startLoggedIn(b, "pw");
		// a's balance is read after b has registered, so the transfer below is measured from this
		// value.
		float had = login(a, "pw").getCurrentmoney();
		// FileBrowseActivity is started with a maxSize extra; its screen must show the app's name.
		host.start(new Intent(RuntimeEnvironment.getApplication(), FileBrowseActivity.class).putExtra("maxSize", 100000));
		host.run(200);
		assertTrue(host.visibleText(), host.visibleText().contains(T.getApplicationName(host.current)));
		BaseFragment qq = new FragmentQQ(), tr = new FragmentTransfer(), al = new FragmentAlipay(), mo = new FragmentMobile();
		// The fragments are added by hand to the current activity, each tagged with its class
		// name.
		for (BaseFragment f : new BaseFragment[] { qq, tr, al, mo }) ((BaseActivity) host.current).addFragment(f, f.getClass().getSimpleName());
		// Each loads its config (product/getproductlist?): the stock the server holds.
		assertTrue(host.runUntil(() -> text(qq.rootView).contains("库存：500") && text(tr.rootView).contains("库存：100")
				&& text(al.rootView).contains("库存：100") && text(mo.rootView).contains("库存：50"), 5000));
		assertTrue(text(qq.rootView), text(qq.rootView).contains("需要支付：50.00元"));

		// Orders (Order/SubmitOrder?): 50 QQ coins are more than the balance; a transfer of 1 yuan goes through.
		((EditText) qq.rootView.findViewById(R.id.et_qq)).setText("123456789");
		assertEquals("✖ 余额不足", toastOf(host, () -> qq.rootView.findViewById(R.id.btn_exchange).performClick()));
		// The start saved the server's settings (Sys/GetSystemSettings?): first withdrawal 10 yuan, transfers from 1 yuan.
		assertEquals("10元", ((TextView) al.rootView.findViewById(R.id.radio0)).getText().toString());
		al.rootView.findViewById(R.id.radio0).performClick();
		((EditText) al.rootView.findViewById(R.id.et_alipay_user)).setText("ali@example.com");
		((EditText) al.rootView.findViewById(R.id.et_alipay_name)).setText("李四");
		assertEquals("✖ 余额不足", toastOf(host, () -> al.rootView.findViewById(R.id.btn_exchange).performClick()));
		((EditText) tr.rootView.findViewById(R.id.et_user)).setText(a);
		((EditText) tr.rootView.findViewById(R.id.et_count)).setText("99");
		tr.rootView.findViewById(R.id.btn_exchange).performClick();
		// Amounts are in fen: 99 is 0.99, under the minimum, so the toast is already there without
		// waiting; 100 below is exactly 1.00.
		assertEquals("✖ 最低必须转让1.00元", ShadowToast.getTextOfLatestToast()); // refused by the app, before any request
		((EditText) tr.rootView.findViewById(R.id.et_count)).setText("100");
		assertEquals("✖ 申请已提交，请等待处理", toastOf(host, () -> tr.rootView.findViewById(R.id.btn_exchange).performClick()));
		// The 1.00 moves from b to a: b ends at 0 and a gains exactly 1.0.
		assertEquals(0, login(b, "pw").getCurrentmoney(), 0.001);
		assertEquals(had + 1.0, login(a, "pw").getCurrentmoney(), 0.001);

		// With 30 yuan of offer-wall points (Credits/SubmitCredits?), a 30-yuan top-up; 50 is picked before the reply.
		int id = login(b, "pw").getUserid();
		long t = System.currentTimeMillis();
		// 3000 credits make 30 yuan; the token is the MD5 of the user id, the credits, a fixed
		// string and the same time value that is sent as time.
		call(h -> new AddCreditsManager(h, params("UserID", "" + id, "Type", "11", "Credits", "3000", "Remark", "点乐", "time", "" + t,
				"ToKen", T.getMD5(id + "_3000_TOKEN_SALT_PLACEHOLDER_" + t)), false));
		((EditText) mo.rootView.findViewById(R.id.et_mobile)).setText("13800000001");
		mo.rootView.findViewById(R.id.radio0).performClick();
		// Both clicks run before the looper turns, so the choice moves to radio1 while the request
		// is in flight; the toast still reports success.
		assertEquals("✖ 申请已提交，请等待处理", toastOf(host, () -> {
			mo.rootView.findViewById(R.id.btn_exchange).performClick();
			mo.rootView.findViewById(R.id.radio1).performClick();
		}));
		assertTrue(text(mo.rootView), text(mo.rootView).contains("库存：50")); // the 50-yuan entry's stock
		mo.rootView.findViewById(R.id.radio0).performClick();
		// Going back to radio0 shows its stock one lower, 49, so the order counted against the
		// entry that was picked at click time.
		assertTrue(text(mo.rootView), text(mo.rootView).contains("库存：49"));
	}
}

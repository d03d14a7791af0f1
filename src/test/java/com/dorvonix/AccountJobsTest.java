/*
 * Drives the account screens through AppHost: register, login, saved login at launch, finding and
 * changing the password, logout, being logged out by another device's login, profile editing and
 * the double-back exit. AppHost launches the app and advances its main looper. AppTestBase's
 * managers talk to the same server to create accounts beforehand and to check the outcome
 * afterwards. Every test reaches the app through AppHost.launch, directly or via startLoggedIn,
 * then waits with runUntil for a screen or toast before typing and clicking by view id or shown
 * text. runCounting both idles the looper and starts the queued intents in the host, so tests that
 * count home screens use it in place of runUntil.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonix.activity.ChangePwdActivity;
import com.dorvonix.activity.FindPwdActivity;
import com.dorvonix.activity.InputUserInfoActivity;
import com.dorvonix.activity.LoginActivity;
import com.dorvonix.activity.MainActivity;
import com.dorvonix.activity.MineAccountActivity;
import com.dorvonix.activity.MineIncomeTJActivity;
import com.dorvonix.activity.RegistActivity;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.T;
import com.renren.money.lock.R;

import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppHost;

/** The account jobs, each from its start in the host through the app's screens against the stub server. */
public class AccountJobsTest extends AppTestBase {

	@Test
	public void registerWithCodeAndInviteCodeThenLoginScreen() {
		// The inviter is set up through the managers only, to learn the inviter code the new
		// account will type.
		int inviter = login(register("pw", null), "pw").getInviter_code();
		AppHost host = AppHost.launch();
		assertTrue(host.runUntil(() -> host.isOn(RegistActivity.class), 5000));
		Activity a = host.current;
		String phone = newPhone();
		type(a, R.id.et_phonenumber, phone);
		click(a, R.id.btn_get_code);
		// This toast only comes after the code request succeeded; from then on the button shows a
		// countdown ending in "秒验证" and stays disabled.
		assertTrue(host.runUntil(() -> "✖ 请耐心等待短信验证码".equals(ShadowToast.getTextOfLatestToast()), 5000));
		TextView btn = a.findViewById(R.id.btn_get_code);
		assertTrue(btn.getText().toString().endsWith("秒验证"));
		assertFalse(btn.isEnabled());
		// The app receives no real SMS, so the code the server recorded for this phone is typed by
		// hand.
		type(a, R.id.et_code, server.lastSmsCode(phone));
		type(a, R.id.et_pwd1, "secret");
		type(a, R.id.et_pwd2, "secret");
		type(a, R.id.et_ycode, "" + inviter);
		click(a, R.id.bt_submit);
		assertTrue(host.runUntil(() -> host.isOn(LoginActivity.class), 5000));
		assertEquals("✔ 注册成功，请登录", ShadowToast.getTextOfLatestToast());
		// Success both finishes the register screen and opens the login screen, so pressing back
		// does not return to the filled-in form.
		assertTrue(a.isFinishing());
		UserMode u = login(phone, "secret");
		// Logging in through the manager proves the account was stored with the password typed on
		// screen; the balance checked is what the server holds for this invited account.
		assertEquals(200, u.getNetCode());
		assertEquals(1.0, u.getCurrentmoney(), 0.001);
	}

	@Test
	public void registerRefusesBadPhoneBeforeRequestAndWrongCodeStaysOnScreen() {
		AppHost host = AppHost.launch();
		assertTrue(host.runUntil(() -> host.isOn(RegistActivity.class), 5000));
		Activity a = host.current;
		// Seven digits are refused on the device itself: the button stays enabled and the server
		// has no code for that number, so no request went out.
		type(a, R.id.et_phonenumber, "1391234");
		click(a, R.id.btn_get_code);
		assertEquals("✖ 你输入的手机号码不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.btn_get_code).isEnabled());
		assertNull(server.lastSmsCode("1391234"));
		String phone = newPhone();
		type(a, R.id.et_phonenumber, phone);
		click(a, R.id.btn_get_code);
		assertTrue(host.runUntil(() -> server.lastSmsCode(phone) != null, 5000));
		// "12345" is not the code the server sent, so the server refuses the registration.
		type(a, R.id.et_code, "12345");
		type(a, R.id.et_pwd1, "secret");
		type(a, R.id.et_pwd2, "secret");
		click(a, R.id.bt_submit);
		assertTrue(host.runUntil(() -> "✔ 短信验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Half a second more shows the refusal does not later move on to the login screen, and the
		// unknown phone still gets 404 from login.
		host.run(500);
		assertTrue(host.isOn(RegistActivity.class));
		assertFalse(a.isFinishing());
		assertEquals(404, login(phone, "secret").getNetCode());
	}

	@Test
	public void loginRefusesWrongPasswordThenOpensHomeOnceAndSaves() {
		String phone = register("secret", null);
		AppHost host = AppHost.launch();
		Activity login = toLoginScreen(host);
		type(login, R.id.et_phonenumber, phone);
		type(login, R.id.et_pwd1, "wrong");
		click(login, R.id.btn_login);
		assertTrue(host.runUntil(() -> "✖ 密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After the wrong password, 300 ms of running must start no home screen at all.
		assertEquals(0, runCounting(host, MainActivity.class, 300));
		type(login, R.id.et_pwd1, "secret");
		click(login, R.id.btn_login);
		// Exactly one home screen in two seconds: a correct login must not open home twice.
		assertEquals(1, runCounting(host, MainActivity.class, 2000));
		assertTrue(host.isOn(MainActivity.class));
		// The login is saved as the phone and the MD5 of the password in two files, read back with
		// the login screen as context; save below writes the same format.
		assertEquals(phone, FileUtils.getStringValue(login, "phonenum.txt", ""));
		assertEquals(T.getMD5("secret"), FileUtils.getStringValue(login, "password.txt", ""));
		assertEquals(phone, MyApplication.curApp().getCurrentUser().getPhone());
	}

	@Test
	public void launchLogsInWithSavedLoginAndFallsBackToLoginWhenRefused() {
		String phone = register("secret", null);
		// With both files present, the launch skips the register screen and logs in by itself.
		save(phone, "secret");
		AppHost host = AppHost.launch();
		assertEquals(1, runCounting(host, MainActivity.class, 8000));
		assertTrue(host.isOn(MainActivity.class));
		// The saved MD5 of "changed" no longer matches, so the next launch is refused and must
		// stay on the login screen with the wrong-password toast.
		save(phone, "changed");
		AppHost again = AppHost.launch();
		assertTrue(again.runUntil(() -> again.isOn(LoginActivity.class), 8000));
		assertTrue(again.runUntil(() -> "✖ 密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		again.run(500);
		assertTrue(again.isOn(LoginActivity.class));
	}

	@Test
	public void findPasswordRefusesWrongCodeThenSetsNewPassword() {
		String phone = register("oldpw1", null);
		AppHost host = AppHost.launch();
		// The find-password link sits on the login screen, which is reached through the register
		// screen.
		click(toLoginScreen(host), R.id.bt_find_pwd);
		assertTrue(host.runUntil(() -> host.isOn(FindPwdActivity.class), 5000));
		Activity a = host.current;
		type(a, R.id.et_phonenumber, phone);
		click(a, R.id.btn_get_code);
		assertTrue(host.runUntil(() -> "✖ 请耐心等待短信验证码".equals(ShadowToast.getTextOfLatestToast()), 5000));
		type(a, R.id.et_pwd1, "newpw1");
		type(a, R.id.et_pwd2, "newpw1");
		// A wrong code is refused by the server and the screen stays open for another try.
		type(a, R.id.et_code, "12345");
		click(a, R.id.bt_find_pwd);
		assertTrue(host.runUntil(() -> "✖ 验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(a.isFinishing());
		click(a, R.id.btn_unget_code); // 收不到验证码: sends a new code, the loading mark goes when it is sent
		assertTrue(host.runUntil(() -> "✖ 请耐心等待短信验证码".equals(ShadowToast.getTextOfLatestToast())
				&& a.findViewById(R.id.ta_title_load).getVisibility() == View.GONE, 5000));
		// The code from the resend is the latest one the server holds for this phone.
		type(a, R.id.et_code, server.lastSmsCode(phone));
		click(a, R.id.bt_find_pwd);
		assertTrue(host.runUntil(() -> a.isFinishing(), 5000));
		assertEquals("✖ 找回密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(200, login(phone, "newpw1").getNetCode());
		// After the reset the old password is refused with the same message as any wrong password.
		assertEquals("密码错误", login(phone, "oldpw1").getNetMessage());
	}

	@Test
	public void changePasswordChecksOldOneThenBackToLogin() {
		String phone = register("oldpw1", null);
		AppHost host = AppHost.launch();
		// The login screen is kept to check later that it survives below the other screens.
		Activity login = loginThroughScreens(host, phone, "oldpw1");
		Activity main = host.current;
		Activity account = openAccount(host);
		click(account, R.id.re_change_pwd);
		assertTrue(host.runUntil(() -> host.isOn(ChangePwdActivity.class), 5000));
		Activity a = host.current;
		// The change screen fills in the logged-in phone by itself.
		assertEquals(phone, ((EditText) a.findViewById(R.id.et_phonenumber)).getText().toString());
		type(a, R.id.et_oldpwd, "nope");
		type(a, R.id.et_pwd1, "newpw1");
		type(a, R.id.et_pwd2, "newpw1");
		// The next-step button is found by its shown text, through clickText.
		clickText(a, "下一步");
		assertTrue(host.runUntil(() -> "✖ 原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(a.isFinishing());
		type(a, R.id.et_oldpwd, "oldpw1");
		clickText(a, "下一步");
		assertTrue(host.runUntil(() -> a.isFinishing(), 5000));
		// Success finishes the change screen, home and the account screen together, leaving the
		// login screen on top.
		assertTrue(main.isFinishing() && account.isFinishing());
		assertFalse(login.isFinishing());
		assertEquals(200, login(phone, "newpw1").getNetCode());
		// A wrong password for a known phone gives 300, where an unknown phone gives 404.
		assertEquals(300, login(phone, "oldpw1").getNetCode());
	}

	@Test
	public void logOutFromAccountScreenShowsLoginWithoutLoggingBackIn() {
		String phone = register("pw", null);
		AppHost host = startLoggedIn(phone, "pw");
		Activity main = host.current;
		click(openAccount(host), R.id.re_exit);
		assertTrue(host.runUntil(() -> host.isOn(LoginActivity.class), 5000));
		// 1.5 s with no home screen started shows logout does not log straight back in.
		assertEquals(0, runCounting(host, MainActivity.class, 1500));
		assertTrue(main.isFinishing());
		assertTrue(host.isOn(LoginActivity.class));
		// Pressing login without typing still reaches home, so the login screen shown after logout
		// is left with usable fields.
		click(host.current, R.id.btn_login);
		assertTrue(host.runUntil(() -> host.isOn(MainActivity.class), 5000));
	}

	@Test
	public void loginOnAnotherDeviceLogsThisAppOut() throws Exception {
		String phone = register("pw", null);
		AppHost host = AppHost.launch();
		Activity login = loginThroughScreens(host, phone, "pw");
		Activity main = host.current;
		// the other device logs in with its own uuid, straight at the server
		new URL("http://127.0.0.1:8080/GblScoreWall/gbl?ac=RegistOrLogin&phone=" + phone + "&pwd=" + T.getMD5("pw")
				+ "&uuid=other-device").openStream().close();
		// Nothing tells the app right away, so home is still open 300 ms later.
		host.run(300);
		assertFalse(main.isFinishing());
		// The app finds out on its next request: opening the income screen finishes home and
		// empties both saved files, while the login screen below stays.
		clickText(main, "我的收益");
		assertTrue(host.runUntil(() -> main.isFinishing(), 5000));
		assertTrue(host.isOn(MineIncomeTJActivity.class));
		assertFalse(login.isFinishing());
		assertEquals("", FileUtils.getStringValue(login, "phonenum.txt", ""));
		assertEquals("", FileUtils.getStringValue(login, "password.txt", ""));
	}

	@Test
	public void profileChangesReachServerAndApp() {
		String phone = register("pw", null);
		AppHost host = AppHost.launch();
		loginThroughScreens(host, phone, "pw");
		click(openAccount(host), R.id.re_input_userinfo);
		assertTrue(host.runUntil(() -> host.isOn(InputUserInfoActivity.class), 5000));
		Activity a = host.current;
		type(a, R.id.et_nickname, "小明");
		click(a, R.id.cb_boy);
		click(a, R.id.cb_likemovie);
		click(a, R.id.cb_likemoney);
		click(a, R.id.tv_birthday);
		// The birthday picker is a popup: its root's child 1 holds the year, month and day
		// pickers, and child 2 confirms.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup root = (ViewGroup) pop.getContentView();
		ViewGroup pickers = (ViewGroup) root.getChildAt(1);
		((NumberPicker) pickers.getChildAt(0)).setValue(1990);
		((NumberPicker) pickers.getChildAt(1)).setValue(5);
		((NumberPicker) pickers.getChildAt(2)).setValue(17);
		root.getChildAt(2).performClick();
		// The month and day are written without a leading zero, so 5 stays "5", giving
		// "1990-5-17".
		assertEquals("1990-5-17", ((TextView) a.findViewById(R.id.tv_birthday)).getText().toString());
		click(a, R.id.bt_submit);
		assertTrue(host.runUntil(() -> a.isFinishing(), 5000));
		assertEquals("✔ 保存成功，获得0.50元", ShadowToast.getTextOfLatestToast());
		// Both the app's current user and a fresh login from the server must show the saved
		// profile.
		for (UserMode u : new UserMode[] { MyApplication.curApp().getCurrentUser(), login(phone, "pw") }) {
			assertEquals("小明", u.getNickname());
			assertEquals(1, u.getSex());
			assertEquals("1990-5-17", u.getBirthday());
			// The four like flags joined in the order movie, game, pay, money: movie and money
			// were ticked, giving "1001".
			assertEquals("1001", "" + u.getLikemovie() + u.getLikegame() + u.getLikepay() + u.getLikemoney());
		}
	}

	@Test
	public void twoBackPressesWithinASecondExitOneShowsHint() {
		AppHost host = startLoggedIn(register("pw", null), "pw");
		Activity main = host.current;
		back(main);
		assertEquals("快速连按两次退出", ShadowToast.getTextOfLatestToast());
		// 1200 ms is past the one-second window, so the next press is again a first press and does
		// not exit.
		host.run(1200);
		back(main);
		assertFalse(main.isFinishing());
		int[] exit = { -1 };
		SecurityManager before = System.getSecurityManager();
		// System.exit would end the test JVM, so this manager records the status and throws
		// instead; checkPermission allows everything else, including putting back the previous
		// manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			host.run(500);
			// Only 500 ms after the previous press, this press is inside the window and the app
			// exits.
			back(main);
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
		// The exit status recorded by checkExit is 0.
		assertEquals(0, exit[0]);
	}

	// ---------------------------------------------------------------- helpers

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void back(Activity a) {
		// A full press, down then up, as a hardware key sends it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void save(String phone, String pwd) {
		FileUtils.setStringValue(MyApplication.curApp(), "phonenum.txt", phone);
		// Writes the same two files, with the same MD5, that the app writes after a successful
		// login.
		FileUtils.setStringValue(MyApplication.curApp(), "password.txt", T.getMD5(pwd));
	}

	/** Clicks the last view showing that text: a list row through its list, any other view directly. */
	private static void clickText(Activity a, String text) {
		// find walks children from last to first, so the last matching view in view order is the
		// one found.
		View v = find(a.getWindow().getDecorView(), text);
		assertTrue("no view shows " + text, v != null);
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			// A row clicked directly would not fire the list's item listener, so a view inside an
			// AdapterView is clicked through the list with its position and id.
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		v.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** Like AppHost.step for ms, counting the screens of that class the app starts. */
	private static int runCounting(AppHost host, Class<? extends Activity> screen, long ms) {
		int n = 0;
		// Steps in 50 ms slices, so 300 ms is 6 slices; the 10 ms real sleep lets replies from the
		// server's threads arrive between slices.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
			Intent next;
			// All intents queued in this slice are drained; each one naming the given screen is
			// counted, and every one is started in the host so the flow goes on.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (screen.getName().equals(next.getComponent().getClassName())) n++;
				host.start(next);
			}
		}
		return n;
	}

	/** From the launch (no saved login): the register screen's link to the login screen. */
	private static Activity toLoginScreen(AppHost host) {
		// With no saved login, the launch lands on the register screen.
		assertTrue(host.runUntil(() -> host.isOn(RegistActivity.class), 5000));
		click(host.current, R.id.bt_jump_login_page);
		assertTrue(host.runUntil(() -> host.isOn(LoginActivity.class), 5000));
		return host.current;
	}

	/** Types the login on the login screen and waits for home; returns the login screen (it stays below). */
	private static Activity loginThroughScreens(AppHost host, String phone, String pwd) {
		Activity login = toLoginScreen(host);
		type(login, R.id.et_phonenumber, phone);
		type(login, R.id.et_pwd1, pwd);
		click(login, R.id.btn_login);
		assertTrue(host.runUntil(() -> host.isOn(MainActivity.class), 5000));
		// The extra 300 ms lets home finish loading before the caller uses it.
		host.run(300);
		return login;
	}

	/** Home → "我的" tab → "我的账号". */
	private static Activity openAccount(AppHost host) {
		// The entry is found by its text, so it is clicked through the list when it is a row.
		clickText(host.current, "我的账号");
		assertTrue(host.runUntil(() -> host.isOn(MineAccountActivity.class), 5000));
		return host.current;
	}
}

/*
 * Checks where the launcher start lands: a fresh install opens the register screen, and a saved
 * login opens the home screen with four named tabs. Each test starts its own AppHost and drives it
 * with run and runUntil.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvonix.activity.RegistActivity;
import com.renren.money.lock.R;

import org.junit.Test;

import appserver.AppHost;

/** The app's start from the launcher intent. */
public class StartTest extends AppTestBase {
	@Test
	public void freshInstallReachesRegisterScreen() {
		AppHost host = AppHost.launch();
		// The check passes only if runUntil reports the register screen within its 5000 limit.
		assertTrue(host.runUntil(() -> host.isOn(RegistActivity.class), 5000));
	}

	@Test
	public void savedLoginReachesHomeWithFourTabs() {
		// Passing null registers the user with no invite code; the returned phone is the login
		// name used below.
		String phone = register("pw", null);
		AppHost host = startLoggedIn(phone, "pw");
		host.run(500);
		// The tabs are the first child of the tab_scroll_view container, not that view itself.
		RadioGroup tabs = (RadioGroup) ((android.view.ViewGroup) host.current.findViewById(R.id.tab_scroll_view)).getChildAt(0);
		assertEquals(4, tabs.getChildCount());
		String[] names = { "收益", "任务", "商城", "我的" };
		// Tab order is fixed: index 1 is the task tab and index 3 the mine tab, which the other
		// test class relies on.
		for (int i = 0; i < 4; i++) assertEquals(names[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
	}
}

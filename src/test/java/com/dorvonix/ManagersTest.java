/*
 * Calls the network managers directly, with the parameters the app's screens build, against the
 * stub server, and checks the decoded models: login with a wrong and then a right password, the
 * app list, and claiming the right-unlock amount. Each test registers a fresh account first, so
 * the balances it compares start from that account alone.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalridor.network.manager.GetAppListManager;
import com.dalridor.network.manager.GetLockRightMoneyManager;
import com.dalridor.network.manager.GetObjManager;
import com.dorvonix.mode.AppListMode;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.UserMode;

import org.junit.Test;

/** The managers, with the params their screens put, against the running stub server. */
public class ManagersTest extends AppTestBase {
	@Test
	public void registerThenLoginRefusesWrongPassword() {
		String phone = register("secret1", null);
		UserMode wrong = login(phone, "secret2");
		// A wrong password still returns a model, which carries a non-200 code and the server's
		// message.
		assertNotEquals(200, wrong.getNetCode());
		assertEquals("密码错误", wrong.getNetMessage());
		UserMode ok = login(phone, "secret1");
		assertEquals(200, ok.getNetCode());
		assertEquals(phone, ok.getPhone());
		assertTrue(ok.getUserid() > 0);
	}

	@Test
	public void appListHasTheServersApps() {
		String phone = register("pw", null);
		UserMode u = login(phone, "pw");
		AppListMode apps = call(h -> new GetAppListManager(h, params("userid", "" + u.getUserid(), "phone", phone, "areid", u.getArecode()), false));
		assertEquals(3, apps.list.size());
		assertEquals("天气通", apps.list.get(0).adname);
	}

	@Test
	public void rightUnlockClaimShowsInBalanceAtNextLogin() {
		String phone = register("pw", null);
		UserMode u = login(phone, "pw");
		BaseMode right = call(h -> new GetLockRightMoneyManager(h, params("userid", "" + u.getUserid(), "phone", phone), false));
		assertEquals(200, right.getNetCode());
		assertTrue(right.getF_value() > 0);
		// The claim is a plain GetObjManager request named by its ac= action; the next login must
		// show the balance raised by exactly the f_value reported above.
		BaseMode claim = call(h -> new GetObjManager("ac=AddRightMoney", h, params("userid", "" + u.getUserid(), "phone", phone), false));
		assertEquals(200, claim.getNetCode());
		UserMode again = login(phone, "pw");
		assertEquals(u.getCurrentmoney() + right.getF_value(), again.getCurrentmoney(), 0.001);
	}
}

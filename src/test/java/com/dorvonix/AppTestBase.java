package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalridor.network.manager.GetSmsCodeManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.LogInManager;
import com.dalridor.network.manager.SmsRegistManager;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.T;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppHost;
import appserver.StubServer;

/** Runs the app's own managers and screens in the host against the stub server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));
	protected final StubServer server = StubServer.get();

	/** A phone number no account has yet. */
	protected static String newPhone() {
		return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
	}

	protected static Map<String, String> params(String... kv) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
		return map;
	}

	/** Sends the manager's request and returns what it hands its handler (a mode, or a VolleyError). */
	@SuppressWarnings("unchecked")
	protected <M> M call(Function<Handler, HttpBaseManager> make) {
		final Object[] got = new Object[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = msg.obj;
			}
		};
		make.apply(handler).get();
		assertTrue("no reply", idleUntil(() -> got[0] != null, 10000));
		return (M) got[0];
	}

	/** Idles the main looper until the condition holds (bounded in time). */
	protected static boolean idleUntil(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	/** Registers an account through the app's managers with the code the server sent; returns the phone. */
	protected String register(String pwd, String inviterCode) {
		String phone = newPhone();
		BaseMode sms = call(h -> new GetSmsCodeManager(h, params("phone", phone), false));
		assertEquals(200, sms.getNetCode());
		Map<String, String> p = params("phone", phone, "pwd", T.getMD5(pwd), "smscode", server.lastSmsCode(phone), "regist", "200");
		if (inviterCode != null) p.put("invitercode", inviterCode);
		UserMode user = call(h -> new SmsRegistManager(h, p, false));
		assertEquals(user.getNetMessage(), 200, user.getNetCode());
		return phone;
	}

	protected UserMode login(String phone, String pwd) {
		return call(h -> new LogInManager(h, params("phone", phone, "pwd", T.getMD5(pwd), "uuid", MyApplication.curApp().getUUID()), false));
	}

	/** The first view, in view order, that matches. */
	protected static View find(View v, Predicate<View> match) {
		if (match.test(v)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View got = find(((ViewGroup) v).getChildAt(i), match);
				if (got != null) return got;
			}
		return null;
	}

	/** One of the stub server's seeded lists ("callads", "slideads", …), live: a test may change or add a row. */
	@SuppressWarnings("unchecked")
	protected List<JSONObject> serverList(String name) throws Exception {
		java.lang.reflect.Field f = server.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (List<JSONObject>) f.get(server);
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A registered user whose login is saved, started from the launcher: the app logs in by itself. */
	protected AppHost startLoggedIn(String phone, String pwd) {
		FileUtils.setStringValue(MyApplication.curApp(), "phonenum.txt", phone);
		FileUtils.setStringValue(MyApplication.curApp(), "password.txt", T.getMD5(pwd));
		AppHost host = AppHost.launch();
		assertTrue(host.runUntil(() -> host.isOn(com.dorvonix.activity.MainActivity.class), 10000));
		return host;
	}
}

package appserver;

/*
 * Stand-in for the app's own server (not part of the app). The app's real backend is not in the
 * project; this small working replacement answers the app's requests for tests and manual runs:
 * 127.0.0.1:8080/GblScoreWall/gbl?ac=<action>&k=v... and /GblScoreWall/<Controller/Action>?&k=v...
 * (JSON replies, state in memory, seeded from stubs/seed.json), /GblScoreWall/help.html, and
 * pictures (one placeholder PNG) on 127.0.0.1:1000.
 * The app's host names reach it through -Djdk.net.hosts.file=stubs/hosts.
 * Money is kept in fen (1/100 yuan) and sent as yuan.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

	private static StubServer instance;
	private static boolean verbose;

	/** Starts the server once per JVM (seeded from stubs/seed.json) and returns it. */
	public static synchronized StubServer get() {
		if (instance == null) {
			try {
				StubServer s = new StubServer(new String(Files.readAllBytes(Paths.get("stubs/seed.json")),
						StandardCharsets.UTF_8));
				s.start();
				instance = s;
			} catch (Exception e) {
				throw new RuntimeException("stub server did not start: " + e, e);
			}
		}
		return instance;
	}

	public static void main(String[] args) {
		verbose = true;
		get();
		System.out.println("[StubServer] listening on 127.0.0.1:8080 (/GblScoreWall/) and 127.0.0.1:1000 (pictures)");
	}

	/** The last SMS code "sent" to that phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		return lastSent.get(phone);
	}

	// ------------------------------------------------------------------ state

	static class User {
		int userid, inviterCode, pre, sex, likemovie, likegame, likepay, likemoney, logincount, rightCount;
		String phone, pwd, nickname = "", birthday = "", uuid = "", ua = "", mac = "", deviceid = "", rightDay = "";
		long cur, total, regist, login, lastRight;
		boolean infoPaid;
		final Map<Integer, Integer> steps = new HashMap<Integer, Integer>();
		final Set<Integer> clicked = new LinkedHashSet<Integer>();

		JSONObject json() throws Exception {
			JSONObject o = new JSONObject();
			o.put("userid", userid).put("phone", phone).put("inviter_code", inviterCode).put("userid_pre", pre);
			o.put("nickname", nickname).put("headurl", "").put("password", "").put("arecode", "").put("arename", "");
			o.put("ip", "127.0.0.1").put("ua", ua).put("deviceid", deviceid).put("mac", mac);
			o.put("logincount", logincount).put("ispayinvitemoney", pre > 0 ? 1 : 0).put("user_status", 1);
			o.put("l_registtime", regist).put("l_logintime", login);
			o.put("totalmoney", total / 100.0).put("currentmoney", cur / 100.0);
			o.put("sex", sex).put("birthday", birthday).put("likemovie", likemovie).put("likegame", likegame);
			o.put("likepay", likepay).put("likemoney", likemoney);
			return o;
		}
	}

	private final Random rnd = new Random();
	private final JSONObject config, knobs, lockconfig;
	private final List<JSONObject> apps, slideads, lockads, products, exconfigs, callads, wheel, areas;
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final List<JSONObject> moneylogs = new ArrayList<JSONObject>();
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private final List<JSONObject> addresses = new ArrayList<JSONObject>();
	private final List<JSONObject> banks = new ArrayList<JSONObject>();
	private final List<JSONObject> verifies = new ArrayList<JSONObject>();
	private final List<JSONObject> lucklogs = new ArrayList<JSONObject>();
	private final Map<String, String> smsCode = new HashMap<String, String>();
	private final Map<String, Long> smsTime = new HashMap<String, Long>();
	private final Map<String, String> lastSent = new HashMap<String, String>();
	private final Map<String, Long> verified = new HashMap<String, Long>();
	private final Map<String, Integer> callAdShown = new HashMap<String, Integer>();
	/** Per call ad: when each of its clicks was credited. */
	private final Map<Integer, List<Long>> adClicks = new HashMap<Integer, List<Long>>();
	private final Set<String> usedTokens = new HashSet<String>();
	private int nextUserid, seq = 1;
	private final byte[] png = png(64, 64, 0x9EB8D0);

	private StubServer(String seedText) throws Exception {
		JSONObject seed = new JSONObject(seedText);
		config = seed.getJSONObject("config");
		knobs = seed.getJSONObject("server");
		lockconfig = seed.getJSONObject("lockconfig");
		apps = list(seed, "apps");
		slideads = list(seed, "slideads");
		lockads = list(seed, "lockads");
		products = list(seed, "products");
		exconfigs = list(seed, "exchangeconfigs");
		callads = list(seed, "callads");
		wheel = list(seed, "wheel");
		areas = list(seed, "areas");
		nextUserid = knobs.getInt("first_userid");
	}

	private static List<JSONObject> list(JSONObject seed, String key) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = seed.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	private void start() throws IOException {
		HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		api.createContext("/GblScoreWall/", ex -> serve(ex, true));
		api.createContext("/GblScoreWall/help.html", ex -> send(ex, 200, "text/html; charset=utf-8",
				("<html><head><meta charset=\"utf-8\"><title>帮助</title></head><body><h3>帮助</h3>"
						+ "<p>1. 在任务里下载并运行应用即可赚钱。</p><p>2. 锁屏右滑可领取奖励。</p>"
						+ "<p>3. 余额可兑换话费、Q币、实物或提现。</p></body></html>").getBytes(StandardCharsets.UTF_8)));
		api.setExecutor(Executors.newCachedThreadPool());
		api.start();
		try {
			HttpServer pics = HttpServer.create(new InetSocketAddress("127.0.0.1", 1000), 0);
			pics.createContext("/", ex -> serve(ex, false));
			pics.setExecutor(Executors.newCachedThreadPool());
			pics.start();
		} catch (IOException e) {
			System.out.println("[StubServer] pictures on port 1000 not served: " + e);
		}
	}

	// ------------------------------------------------------------------ HTTP

	private void serve(HttpExchange ex, boolean isApi) throws IOException {
		try {
			if (!isApi) {
				send(ex, 200, "image/png", png);
				return;
			}
			String q = ex.getRequestURI().getRawQuery();
			q = q == null ? "" : q;
			String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			if (body.length() > 0) q = q + "&" + body;
			int amp = q.indexOf('&');
			String token = amp < 0 ? q : q.substring(0, amp);
			Map<String, String> p = new HashMap<String, String>();
			for (String kv : q.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0) p.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
			}
			// gbl?ac=<action>, or the path form: /GblScoreWall/Area/GetArea?&... routes as "Area/GetArea?"
			String path = ex.getRequestURI().getPath();
			boolean gbl = path.equals("/GblScoreWall/gbl");
			String action = !gbl ? path.substring("/GblScoreWall/".length()) + "?" : token.startsWith("ac=") ? p.get("ac") : dec(token);
			JSONObject r;
			synchronized (this) {
				r = gbl && action.endsWith("?") ? null : dispatch(action, p);
				if (r == null && (action.startsWith("/") || action.toLowerCase().matches(".*\\.(png|jpe?g|gif)"))) {
					send(ex, 200, "image/png", png);
					return;
				}
				if (r == null) r = fail(404, "未知的请求:" + action);
				if (!r.has("uuid")) {
					User u = user(p);
					if (u != null && u.uuid.length() > 0) r.put("uuid", u.uuid);
				}
			}
			r.put("curtime", now());
			if (verbose) System.out.println("[StubServer] " + action + " " + p + " -> " + r.optInt("code") + " " + r.optString("message"));
			send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", ("" + e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	// ------------------------------------------------------------------ routing

	private JSONObject dispatch(String a, Map<String, String> p) throws Exception {
		switch (a) {
		case "GetSms": return getSms(p);
		case "VerfiSmsCode": return verifySms(p);
		case "SmsRegist": return smsRegist(p);
		case "RegistOrLogin": return login(p);
		case "ChangePwd": return changePwd(p);
		case "getAdmodes": return listReply("list", page(appList(null), p));
		case "getMytask": return myTasks(p);
		case "getEvents": return events(p);
		case "sendTaskClick": return taskClick(p);
		case "addMoney": return addMoney(p);
		case "sendAdVerify": return adVerify(p);
		case "getmainslidad": return listReply("list", slideads);
		case "geLockAds": return listReply("list", lockads);
		case "GetRightMoney": return rightMoney(p, false);
		case "AddRightMoney": return rightMoney(p, true);
		case "getMoneyDetail": return moneyDetail(p);
		case "getToday": return today(p);
		case "getMoneyTj": return moneyTj(p);
		case "getProducts": return productList(p);
		case "submitExchange": return submitExchange(p);
		case "getMineExchange": return userList(p, orders, true);
		case "getAddress": return userList(p, addresses, false);
		case "addAddress": return addRecord(p, addresses, "truename", "mobile", "address", "postcode");
		case "delAddress": return delRecord(p, addresses);
		case "getBanks": return userList(p, banks, false);
		case "addBankid": return addRecord(p, banks, "type", "account", "bankname", "truename");
		case "delBankid": return delRecord(p, banks);
		case "RunLuckPan": return runLuck(p);
		case "getLucklogs": return listReply("list", lucklogs.subList(0, Math.min(30, lucklogs.size())));
		case "updateUsernfo": return updateUserInfo(p);
		case "Credits/SubmitCredits?": return submitCredits(p);
		case "Credits/GetCreditsTop?": return rank();
		case "Ad/GetCallAd?": return callAd(p);
		case "Ad/GetMyAdList?": return myAds(p);
		case "Ad/Pay?": return adPay(p);
		case "product/getproductlist?": return exchangeConfigs(p);
		case "Order/SubmitOrder?": return submitOrder(p);
		case "Sys/GetSystemSettings?": return ok("").put("data", lockconfig);
		case "Area/GetArea?": return areaList(p);
		default: return null;
		}
	}

	// ------------------------------------------------------------------ helpers

	private static JSONObject ok(String msg) throws Exception {
		return new JSONObject().put("code", 200).put("message", msg);
	}

	private static JSONObject fail(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("message", msg).put("list", new JSONArray());
	}

	private static JSONObject noUser() throws Exception {
		return fail(404, "用户不存在，请重新登录");
	}

	private static JSONObject listReply(String key, List<JSONObject> l) throws Exception {
		return ok("").put(key, new JSONArray(l));
	}

	private static int num(Map<String, String> p, String k, int def) {
		try {
			return Integer.parseInt(p.get(k).trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private User user(Map<String, String> p) {
		int id = p.containsKey("userid") ? num(p, "userid", 0) : num(p, "UserID", 0);
		return users.get(id);
	}

	private User byPhone(String phone) {
		for (User u : users.values()) if (u.phone.equals(phone)) return u;
		return null;
	}

	/** Wall-clock ms; not System.currentTimeMillis(), which Robolectric's sandbox routes to its paused clock. */
	private static long now() {
		return new Date().getTime();
	}

	private static long fen(double yuan) {
		return Math.round(yuan * 100);
	}

	private static String yuan(long fen) {
		return String.format("%.2f", fen / 100.0);
	}

	private static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	private static long dayStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** A page of l: pagenum from 1 or pageindex from 0, pagesize; all of l without them. */
	private static List<JSONObject> page(List<JSONObject> l, Map<String, String> p) {
		int size = num(p, "pagesize", 0);
		if (size <= 0) return l;
		int from = p.containsKey("pagenum") ? (num(p, "pagenum", 1) - 1) * size : num(p, "pageindex", 0) * size;
		if (from < 0 || from >= l.size()) return new ArrayList<JSONObject>();
		return l.subList(from, Math.min(l.size(), from + size));
	}

	/** Books fen on the user's balance (and total income when positive) with a money log row. */
	private void book(User u, int type, long f, String mark, int adid, Map<String, String> p) throws Exception {
		u.cur += f;
		if (f > 0) u.total += f;
		JSONObject o = new JSONObject();
		o.put("mid", seq++).put("adid", adid).put("userid", u.userid).put("phone", u.phone).put("type", type);
		o.put("money", f / 100.0).put("mark", mark).put("deviceid", str(p, "imei")).put("mac", str(p, "mac"));
		o.put("ua", str(p, "ua")).put("ip", "127.0.0.1").put("l_createtime", now());
		moneylogs.add(o);
	}

	/** Income of u; the inviter and the inviter's inviter get their shares (level1scale, level2scale). */
	private void earn(User u, int type, long f, String mark, int adid, Map<String, String> p) throws Exception {
		book(u, type, f, mark, adid, p);
		User s = users.get(u.pre);
		if (s == null) return;
		long c = Math.round(f * config.getDouble("level1scale"));
		if (c > 0) book(s, 3, c, "徒弟" + mask(u.phone) + "的收入提成", adid, new HashMap<String, String>());
		User g = users.get(s.pre);
		c = Math.round(f * config.getDouble("level2scale"));
		if (g != null && c > 0) book(g, 4, c, "徒孙" + mask(u.phone) + "的收入提成", adid, new HashMap<String, String>());
	}

	private List<JSONObject> userRows(List<JSONObject> rows, User u, boolean newestFirst) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows) if (o.optInt("userid") == u.userid) l.add(o);
		if (newestFirst) Collections.reverse(l);
		return l;
	}

	// ------------------------------------------------------------------ account

	private JSONObject getSms(Map<String, String> p) throws Exception {
		String phone = str(p, "phone");
		if (!phone.matches("1\\d{10}")) return fail(300, "手机号码格式不正确");
		String code = String.format("%06d", rnd.nextInt(1000000));
		smsCode.put(phone, code);
		smsTime.put(phone, now());
		lastSent.put(phone, code);
		System.out.println("[StubServer] SMS to " + phone + ": " + code);
		return ok("验证码已发送");
	}

	private boolean liveCode(String phone, String code) {
		Long t = smsTime.get(phone);
		return code.length() > 0 && code.equals(smsCode.get(phone)) && t != null
				&& now() - t < knobs.optLong("sms_valid_ms");
	}

	private JSONObject verifySms(Map<String, String> p) throws Exception {
		String code = str(p, "smscode");
		for (String phone : smsCode.keySet()) {
			if (liveCode(phone, code)) {
				verified.put(phone, now());
				return ok("验证成功");
			}
		}
		return fail(300, "验证码错误或已过期");
	}

	private JSONObject smsRegist(Map<String, String> p) throws Exception {
		String phone = str(p, "phone");
		if (!phone.matches("1\\d{10}")) return fail(300, "手机号码格式不正确");
		if (byPhone(phone) != null) return fail(300, "该手机号已注册，请直接登录");
		if (!liveCode(phone, str(p, "smscode"))) return fail(300, "短信验证码错误或已过期");
		if (str(p, "pwd").length() == 0) return fail(300, "密码不能为空");
		User inviter = null;
		if (str(p, "invitercode").length() > 0) {
			for (User x : users.values()) if (("" + x.inviterCode).equals(str(p, "invitercode"))) inviter = x;
			if (inviter == null) return fail(300, "邀请码不存在");
		}
		User u = new User();
		u.userid = nextUserid++;
		u.inviterCode = knobs.getInt("inviter_code_base") + u.userid;
		u.phone = phone;
		u.pwd = str(p, "pwd");
		u.regist = now();
		u.ua = str(p, "ua");
		u.mac = str(p, "mac");
		u.deviceid = str(p, "imei");
		users.put(u.userid, u);
		smsCode.remove(phone);
		smsTime.remove(phone);
		if (inviter != null) {
			u.pre = inviter.userid;
			earn(u, 1, fen(config.getDouble("beinvited")), "填写邀请码奖励", 0, p);
		}
		return ok("注册成功，请登录").put("user", u.json());
	}

	private JSONObject login(Map<String, String> p) throws Exception {
		User u = byPhone(str(p, "phone"));
		if (u == null) return fail(404, "该手机号未注册");
		if (!u.pwd.equals(str(p, "pwd"))) return fail(300, "密码错误");
		u.uuid = str(p, "uuid");
		u.login = now();
		u.logincount++;
		return ok("登录成功").put("uuid", u.uuid).put("user", u.json()).put("config", config);
	}

	private JSONObject changePwd(Map<String, String> p) throws Exception {
		String phone = str(p, "phone");
		if (str(p, "newpwd").length() == 0) return fail(300, "新密码不能为空");
		User u;
		if (p.containsKey("oldpwd")) {
			u = num(p, "userid", 0) > 0 ? users.get(num(p, "userid", 0)) : byPhone(phone);
			if (u == null) return noUser();
			if (phone.length() > 0 && !phone.equals(u.phone)) return fail(300, "手机号与当前账号不符");
			if (!u.pwd.equals(str(p, "oldpwd"))) return fail(300, "原密码错误");
		} else {
			u = byPhone(phone);
			if (u == null) return fail(404, "该手机号未注册");
			Long t = verified.get(phone);
			if (t == null || now() - t > knobs.optLong("sms_valid_ms"))
				return fail(300, "请先验证短信验证码");
			verified.remove(phone);
			smsCode.remove(phone);
		}
		u.pwd = str(p, "newpwd");
		return ok("密码修改成功，请重新登录");
	}

	private JSONObject updateUserInfo(Map<String, String> p) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		u.nickname = str(p, "nickname");
		u.sex = num(p, "sex", 0);
		u.birthday = str(p, "birthday");
		u.likemovie = num(p, "likemovie", 0);
		u.likegame = num(p, "likegame", 0);
		u.likepay = num(p, "likepay", 0);
		u.likemoney = num(p, "likemoney", 0);
		if (u.infoPaid) return ok("保存成功");
		u.infoPaid = true;
		long f = fen(config.getDouble("inputuserinfomoney"));
		earn(u, 9, f, "完善个人信息奖励", 0, p);
		return ok("保存成功，获得" + yuan(f) + "元");
	}

	// ------------------------------------------------------------------ tasks

	private JSONObject app(int adid) {
		for (JSONObject a : apps) if (a.optInt("adid") == adid) return a;
		return null;
	}

	private JSONObject appJson(JSONObject a) throws Exception {
		JSONObject o = new JSONObject(a.toString());
		o.remove("events");
		long max = 0;
		JSONArray ev = a.getJSONArray("events");
		for (int i = 0; i < ev.length(); i++) max += fen(ev.getJSONObject(i).getDouble("money"));
		return o.put("maxmoney", max / 100.0);
	}

	private List<JSONObject> appList(User u) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : apps) {
			int id = a.getInt("adid");
			if (u == null || u.clicked.contains(id) || u.steps.containsKey(id)) l.add(appJson(a));
		}
		return l;
	}

	private JSONObject myTasks(Map<String, String> p) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		return listReply("list", page(appList(u), p));
	}

	private JSONObject events(Map<String, String> p) throws Exception {
		User u = user(p);
		JSONObject a = app(num(p, "adid", 0));
		if (u == null) return noUser().put("finishlist", new JSONArray());
		if (a == null) return fail(404, "任务不存在").put("finishlist", new JSONArray());
		int step = u.steps.containsKey(a.getInt("adid")) ? u.steps.get(a.getInt("adid")) : 0;
		JSONArray ev = a.getJSONArray("events"), list = new JSONArray(), done = new JSONArray();
		for (int i = 0; i < ev.length(); i++) {
			JSONObject e = new JSONObject(ev.getJSONObject(i).toString());
			e.put("adid", a.getInt("adid")).put("adname", a.getString("adname")).put("adpkg", a.getString("adpkg"));
			e.put("step", i + 1).put("l_createtime", a.optLong("l_createdtime"));
			list.put(e);
			if (i < step) done.put(new JSONObject().put("adid", a.getInt("adid")).put("eventid", e.getInt("eventid"))
					.put("userid", u.userid).put("phone", u.phone).put("step", i + 1));
		}
		return ok("").put("step", step).put("canrun", u.clicked.contains(a.getInt("adid")))
				.put("list", list).put("finishlist", done);
	}

	private JSONObject taskClick(Map<String, String> p) throws Exception {
		User u = user(p);
		JSONObject a = app(num(p, "targetid", 0));
		if (u == null) return noUser();
		if (a == null) return fail(404, "任务不存在");
		if (u.clicked.add(a.getInt("adid"))) a.put("clickcount", a.optInt("clickcount") + 1);
		return ok("");
	}

	/** The user's current event of the app in p, or a refusal in out[0]. */
	private JSONObject currentEvent(Map<String, String> p, User u, JSONObject a, JSONObject[] out) throws Exception {
		if (u == null) out[0] = noUser();
		else if (a == null) out[0] = fail(404, "任务不存在");
		else if (!u.clicked.contains(a.getInt("adid"))) out[0] = fail(300, "任务未开启");
		else {
			int step = u.steps.containsKey(a.getInt("adid")) ? u.steps.get(a.getInt("adid")) : 0;
			JSONArray ev = a.getJSONArray("events");
			if (step >= ev.length()) out[0] = fail(300, "该任务已全部完成");
			else if (ev.getJSONObject(step).getInt("eventid") != num(p, "eventid", -1))
				out[0] = fail(300, "该步骤已完成或不是当前步骤");
			else return ev.getJSONObject(step);
		}
		return null;
	}

	private JSONObject addMoney(Map<String, String> p) throws Exception {
		User u = user(p);
		JSONObject a = app(num(p, "adid", 0));
		JSONObject[] out = new JSONObject[1];
		JSONObject e = currentEvent(p, u, a, out);
		if (e == null) return out[0];
		if (e.getInt("eventtype") == 1) return fail(300, "该步骤需要提交审核资料");
		long f = fen(e.getDouble("money"));
		String mark = str(p, "mark").length() > 0 ? str(p, "mark") : a.getString("adname") + "," + e.getString("eventname");
		earn(u, a.getInt("adtype") == 2 ? 6 : 2, f, mark, a.getInt("adid"), p);
		u.steps.put(a.getInt("adid"), (u.steps.containsKey(a.getInt("adid")) ? u.steps.get(a.getInt("adid")) : 0) + 1);
		return ok("任务完成，获得" + yuan(f) + "元");
	}

	private JSONObject adVerify(Map<String, String> p) throws Exception {
		User u = user(p);
		JSONObject a = app(num(p, "adid", 0));
		JSONObject[] out = new JSONObject[1];
		JSONObject e = currentEvent(p, u, a, out);
		if (e == null) return out[0];
		if (e.getInt("eventtype") != 1) return fail(300, "该步骤无需提交审核资料");
		if (str(p, "username").length() == 0 || str(p, "mobile").length() == 0)
			return fail(300, "注册的账号和联系方式必须填写");
		JSONObject v = new JSONObject().put("vid", seq++).put("userid", u.userid).put("adid", a.getInt("adid"))
				.put("eventid", e.getInt("eventid")).put("status", 0).put("l_createtime", now());
		for (String k : new String[] { "username", "mobile", "truename", "idcard", "qq", "mark" }) v.put(k, str(p, k));
		verifies.add(v);
		u.steps.put(a.getInt("adid"), (u.steps.containsKey(a.getInt("adid")) ? u.steps.get(a.getInt("adid")) : 0) + 1);
		return ok("提交成功，请等待审核");
	}

	// ------------------------------------------------------------------ money

	private long rightClaimable(User u) {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		if (!day.equals(u.rightDay)) {
			u.rightDay = day;
			u.rightCount = 0;
		}
		if (u.rightCount >= config.optInt("rightcount")) return 0;
		if (now() - u.lastRight < knobs.optLong("right_interval_ms")) return 0;
		return fen(config.optDouble("right_money", 0));
	}

	private JSONObject rightMoney(Map<String, String> p, boolean claim) throws Exception {
		User u = user(p);
		if (u == null) return noUser().put("money", 0);
		long f = rightClaimable(u);
		if (!claim) return ok("").put("money", f / 100.0);
		if (f <= 0) return fail(300, "暂无可领取的奖励");
		u.rightCount++;
		u.lastRight = now();
		earn(u, 8, f, "锁屏右滑奖励", 0, p);
		return ok("领取成功，获得" + yuan(f) + "元").put("money", f / 100.0);
	}

	private JSONObject moneyDetail(Map<String, String> p) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		return listReply("list", page(userRows(moneylogs, u, true), p));
	}

	private JSONObject today(Map<String, String> p) throws Exception {
		User u = user(p);
		if (u == null) return noUser().put("money", 0);
		long sum = 0, from = dayStart();
		for (JSONObject o : userRows(moneylogs, u, false))
			if (o.getLong("l_createtime") >= from && o.getDouble("money") > 0) sum += fen(o.getDouble("money"));
		return ok("").put("money", sum / 100.0);
	}

	private JSONObject moneyTj(Map<String, String> p) throws Exception {
		User u = user(p);
		long task = 0, lock = 0, son = 0, grandson = 0, other = 0;
		if (u != null) {
			for (JSONObject o : userRows(moneylogs, u, false)) {
				long f = fen(o.getDouble("money"));
				if (f <= 0) continue;
				int t = o.getInt("type");
				if (t == 2 || t == 6) task += f;
				else if (t == 7 || t == 8) lock += f;
				else if (t == 3) son += f;
				else if (t == 4) grandson += f;
				else other += f;
			}
		}
		JSONObject r = u == null ? noUser() : ok("");
		return r.put("taskmoney", task / 100.0).put("lock", lock / 100.0).put("son", son / 100.0)
				.put("grandson", grandson / 100.0).put("other", other / 100.0)
				.put("total", (task + lock + son + grandson + other) / 100.0);
	}

	private JSONObject rank() throws Exception {
		List<User> l = new ArrayList<User>(users.values());
		Collections.sort(l, (x, y) -> Long.compare(y.total, x.total));
		JSONArray a = new JSONArray();
		for (int i = 0; i < Math.min(20, l.size()); i++) a.put(l.get(i).json());
		return ok("").put("data", a);
	}

	private JSONObject runLuck(Map<String, String> p) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		int count = num(p, "count", 0);
		if (count < 1 || count > 500) return fail(300, "次数应在1到500之间");
		long cost = fen(knobs.getDouble("luck_cost") * count);
		if (u.cur < cost) return fail(300, "余额不足，请先赚取红包");
		int weights = 0, idx = 0;
		for (JSONObject w : wheel) weights += w.getInt("weight");
		for (int r = rnd.nextInt(weights); r >= wheel.get(idx).getInt("weight"); idx++) r -= wheel.get(idx).getInt("weight");
		long prize = fen(wheel.get(idx).getDouble("prize")), won = prize * count;
		book(u, 13, won - cost, "转盘" + count + "次，中奖" + yuan(won) + "元，消费" + yuan(cost) + "元", 0, p);
		if (won > 0)
			lucklogs.add(0, new JSONObject().put("id", seq++).put("userid", u.userid).put("phone", u.phone)
					.put("count", count).put("money", prize / 100.0).put("totalmoney", won / 100.0)
					.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		return ok(won > 0 ? "恭喜中奖" + yuan(won) + "元" : "很遗憾，没有中奖").put("totalmoney", won / 100.0)
				.put("count", count).put("income", (won - cost) / 100.0).put("money", prize / 100.0)
				.put("random", idx).put("cost", cost / 100.0).put("user", u.json());
	}

	private JSONObject submitCredits(Map<String, String> p) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		String token = str(p, "UserID") + "_" + str(p, "Credits") + knobs.getString("token_salt") + str(p, "time");
		if (!md5(token).equalsIgnoreCase(str(p, "ToKen"))) return fail(300, "校验失败");
		if (!usedTokens.add(str(p, "ToKen"))) return fail(300, "请勿重复提交");
		int credits = num(p, "Credits", 0);
		if (credits <= 0) return fail(300, "积分不正确");
		int type = num(p, "Type", 30);
		Integer adId = callAdShown.remove(u.phone);
		for (JSONObject ad : callads) {
			if (type == 14 && adId != null && ad.getInt("id") == adId) {
				ad.put("clicknum", ad.optInt("clicknum") + 1).put("F1", ad.optInt("F1") - credits);
				adClicks.computeIfAbsent(adId, k -> new ArrayList<Long>()).add(now());
			}
		}
		earn(u, type, credits, str(p, "Remark"), 0, p);
		return ok("提交成功");
	}

	// ------------------------------------------------------------------ shop

	private JSONObject productList(Map<String, String> p) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : products) if (!p.containsKey("type") || o.getInt("type") == num(p, "type", 0)) l.add(o);
		return listReply("list", page(l, p));
	}

	private JSONObject submitExchange(Map<String, String> p) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		JSONObject pr = null;
		for (JSONObject o : products) if (o.getInt("productid") == num(p, "productid", 0)) pr = o;
		if (pr == null) return fail(404, "商品不存在").put("user", u.json());
		long need = fen(pr.getDouble("needmoney"));
		int type = num(p, "type", 0);
		String refuse = pr.optInt("status") != 1 ? "商品已下架" : pr.getInt("total") - pr.getInt("spend") <= 0 ? "库存不足"
				: type < 1 || type > 5 ? "兑换方式不正确" : u.cur < need ? "余额不足" : null;
		if (refuse != null) return fail(300, refuse).put("user", u.json());
		book(u, 30, -need, "兑换" + pr.getString("name"), 0, p);
		pr.put("spend", pr.getInt("spend") + 1);
		order(u, pr.getInt("productid"), type, need, pr.getString("name"), p, str(p, "account"), str(p, "truename"));
		return ok("兑换申请已提交，请等待处理").put("user", u.json());
	}

	private void order(User u, int productid, int type, long need, String mark, Map<String, String> p,
			String account, String truename) throws Exception {
		long now = now();
		JSONObject o = new JSONObject().put("exchangeid", seq++).put("productid", productid).put("type", type)
				.put("status", 1).put("userid", u.userid).put("phone", u.phone).put("account", account)
				.put("truename", truename).put("needmoney", need / 100.0).put("mark", mark).put("info_fail", "");
		for (String k : new String[] { "bankname", "mobile", "address", "postcode", "mac", "ua" }) o.put(k, str(p, k));
		o.put("deviceid", str(p, "imei")).put("ip", "127.0.0.1").put("l_createtime", now).put("l_processtime", now);
		orders.add(o);
	}

	private JSONObject userList(Map<String, String> p, List<JSONObject> rows, boolean paged) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		List<JSONObject> l = userRows(rows, u, paged);
		return listReply("list", paged ? page(l, p) : l);
	}

	private JSONObject addRecord(Map<String, String> p, List<JSONObject> rows, String... keys) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		JSONObject o = new JSONObject().put("mid", seq++).put("userid", u.userid).put("phone", u.phone)
				.put("isdefault", num(p, "isdefault", 0)).put("l_createtime", now());
		for (String k : keys) {
			// an Alipay account (type 2) has no bank name: the app's form hides that field
			if (str(p, k).length() == 0 && !k.equals("postcode") && !(k.equals("bankname") && num(p, "type", 1) == 2))
				return fail(300, "请填写完整信息");
			if (k.equals("type")) o.put(k, num(p, k, 1));
			else o.put(k, str(p, k));
		}
		rows.add(o);
		return ok("添加成功");
	}

	private JSONObject delRecord(Map<String, String> p, List<JSONObject> rows) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		for (JSONObject o : rows) {
			if (o.getInt("mid") == num(p, "mid", 0) && o.getInt("userid") == u.userid) {
				rows.remove(o);
				return ok("删除成功");
			}
		}
		return fail(404, "记录不存在");
	}

	private JSONObject exchangeConfigs(Map<String, String> p) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : exconfigs) {
			if (p.containsKey("ptype") && c.getInt("ptype") != num(p, "ptype", 0)) continue;
			l.add(new JSONObject().put("goodsid", c.getInt("goodsid")).put("status", 1).put("type", c.getInt("ptype"))
					.put("name", c.getString("name")).put("remark", c.optString("remark"))
					.put("number", c.getInt("number")).put("credits", c.getInt("credits"))
					.put("pic", c.optString("pic")).put("createdate", 0).put("usenum", c.getInt("usenum")));
		}
		return ok("").put("data", new JSONArray(page(l, p)));
	}

	private JSONObject submitOrder(Map<String, String> p) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		JSONObject c = null;
		for (JSONObject o : exconfigs) if (o.getInt("goodsid") == num(p, "GoodsID", 0)) c = o;
		if (c == null) return fail(404, "兑换配置不存在");
		int ptype = c.getInt("ptype"), n = num(p, "Num", 0);
		long cost = (long) n * c.getInt("credits");
		String no = str(p, "No");
		User to = ptype == 4 ? (byPhone(no) != null ? byPhone(no) : users.get(num(p, "No", 0))) : null;
		String refuse = n <= 0 ? "数量不正确" : c.getInt("number") <= 0 ? "库存不足，请稍后再试"
				: no.length() == 0 ? "请填写账号" : ptype == 4 && to == null ? "转让对象不存在"
				: to == u ? "不能转让给自己" : ptype == 4 && cost < lockconfig.optLong("transferlimit")
				? "最低必须转让" + yuan(lockconfig.optLong("transferlimit")) + "元" : u.cur < cost ? "余额不足" : null;
		if (refuse != null) return fail(300, refuse);
		c.put("number", c.getInt("number") - 1).put("usenum", c.getInt("usenum") + 1);
		if (ptype == 4) {
			book(u, 30, -cost, "转让给" + mask(to.phone), 0, p);
			book(to, 30, cost, "收到" + mask(u.phone) + "的转让", 0, new HashMap<String, String>());
			return ok("转让成功");
		}
		book(u, 30, -cost, "兑换" + c.getString("name"), 0, p);
		int type = ptype == 1 ? 2 : ptype == 2 ? 1 : 3;
		order(u, c.getInt("goodsid"), type, cost, c.getString("name"), p, no, str(p, "Name"));
		return ok("申请已提交，请等待处理");
	}

	// ------------------------------------------------------------------ ads, areas

	private JSONObject callAd(Map<String, String> p) throws Exception {
		for (JSONObject ad : callads) {
			if (ad.optInt("status") == 3 && ad.optInt("F1") >= fen(ad.optDouble("clickcost", 0))) {
				if (str(p, "tel").length() > 0) callAdShown.put(str(p, "tel"), ad.getInt("id"));
				return ok("").put("data", adJson(ad));
			}
		}
		return fail(404, "暂无广告");
	}

	private static JSONObject adJson(JSONObject ad) throws Exception {
		JSONObject o = new JSONObject(ad.toString());
		for (int i = 4; i <= 12; i++) if (!o.has("F" + i)) o.put("F" + i, "");
		return o;
	}

	private JSONObject myAds(Map<String, String> p) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		JSONArray a = new JSONArray();
		long today = dayStart(), yesterday = today - 24 * 3600 * 1000L;
		for (JSONObject ad : callads) {
			if (ad.optInt("userid") != u.userid) continue;
			int cur = 0, last = 0;
			for (long t : adClicks.getOrDefault(ad.getInt("id"), new ArrayList<Long>())) {
				if (t >= today) cur++;
				else if (t >= yesterday) last++;
			}
			a.put(adJson(ad).put("balance", ad.optInt("F1")).put("curdayclicks", cur).put("yesterdayclicks", last));
		}
		return ok("").put("rowcount", a.length()).put("data", a);
	}

	private JSONObject adPay(Map<String, String> p) throws Exception {
		User u = user(p);
		if (u == null) return noUser();
		int money = num(p, "money", 0);
		for (JSONObject ad : callads) {
			if (ad.getInt("id") != num(p, "id", 0)) continue;
			if (money <= 0) return fail(300, "充值金额不正确");
			if (u.cur < money) return fail(300, "余额不足");
			book(u, 5, -money, "广告充值:" + ad.optString("name"), 0, p);
			ad.put("F1", ad.optInt("F1") + money);
			return ok("充值成功");
		}
		return fail(404, "广告不存在");
	}

	private JSONObject areaList(Map<String, String> p) throws Exception {
		String k = p.containsKey("parentid") ? "parentid" : "parent_id";
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : areas) if (!p.containsKey(k) || a.getInt("parent_id") == num(p, k, 0)) l.add(a);
		return listReply("list", l);
	}

	// ------------------------------------------------------------------ picture

	/** A solid-colour RGB PNG of w x h. */
	private static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) z.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
			}
			z.close();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bo);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(w);
			d.writeInt(h);
			d.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return bo.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}

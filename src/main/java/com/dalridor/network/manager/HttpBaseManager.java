/*
 * Shared base for the request managers. A subclass constructor stores the handler and cache flag
 * here, then builds url from a base address, an action and getSubUrl. getSubUrl adds the device
 * parameters to the caller's map and URL-encodes the query. The subclass callback parses the
 * reply, runs parseHead for the common header and session check, and hands the result to
 * sendMessage for the handler.
 */
package com.dalridor.network.manager;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.dalridor.network.OnSucNetCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley基础类,每个请求的url处理、公用参数添加、返回结果或错误的处理放在这里
 * 
 */
public abstract class HttpBaseManager {
	private final static String TAG = HttpBaseManager.class.getName();
	/**
	 * Message.what codes that let the handler tell a parsed result (obj is the mode) from a
	 * failure (obj is the VolleyError).
	 */
	public final static int NET_COME = 9100;
	public final static int NET_FAIL = 9404;
	public static final String PIC_START_URL = "http://www.appserver.example:1000";

	private static final String AddressIP = "http://www.appserver.example";
	protected static final String JavaBaseUrl = AddressIP + ":8080/GblScoreWall";

	/**
	 * Ends in '?', so an action such as LogIn is appended directly and getSubUrl's pairs follow
	 * with '&', e.g. '.../gbl?ac=RegistOrLogin&width=720&...'.
	 */
	public final static String BaseUrl = JavaBaseUrl + "/gbl?";

	public static final String LogIn = "ac=RegistOrLogin";
	public static final String Regist = "ac=RegistOrLogin";
	public final static String TodayIncome = "ac=getToday";
	public final static String AddRunAppMoney = "ac=addMoney";
	public static final String RunLuckPan = "ac=RunLuckPan";
	public static final String getRedPackageTJ = "ac=getMoneyTj";
	public static final String UpdateUserInfo = "ac=updateUsernfo";
	public static final String SMSRegist = "ac=SmsRegist";
	public static final String ChangePWD = "ac=ChangePwd";

	public static final String GetTask = "ac=getMytask";
	public final static String GetApps = "ac=getAdmodes";
	public final static String GetEvents = "ac=getEvents";

	public final static String GetProducts = "ac=getProducts";
	public final static String SubmitExchange = "ac=submitExchange";
	public final static String GetMyOrder = "ac=getMineExchange";
	public final static String GetLuckLog = "ac=getLucklogs";
	public static final String getSysMessage = "ac=getMoneyDetail";
	public final static String GetExchange = "product/getproductlist?";
	public final static String Exchange = "Order/SubmitOrder?";
	public final static String AddBanks = "ac=addBankid";
	public final static String GetBanks = "ac=getBanks";
	public final static String DelBanks = "ac=delBankid";
	public final static String AddAddress = "ac=addAddress";
	public final static String GetAddress = "ac=getAddress";
	public final static String DelAddress = "ac=delAddress";
	public final static String GetAre = "Area/GetArea?";

	public final static String SubmitAd = "Ad/SubmitAd?";// 提交广告
	public final static String GetMyAd = "Ad/GetMyAdList?";// 获取我的广告（我的广告）

	public final static String AddCredits = "Credits/SubmitCredits?";// 积分兑换
	public final static String getRank = "Credits/GetCreditsTop?";// 获取排名

	public final static String upLoadFile = JavaBaseUrl + "/Ad/SubmitImg";
	public final static String SubMitAdVerify = "ac=sendAdVerify";// 提交验证返回的结果

	/**
	 * Set once by each subclass constructor and reused unchanged by every get and reTry.
	 */
	public String url = "";
	public boolean iscache = true;
	/**
	 * TestManager sets this to itself; the sends pass this directly instead of reading it.
	 */
	public OnSucNetCallback<?> netcallback = null;

	/**
	 * Target of every result. It may be null, in which case results are dropped, and get(Handler)
	 * replaces it when given a non-null handler.
	 */
	public Handler handler;

	/**
	 * params is not read here; subclasses pass the same map to getSubUrl after this call.
	 */
	public HttpBaseManager(Handler hand, Map<String, String> params,
			boolean iscache) {
		this.handler = hand;
		this.iscache = iscache;
	}

	public abstract void reTry();

	public abstract void get();

	public abstract void get(Handler handlercallback);

	/**
	 * Builds the query tail, turning each value that is non-empty after URL-encoding into
	 * '&key=value'. The seven device keys are written into the caller's map, overwriting
	 * same-named entries, and a null map is replaced by a new HashMap. Pair order follows the
	 * map's key iteration. For example {"phone":"a b"} yields '&phone=a+b' plus the device pairs.
	 */
	public static String getSubUrl(Map<String, String> params) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		String url = "";
		params.put("width", "" + MyApplication.curApp().getSW());
		params.put("height", "" + MyApplication.curApp().getSH());
		params.put("version", "" + MyApplication.curApp().getVersion());
		params.put("ua", "" + MyApplication.curApp().getPlatfrom());
		params.put("channel", "" + MyApplication.curApp().getChannel());
		params.put("imei", "" + MyApplication.curApp().getIMEI());
		params.put("mac", "" + MyApplication.curApp().getMAC());
		for (String key : params.keySet()) {
			String param = params.get(key);
			param = toUTF8(param);
			// Values that come out null or empty are left out entirely rather than sent as 'key='.
			if (param != null && param.length() != 0) {
				url += "&" + key + "=" + param;
			}
		}
		return url;
	}

	/**
	 * encode with a charset name declares a checked exception. On any exception the input is
	 * returned unencoded.
	 */
	public static String toUTF8(String con) {
		try {
			con = URLEncoder.encode(con, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return con;
	}

	/**
	 * Does nothing when no handler is set, so the result is simply lost.
	 */
	public void sendMessage(int action, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = action;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Same as sendMessage but also carries arg in arg1.
	 */
	public void sendMessage2(int action, Object obj, int arg) {
		Message msg = handler.obtainMessage();
		msg.what = action;
		msg.obj = obj;
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Copies code, message and curtime into mode; absent keys give 0, "" and 0. The session check
	 * below runs only for a non-empty uuid and a current user id above 0.
	 */
	public void parseHead(JSONObject root, BaseMode mode) {
		int code = root.optInt("code");
		String netMessage = root.optString("message");
		long curtime = root.optLong("curtime");
		mode.setNetCode(code);
		mode.setNetMessage(netMessage);
		mode.setCurtime(curtime);
		String uuid = root.optString("uuid");
		// a logged-in user whose uuid differs from the server's was logged in elsewhere
		if (uuid != null && uuid.length() > 0) {
			if (MyApplication.curApp().getCurrentUser().getUserid() > 0) {
				if (!uuid.equals(MyApplication.curApp().getUUID())) {
					XToast.getInstance().ShowToastFail("\u4f60\u7684\u8d26\u53f7\u5f02\u5730\u767b\u5f55");
					XActivityManager.getInstance().back_tologin();
					FileUtils.setStringValue(MyApplication.curApp(), "phonenum.txt", "");
					FileUtils.setStringValue(MyApplication.curApp(), "password.txt", "");
				}
			}
		}
	}
}

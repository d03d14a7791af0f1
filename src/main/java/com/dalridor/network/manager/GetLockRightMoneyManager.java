/*
 * Fetches the GetRightMoney action and turns the JSON reply into a BaseMode whose float value is
 * the reply's "money" number. The constructor builds the URL once from the params. get,
 * get(Handler) and reTry all send that same string request with this object as the callback, so
 * the reply arrives in onSuc or OnFail. Those methods then post the result to the handler as
 * NET_COME or NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetLockRightMoneyManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public static final String TAG = "GetObjManager";

	public GetLockRightMoneyManager(Handler handler,
			Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);

		// The URL is fixed here, so every get and reTry call hits the same query.
		url = "http://www.server.example:8080/GblScoreWall/gbl?ac=GetRightMoney" + getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {

		BaseMode mode = new BaseMode();

		try {
			P.debug(TAG, "" + t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);

			// optDouble falls back to 0 when "money" is absent or not numeric; for example
			// {"money":1.5} stores 1.5f after the narrowing cast.
			mode.setF_value((float) root.optDouble("money", 0));
			
			
		} catch (Exception e) {

			e.printStackTrace();
		}

		// This is posted even when parsing threw, so the handler gets whatever had been set on the
		// mode before the exception.
		sendMessage(NET_COME, mode);
	}

	@Override
	public void OnFail(VolleyError ve) {

		sendMessage(NET_FAIL, ve);

	}

	@Override
	public void reTry() {

		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get() {
		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get(Handler handlercallback) {
		if (handlercallback != null)
			super.setHandler(handlercallback);
		NM.getInstance().getNwif().requestString(url, this, iscache);

		P.debug("" + url);

	}

}

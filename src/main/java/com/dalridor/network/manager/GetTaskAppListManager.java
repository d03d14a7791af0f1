/*
 * Fetches the task app list by sending the GetTask action with the shared parameters. onSuc turns
 * the reply's header and its "list" array into one AppListMode and posts it to the handler as
 * NET_COME. Network errors go out as NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.AppListMode;
import com.dorvonix.mode.AppMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/**
 * @content 任务列表
 * 
 */
public class GetTaskAppListManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public final static String TAG = "GetDisCountListManager";

	public GetTaskAppListManager(Handler hand, Map<String, String> params,
			boolean iscache) {
		super(hand, params, iscache);
		url = BaseUrl + GetTask +  getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		AppListMode mode = new AppListMode();
		try {
			P.debug(TAG, "" + t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			// A reply without a "list" array throws here, so the mode is posted with its header
			// fields set and no items added.
			JSONArray data = root.getJSONArray("list");
			// Items are appended in array order. If one element fails to parse, the loop stops
			// there and the items added before it are kept in the posted mode.
			for (int i = 0; i < data.length(); i++) {
				JSONObject sub_obj = data.getJSONObject(i);
				AppMode submode = new AppMode();
				submode.parse(sub_obj);
				mode.list.add(submode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		if (handlercallback != null) {
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug("" + url);
	}
}

/*
 * Sends the RunLuckPan action with the shared parameters. onSuc sets the header with parseHead,
 * then lets RunLuckMode read its own fields from the reply and posts it as NET_COME. Network
 * errors go out as NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.mode.RunLuckMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/**
 * @content 转盘接口
 * 
 */
public class RunLuckPanManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public final static String TAG = "RunLuckPanManager";

	public RunLuckPanManager(Handler hand, Map<String, String> params,
			boolean iscache) {
		super(hand, params, iscache);
		url = BaseUrl + RunLuckPan +  getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		RunLuckMode mode = new RunLuckMode();
		try {
			P.debug(TAG, "" + t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			// Receives the whole root object rather than a nested one, after parseHead has already
			// filled the header fields from the same root.
			mode.parse(root);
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

/*
 * Fetches the getmainslidad action and fills an AdModeContainer with one AdMode per element of the
 * reply's "list" array. The URL is built once in the constructor, and the get overloads and reTry
 * send that same request with this object as the callback. onSuc always posts the container as
 * NET_COME. OnFail posts the Volley error as NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.AdMode;
import com.dorvonix.mode.AdModeContainer;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetMainAdManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public static final String TAG = "GetDisCountListManager";

	public GetMainAdManager(Handler handler, Map<String, String> params,
			boolean iscache) {
		super(handler, params, iscache);

		url = "http://www.server.example:8080/GblScoreWall/gbl?ac=getmainslidad" + getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {

		AdModeContainer mode = new AdModeContainer();

		try {

			JSONObject root = new JSONObject(t);
			parseHead(root, mode);

			// A missing or non-array "list" throws here, and the container is still sent with just
			// the header parsed.
			JSONArray data = root.getJSONArray("list");
			// Entries are appended in reply order; a parse failure stops the loop and keeps the
			// entries already added.
			for (int i = 0; i < data.length(); i++) {
				JSONObject sub_obj = data.getJSONObject(i);
				AdMode sub_mode = new AdMode();
				sub_mode.parse(sub_obj);
				mode.list.add(sub_mode);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		// This is reached whether or not parsing threw, so receivers should not assume the list is
		// complete.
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
		// The new handler, when non-null, replaces the old one for this and all later replies,
		// including reTry.
		if (handlercallback != null)
			super.setHandler(handlercallback);
		NM.getInstance().getNwif().requestString(url, this, iscache);

		P.debug("" + url);

	}

}

/*
 * Fetches the Credits/GetCreditsTop path and turns each object in the reply's "data" array into a
 * UserMode via parseMode. The UserModes are collected in a UserListMode. The URL is fixed in the
 * constructor. get, get(Handler) and reTry send it with this object as the callback. onSuc posts
 * NET_COME with the list, and OnFail posts NET_FAIL with the error.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.UserListMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetRankManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public static final String TAG = "GetRankManager";

	public GetRankManager(Handler handler, Map<String, String> params,
			boolean iscache) {
		super(handler, params, iscache);

		// The base ends in "?", so the params string is appended right after it.
		url = "http://www.server.example:8080/GblScoreWall/Credits/GetCreditsTop?" + getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {

		UserListMode mode = new UserListMode();

		try {
			P.debug(TAG, "" + t);

			JSONObject root = new JSONObject(t);
			parseHead(root, mode);

			// The array key here is "data", not "list"; if it is absent, the exception leaves the
			// list without entries.
			JSONArray data_array = root.getJSONArray("data");

			// Users are appended in reply order, which keeps the server's ranking order; a failure
			// at index i keeps only the users before it.
			for (int i = 0; i < data_array.length(); i++) {
				UserMode umode = new UserMode();
				JSONObject data = data_array.getJSONObject(i);
				umode.parseMode(data);

				mode.list.add(umode);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		// This is sent whether or not parsing threw.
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

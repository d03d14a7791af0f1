/*
 * Fetches the Ad/GetMyAdList path and maps each object in the reply's "data" array field by field
 * onto a MineAdMode. The total count goes into rowcount on the MineAdListMode. The URL is fixed at
 * construction. get, get(Handler) and reTry send it with this object as the callback. onSuc always
 * posts the list as NET_COME, and OnFail posts the error as NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.MineAdListMode;
import com.dorvonix.mode.MineAdMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetMyAdManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public static final String TAG = "GetExChangeManager";

	public GetMyAdManager(Handler handler, Map<String, String> params,
			boolean iscache) {
		super(handler, params, iscache);

		// The base already ends in "?", so getSubUrl's output is appended directly after it.
		url = "http://www.server.example:8080/GblScoreWall/Ad/GetMyAdList?" + getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {

		MineAdListMode mode = new MineAdListMode();

		try {
			P.debug(TAG, "" + t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			// optInt gives 0 when "rowcount" is missing, so a reply without it reports zero rows
			// even if "data" has entries.
			mode.rowcount = root.optInt("rowcount");
			// The array key here is "data", and getJSONArray throws if it is missing, which leaves
			// the list empty apart from the header.
			JSONArray data = root.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject sub_obj = data.getJSONObject(i);

				MineAdMode submode = new MineAdMode();

				// Each field is read with an opt getter, so a missing key yields 0 for ints and an
				// empty string for strings instead of aborting the entry.
				submode.id = sub_obj.optInt("id");
				submode.userid = sub_obj.optInt("userid");
				submode.name = sub_obj.optString("name");
				submode.imgpath = sub_obj.optString("imgpath");
				submode.linkurl = sub_obj.optString("linkurl");
				submode.putvolume = sub_obj.optInt("putvolume");
				submode.starttime = sub_obj.optString("starttime");
				submode.endtime = sub_obj.optString("endtime");
				submode.putareas = sub_obj.optString("putareas");
				submode.cost = sub_obj.optInt("cost");
				submode.everydaycost = sub_obj.optInt("everydaycost");
				// optDouble without a default yields NaN when "clickcost" is missing, unlike the
				// int fields, which fall back to 0.
				submode.clickcost = sub_obj.optDouble("clickcost");
				submode.clicknum = sub_obj.optInt("clicknum");
				// createtime is read as an int, so a non-numeric value in the reply becomes 0.
				submode.createtime = sub_obj.optInt("createtime");
				submode.status = sub_obj.optInt("status");
				submode.F1 = sub_obj.optInt("F1");
				submode.F2 = sub_obj.optInt("F2");
				submode.F3 = sub_obj.optInt("F3");
				submode.F4 = sub_obj.optString("F4");
				submode.F5 = sub_obj.optString("F5");
				submode.F6 = sub_obj.optString("F6");
				submode.F7 = sub_obj.optString("F7");
				submode.F8 = sub_obj.optString("F8");
				submode.F9 = sub_obj.optString("F9");
				submode.F10 = sub_obj.optString("F10");
				submode.F11 = sub_obj.optString("F11");
				submode.F12 = sub_obj.optString("F12");
				submode.balance = sub_obj.optInt("balance");
				submode.curdayclicks = sub_obj.optInt("curdayclicks");
				submode.yesterdayclicks = sub_obj.optInt("yesterdayclicks");

				// An entry is added only after all its fields are read; because the opt getters do
				// not throw, the loop stops only if an element is not an object.
				mode.list.add(submode);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		// This is posted whether or not parsing threw.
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

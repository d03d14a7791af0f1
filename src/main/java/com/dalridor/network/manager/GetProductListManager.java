/*
 * Fetches the getProducts action and fills a ProductListMode with one ProductMode per element of
 * the reply's "list" array. The URL is fixed from the params at construction. get, get(Handler)
 * and reTry send that request with this object as the callback. onSuc posts the result as
 * NET_COME, and OnFail posts the Volley error as NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.ProductListMode;
import com.dorvonix.mode.ProductMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetProductListManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public static final String TAG = "GetProductListManager";

	public GetProductListManager(Handler handler, Map<String, String> params,
			boolean iscache) {
		super(handler, params, iscache);

		url = "http://www.server.example:8080/GblScoreWall/gbl?ac=getProducts" + getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {

		ProductListMode mode = new ProductListMode();

		try {
			P.debug(TAG, "" + t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			
			// getJSONArray throws if "list" is missing or not an array, so the mode then holds
			// only its header.
			JSONArray data = root.getJSONArray("list");
			// Products keep the reply's order; if element i fails to parse, the products before it
			// stay and the rest are skipped.
			for (int i = 0; i < data.length(); i++) {
				JSONObject sub_obj = data.getJSONObject(i);
				ProductMode submode = new ProductMode();
				
				submode.parse(sub_obj);
				
				mode.list.add(submode);
			} 

		} catch (Exception e) {

			e.printStackTrace();
		}

		// This is posted after both full parsing and a caught exception.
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
		// A non-null handler replaces the old one, and it also receives replies from later reTry
		// calls.
		if (handlercallback != null)
			super.setHandler(handlercallback);
		NM.getInstance().getNwif().requestString(url, this, iscache);

		P.debug("" + url);

	}

}

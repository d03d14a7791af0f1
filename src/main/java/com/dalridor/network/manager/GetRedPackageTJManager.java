/*
 * Fetches the getMoneyTj action and turns the reply's flat numeric fields into a fixed list of
 * labelled, iconed entries plus a total. The three static arrays are read by a shared index, so
 * entry i pairs Name[i] with Icon[i] and the reply value under Key[i]. The URL is fixed at
 * construction. get, get(Handler) and reTry send it with this object as the callback. onSuc posts
 * NET_COME, and OnFail posts NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.renren.money.lock.R;
import com.dorvonix.mode.RedPackageTjListMode;
import com.dorvonix.mode.RedPackageTjMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetRedPackageTJManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public static final String TAG = "GetRedPackageTJManager";

	/**
	 * Name, Icon and Key are parallel and must stay the same length and order, because onSuc walks
	 * Name.length and indexes the other two arrays with the same i.
	 */
	public static final String[] Name = { "任务", "解锁", "徒弟提成", "徒孙提成", "其他" };
	public static final int[] Icon = { R.drawable.pay_download, R.drawable.pay_lock,
			R.drawable.pay_share1, R.drawable.pay_share2, R.drawable.pay_other };
	public static final String[] Key = { "taskmoney", "lock", "son",
			"grandson", "other" };

	public GetRedPackageTJManager(Handler handler, Map<String, String> params,
			boolean iscache) {
		super(handler, params, iscache);

		url = "http://www.server.example:8080/GblScoreWall/gbl?ac=getMoneyTj" + getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {

		RedPackageTjListMode mode = new RedPackageTjListMode();

		try {
			P.debug(TAG, "" + t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			
			
			// The entry count comes from Name, not from the reply, so five entries are produced
			// whatever fields the server sends.
			for (int i = 0; i < Name.length; i++) {
				
				RedPackageTjMode submode = new RedPackageTjMode();
				submode.setIcon(Icon[i]);
				submode.setName(Name[i]);
				// optDouble without a default gives NaN for a missing key; for example, a reply
				// lacking "son" makes the third entry NaN rather than 0.
				submode.setValue((float) root.optDouble(Key[i]));
				 
				mode.list.add(submode);
			}
			
			// total is read from the reply rather than summed from the entries, and it is NaN if
			// absent.
			mode.total = (float) root.optDouble("total");

		} catch (Exception e) {

			e.printStackTrace();
		}

		// This is posted even when the JSON failed to parse, in which case the list has no entries
		// and total is unchanged.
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

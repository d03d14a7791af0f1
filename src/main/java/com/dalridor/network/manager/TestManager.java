/*
 * Sends a request to the aa.php path and reports only that it finished. onSuc ignores the reply
 * text and posts NET_COME with a null obj, and OnFail posts the VolleyError as NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class TestManager extends HttpBaseManager implements
		OnSucNetCallback<String> {

	public TestManager(Handler hand, Map<String, String> params,
 boolean iscache) {
		super(hand, params, iscache);
		// Stores itself in the inherited netcallback field; the sends below pass this directly
		// rather than reading it.
		netcallback = this;
		url = BaseUrl + "/aa.php?" + getSubUrl(params);
	}

	@Override
	public void reTry() {
		P.debugi("retry url=" + url);
		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get() {

		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug("" + url);
	}
	@Override
	public void get(Handler handlercallback) {
		if(handlercallback!=null){
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug("" + url);
	}
	@Override
	public void onSuc(String t) {
		P.debug("" + t);
		// obj is null here, so a receiver must not expect a mode from this request.
		sendMessage(NET_COME, null);
	}

	@Override
	public void OnFail(VolleyError ve) {
		sendMessage(NET_FAIL, ve);
	}

}

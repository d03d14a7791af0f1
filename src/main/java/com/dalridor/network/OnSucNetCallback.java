package com.dalridor.network;

import com.android.volley.VolleyError;

/**
 * Result of one request: onSuc with the reply, or OnFail with Volley's error. Both arrive on the
 * main thread.
 */
public interface OnSucNetCallback<T> {

	public void onSuc(T t);

	public void OnFail(VolleyError ve);
}

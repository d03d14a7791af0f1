package com.dalridor.network.manager;

import android.os.Handler;

import java.util.Map;

/**
 * @content 校验短信验证码: a head-only reply, as GetSmsCodeManager reads it
 * 
 */
public class VerfiSmsCodeManager extends GetSmsCodeManager {

	public VerfiSmsCodeManager(Handler hand, Map<String, String> params,
			boolean iscache) {
		super(hand, params, iscache);
		url = BaseUrl + "ac=VerfiSmsCode" + getSubUrl(params);
	}
}

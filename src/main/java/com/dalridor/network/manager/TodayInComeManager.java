package com.dalridor.network.manager;

import android.os.Handler;

import java.util.Map;

/**
 * @content 今日收益: the reply's money is handed on as f_value, as GetLockRightMoneyManager does
 * 
 */
public class TodayInComeManager extends GetLockRightMoneyManager {

	public TodayInComeManager(Handler handler,
			Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);

		url = "http://www.server.example:8080/GblScoreWall/gbl?" + TodayIncome + getSubUrl(params);
	}
}

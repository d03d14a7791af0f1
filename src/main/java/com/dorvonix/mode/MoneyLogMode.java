/*
 * Holds one points record filled from JSON by parse. Its kind is an int in type, drawn from the
 * constants below. compareTo treats all records as equal.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class MoneyLogMode extends BaseMode implements Comparable<MoneyLogMode>{

	public int mid;
	public int adid;
	public int userid;
	public String phone;
	public int type;
	/**
	 * Type codes run from 1 to 13 and then jump to 30 for other entries. parse copies the number
	 * from JSON without checking it against this set.
	 */
	public static final int TYPE_APP_REGIST = 1;// 主app注册赠送积分
	public static final int TYPE_RUN = 2;// 运动记步换取积分
	public static final int TYPE_SON = 3;// 主app子账号注册赠送积分
	public static final int TYPE_GRAND_SON = 4;// 主app子账号的孙子辈注册赠送积分
	public static final int TYPE_MINE_REGIST = 5;// 用户添加因为添加广告所消耗的积分
	public static final int TYPE_WEB_REGIST = 6;// 网站注册
	public static final int TYPE_LOCK_LEFT = 7;// 锁屏想你申请
	public static final int TYPE_LOCK_RIGHT = 8;// 锁屏重阳节申请

	public static final int TYPE_INPUT_USERINFO = 9;// 从其他渠道拿到用户信息
	public static final int TYPE_SCORE_WALL_YOUMI = 10;// 积分墙有米积分
	public static final int TYPE_SCORE_WALL_DIANJOY = 11;// 点乐积分

	public static final int TYPE_SCORE_WALL_BEIDUO = 12;// 悠聚（原北多）积分
	
	public static final int TYPE_LUCKPAN = 13;// 转盘
	
	public static final int TYPE_OTHER = 30;// 其他
	
	
	
	public String mark;
	public float money;
	public String deviceid;
	public String mac;
	public String ua;
	public String ip;
	public long l_createtime;

	/**
	 * Absent keys give 0 for ints, 0L for l_createtime and an empty string for text. For money
	 * they give NaN, because optDouble returns NaN and the float cast keeps it.
	 */
	public void parse(JSONObject json) {
		try {
			mid = json.optInt("mid");
			adid = json.optInt("adid");

			userid = json.optInt("userid");
			phone = json.optString("phone");
			type = json.optInt("type");
			money = (float) json.optDouble("money");
			mark = json.optString("mark");

			deviceid = json.optString("deviceid");
			mac = json.optString("mac");
			ua = json.optString("ua");
			ip = json.optString("ip");
			l_createtime = json.optLong("l_createtime");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int compareTo(MoneyLogMode another) {
		return 0;
	}

}

/*
 * Holds one product filled from JSON by parse. Its kind is an int in type, drawn from the
 * constants below. compareTo treats all products as equal.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class ProductMode extends BaseMode implements Comparable<ProductMode>{

	public int productid;
	public int type;
	public String name;
	public String mark;
	public String info;
	public String picurl;
	public String exchangeinfo;
	public float needmoney;
	public int total;
	public int status;
	public int spend;//已兑换数量
	public long l_createtime;
	
	
	/**
	 * Product kinds run from 1 to 6. parse stores whatever number the JSON holds, without checking
	 * it against these.
	 */
	public static final int TYPE_MOBILE_MONEY = 1;// 充话费
	
	public static final int TYPE_GET_MONEY = 2;// 提现
	
	public static final int TYPE_QQ_BI= 3;// Q币
	
	public static final int TYPE_GOODS= 4;// 实物商品
	

	public static final int TYPE_MOBILE_GPRS = 5;// 流量包
	
	public static final int  TYPE_ZHUANPAN = 6;//转盘
	
	/**
	 * Absent keys fall back to 0 for ints and 0L for l_createtime, an empty string for text, and
	 * NaN for needmoney after the float cast. info is read from JSON after picurl, but the order
	 * has no effect, since each key is read on its own.
	 */
	public void parse(JSONObject json) {
		try {
			productid = json.optInt("productid");
			type = json.optInt("type");
			name = json.optString("name");
			mark = json.optString("mark");
			picurl = json.optString("picurl");
			info = json.optString("info");
			exchangeinfo = json.optString("exchangeinfo");
			needmoney = (float) json.optDouble("needmoney");
			total = json.optInt("total");
			spend = json.optInt("spend");
			status = json.optInt("status");
			l_createtime = json.optLong("l_createtime");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int compareTo(ProductMode another) {
		return 0;
	}

}

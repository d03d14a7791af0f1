/*
 * Holds one exchange log entry that parse copies from same-named JSON keys, with one constant set
 * valued 1 to 5 and another valued 1 to 4; a missing int key reads as 0, outside both ranges.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class ExchangeLogMode extends BaseMode implements Comparable<ExchangeLogMode>{
	private static final long serialVersionUID = 1L;
	
	/**
	 * QQ through BANKID share values 1 to 4 with S_ING through S_BACK_FEE, so a bare number does
	 * not tell the two sets apart.
	 */
	public static final int QQ=1;
	public static final int MOBILE=2;
	public static final int ALIPAY=3;
	public static final int BANKID=4;
	public static final int Address=5;
	
	
	public static final int S_ING=1;
	public static final int S_SUC=2;
	public static final int S_FAIL=3;
	public static final int S_BACK_FEE=4;
	
	
	
	public int exchangeid;
	public int productid;
	public int type;
	public int status;
	public int userid;
	public String phone;
	public String account;
	public String truename;
	public String bankname;
	public String mobile;
	public String address;
	public String postcode;
	public String mark;
	public String info_fail;
	public float needmoney;
	public String deviceid;
	public String mac;
	public String ua;
	public String ip;
	public long l_createtime;
	public long l_processtime;
	
	public void parse(JSONObject jsonObject){
		try {
			// A null jsonObject throws here, before any assignment, and the catch only prints it,
			// so all fields keep their old values.
			exchangeid=jsonObject.optInt("exchangeid");
			productid=jsonObject.optInt("productid");
			type=jsonObject.optInt("type");
			status=jsonObject.optInt("status");
			userid=jsonObject.optInt("userid");
			phone=jsonObject.optString("phone");
			account=jsonObject.optString("account");
			truename=jsonObject.optString("truename");
			bankname=jsonObject.optString("bankname");
			mobile=jsonObject.optString("mobile");
			address=jsonObject.optString("address");
			postcode=jsonObject.optString("postcode");
			mark=jsonObject.optString("mark");
			info_fail=jsonObject.optString("info_fail");
			// needmoney becomes NaN when the key is missing, as optDouble returns NaN and the
			// float cast keeps it.
			needmoney=(float)jsonObject.optDouble("needmoney");
			deviceid=jsonObject.optString("deviceid");
			mac=jsonObject.optString("mac");
			ua=jsonObject.optString("ua");
			ip=jsonObject.optString("ip");
			l_createtime=jsonObject.optLong("l_createtime");
			l_processtime=jsonObject.optLong("l_processtime");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int compareTo(ExchangeLogMode another) {
		return 0;
	}
}

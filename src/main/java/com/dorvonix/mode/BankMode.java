/*
 * Holds one account record that parse copies from JSON, with 0 or an empty string for any missing
 * key.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class BankMode extends BaseMode implements Comparable<BankMode>{
	private static final long serialVersionUID = 1L;
	
	/**
	 * DEFAULT and NORMAL are 1 and 0 while BANKID and ALIPAY are 1 and 2, so the two pairs overlap
	 * at 1 and a bare number cannot tell them apart.
	 */
	public static final int DEFAULT=1;
	public static final int NORMAL=0;
	
	public static final int BANKID=1;
	public static final int ALIPAY=2;
	
	
	public int mid;
	public int userid;
	public String phone;
	public int isdefault;
	public int type;
	public String account;
	public String truename;
	public String bankname;
	public long createtime;
	
	public void parse(JSONObject jsonObject){
		try {
			this.mid=jsonObject.optInt("mid");
			this.userid=jsonObject.optInt("userid");
			this.phone=jsonObject.optString("phone");
			this.isdefault=jsonObject.optInt("isdefault");
			this.type=jsonObject.optInt("type");
			this.account=jsonObject.optString("account");
			this.truename=jsonObject.optString("truename");
			this.bankname=jsonObject.optString("bankname");
			// createtime reads the key l_createtime, not createtime.
			this.createtime=jsonObject.optLong("l_createtime");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int compareTo(BankMode another) {
		return 0;
	}
}

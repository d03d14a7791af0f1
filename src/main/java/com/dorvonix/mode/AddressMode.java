/*
 * Holds one address record that parse copies from same-named JSON keys, with org.json defaults
 * filling gaps: 0 for numbers and an empty string for text.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class AddressMode extends BaseMode implements Comparable<AddressMode>{
	private static final long serialVersionUID = 1L;
	
	public int mid;
	public int userid;
	public String phone;
	public int isdefault;
	public String truename;
	public String mobile;
	public String address;
	public String postcode;
	public long l_createtime;
	
	/**
	 * A null jsonObject throws on the first read and the catch only prints it, so every field
	 * keeps its previous value.
	 */
	public void parse(JSONObject jsonObject){
		try {
			this.mid=jsonObject.optInt("mid");
			this.userid=jsonObject.optInt("userid");
			this.phone=jsonObject.optString("phone");
			this.isdefault=jsonObject.optInt("isdefault");
			this.truename=jsonObject.optString("truename");
			this.mobile=jsonObject.optString("mobile");
			this.address=jsonObject.optString("address");
			this.postcode=jsonObject.optString("postcode");
			this.l_createtime=jsonObject.optLong("l_createtime");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int compareTo(AddressMode another) {
		return 0;
	}
}

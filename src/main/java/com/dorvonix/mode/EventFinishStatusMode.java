/*
 * Holds one record of ids, a name, a phone, two times and a step, all package-private, so only
 * classes in com.dorvonix.mode can read them.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class EventFinishStatusMode extends BaseMode implements Comparable<EventFinishStatusMode>{
	private static final long serialVersionUID = 1L;
	
	int mid;
	int adid;
	String adname;
	int eventid;
	int userid;
	String phone;
	long endtime;
	long l_createdtime;
	int step;
	
	
	/**
	 * Each read falls back to 0 or an empty string on a missing key, and a null jsonObject is only
	 * printed by the catch.
	 */
	public void parse(JSONObject jsonObject){
		try {
			this.mid=jsonObject.optInt("");
			this.adid=jsonObject.optInt("");
			this.adname=jsonObject.optString("");
			this.eventid=jsonObject.optInt("");
			this.userid=jsonObject.optInt("");
			this.phone=jsonObject.optString("");
			this.endtime=jsonObject.optLong("");
			this.l_createdtime=jsonObject.optLong("");
			this.step=jsonObject.optInt("");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public int compareTo(EventFinishStatusMode another) {
		return 0;
	}
}

/*
 * Holds one ad entry that parse reads from JSON, with constants OPEN as 1 and CLOSE as 0; a
 * missing status key reads as 0, the same value as CLOSE.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class LockAdMode extends BaseMode implements Comparable<LockAdMode>{
	public static final int OPEN=1;
	public static final int CLOSE=0;
	
	
	private static final long serialVersionUID = 1L;
	public int mid;
	public int status;
	public String picurl;
	public String jumpurl;
	public float money;
	public long l_createtime;
	
	public void parse(JSONObject jsonObject){
		try {
			mid=jsonObject.optInt("mid");
			status=jsonObject.optInt("status");
			picurl=jsonObject.optString("picurl");
			jumpurl=jsonObject.optString("jumpurl");
			// A missing money key gives NaN, which the float cast keeps.
			money=(float) jsonObject.optDouble("money");
			l_createtime=jsonObject.optLong("l_createtime");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public int compareTo(LockAdMode another) {
		return 0;
	}
}

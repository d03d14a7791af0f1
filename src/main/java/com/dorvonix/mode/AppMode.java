/*
 * Holds one app ad entry that parse copies from JSON keys, mostly of the same name, falling back
 * to 0 or an empty string for a missing key.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class AppMode extends BaseMode implements Comparable<AppMode>{
	private static final long serialVersionUID = 1L;
	
	public int adid;
	public int adstatus;
	public int adtype;
	public int adsize;
	public String adname;
	public String adpkg;
	public String url;
	public String iconurl;
	public String picurl;
	public String info;
	public String otherinfo;
	public String areids;
	public int clickcount;
	public float maxmoney;
	public long createdtime;
	
	public void parse(JSONObject jsonObject){
		try {
			this.adid=jsonObject.optInt("adid");
			this.adstatus=jsonObject.optInt("adstatus");
			this.adtype=jsonObject.optInt("adtype");
			this.adsize=jsonObject.optInt("adsize");
			this.adname=jsonObject.optString("adname");
			this.adpkg=jsonObject.optString("adpkg");
			this.url=jsonObject.optString("url");
			this.iconurl=jsonObject.optString("iconurl");
			this.picurl=jsonObject.optString("picurl");
			this.info=jsonObject.optString("info");
			this.otherinfo=jsonObject.optString("otherinfo");
			this.areids=jsonObject.optString("areids");
			this.clickcount=jsonObject.optInt("clickcount");
			// optDouble yields NaN for a missing or non-numeric maxmoney, and the float cast keeps
			// NaN, so an absent value reads as NaN, not 0.
			this.maxmoney=(float)jsonObject.optDouble("maxmoney");
			// The key is l_createdtime, with the l_ prefix the field name lacks.
			this.createdtime=jsonObject.optLong("l_createdtime");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int compareTo(AppMode another) {
		return 0;
	}
}

/*
 * One ad entry; parse fills only url from picurl and data from jumpurl, and this public data field
 * hides BaseMode's private one, which getData still returns.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class AdMode extends BaseMode implements Comparable<AdMode>{
	private static final long serialVersionUID = 1L;
	public int recordid;
	public String type;
	public String url;
	public String data;
	public int createdate;
	
	public void parse(JSONObject jsonObject){
		try {
			url=jsonObject.optString("picurl");
			data=jsonObject.optString("jumpurl");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int compareTo(AdMode another) {
		return 0;
	}
}

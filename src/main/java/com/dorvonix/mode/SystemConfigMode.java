/*
 * Holds configuration values read from a JSON object. These are left and right counts and money
 * amounts, three level scale factors, invite amounts, a download URL, a version number and tip
 * text. parse fills the fields. print logs them all on one line through P.debug except id and
 * inputuserinfomoney.
 */
package com.dorvonix.mode;

import org.json.JSONObject;
import com.dorvonix.util.P;

public class SystemConfigMode extends BaseMode implements Comparable<SystemConfigMode> {

	public int id;
	public int leftcount;
	public int rightcount;
	public float left_money;
	public float right_money;
	public float level0scale;
	public float level1scale;
	public float level2scale;
	public float invite;
	public float beinvited;
	public float inputuserinfomoney;
	public String downloadurl;
	/**
	 * Starts empty, but parse replaces it with optString, which gives an empty string when the key
	 * is missing.
	 */
	public String tips = "";
	public int version;
	
	public void print(){
		P.debug("SystemConfig", "leftcount=" + leftcount + " "
				+ "rightcount=" + rightcount + " "
				+ "left_money=" + left_money + " "
				+ "right_money=" + right_money + " "
				+ "level0scale=" + level0scale + " "
				+ "level1scale=" + level1scale + " "
				+ "level2scale=" + level2scale + " "
				+ "invite=" + invite + " "
				+ "beinvited=" + beinvited + " "
				+ "downloadurl=" + downloadurl + " "
				+ "version=" + version + " "
				+ "tips=" + tips + " ");
	}
	
	/**
	 * @param jsobj
	 */
	public void parse(JSONObject jsobj){
		try {
			// optInt gives 0 for a missing or non-numeric key, so counts and version fall back to
			// zero.
			this.id = jsobj.optInt("id");
			this.leftcount = jsobj.optInt("leftcount");
			this.rightcount = jsobj.optInt("rightcount");
			// optDouble gives NaN for a missing key and the float cast keeps NaN, so a missing
			// amount reads as NaN, not zero.
			this.left_money = (float)jsobj.optDouble("left_money");
			this.right_money = (float)jsobj.optDouble("right_money");
			this.level0scale = (float)jsobj.optDouble("level0scale");
			this.level1scale = (float)jsobj.optDouble("level1scale");
			this.level2scale = (float)jsobj.optDouble("level2scale");
			this.invite = (float)jsobj.optDouble("invite");
			this.beinvited = (float)jsobj.optDouble("beinvited");
			this.inputuserinfomoney = (float)jsobj.optDouble("inputuserinfomoney");
			this.downloadurl = jsobj.optString("downloadurl");
			this.version = jsobj.optInt("version");
			this.tips = jsobj.optString("tips");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int compareTo(SystemConfigMode another) {
		return 0;
	}

}

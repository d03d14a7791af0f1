/*
 * Holds one record that parse fills from a JSON object. compareTo treats all records as equal.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class LuckPanLogMode extends BaseMode implements Comparable<LuckPanLogMode>{

	private static final long serialVersionUID = 1L;
	public int id;
	public int userid;
	public String phone;
	public int count;
	public float money;
	public float totalmoney;
	public String date;

	/**
	 * Each absent key falls back to the org.json default: 0 for ints and an empty string for text.
	 * money and totalmoney become NaN, since optDouble yields NaN and the float cast keeps it.
	 */
	public void parse(JSONObject json) {
		try {
			id = json.optInt("id");
			userid = json.optInt("userid");
			phone = json.optString("phone");
			count = json.optInt("count");
			money = (float) json.optDouble("money");
			totalmoney = (float) json.optDouble("totalmoney");
			date = json.optString("date");;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int compareTo(LuckPanLogMode another) {
		return 0;
	}
}

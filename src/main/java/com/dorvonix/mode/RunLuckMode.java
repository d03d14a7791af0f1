/*
 * Holds the fields of one JSON result, filled by parse, with an optional nested user built through
 * UserMode.parseMode.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class RunLuckMode extends BaseMode implements Comparable<RunLuckMode> {

	private static final long serialVersionUID = 1L;

	public double totalmoney;
	public String message;
	public int count;
	public double income;
	public double money;
	public int random;
	public double cost;
	public UserMode user = null;

	public void parse(JSONObject jsobj) {
		try {
			// optDouble gives NaN and optInt gives 0 for absent or non-numeric keys, so missing
			// numbers never throw here.
			this.totalmoney = jsobj.optDouble("totalmoney");
			this.message = jsobj.optString("message");
			this.count = jsobj.optInt("count");
			this.income = jsobj.optDouble("income");
			this.money = jsobj.optDouble("money");
			this.random = jsobj.optInt("random");
			this.cost = jsobj.optDouble("cost");
			JSONObject userobj = jsobj.optJSONObject("user");
			// user stays null when the object has no user entry.
			if (userobj != null) {
				user = new UserMode();
				user.parseMode(userobj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int compareTo(RunLuckMode another) {
		return 0;
	}

}

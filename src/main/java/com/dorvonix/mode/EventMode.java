/*
 * Holds one event entry that parse fills from JSON and print dumps as a single line of name=value
 * pairs.
 */
package com.dorvonix.mode;

import org.json.JSONObject;
import com.dorvonix.util.P;

import java.util.Date;

public class EventMode extends BaseMode implements Comparable<EventMode>{
	private static final long serialVersionUID = 1L;
	
	public int eventid ;
	public int eventtype ;
	public int expday ;//到期时间
	public int step ;
	public String eventname ;
	public float money ;
	public int adid ;
	public String adname ;
	public String adpkg ;
	/**
	 * parse never assigns this Date, and print shows it instead of l_createtime, so print reports
	 * null for it until it is assigned.
	 */
	public Date createtime ;
	public long l_createtime;
	
	/**
	 * Passes the built line to P.debug with the string EventMode as first argument.
	 */
	public void print(){
		P.debug("EventMode", "eventid="+eventid+" "
				+"eventtype="+eventtype+" "
				+"expday="+expday+" "
				+"step="+step+" "
				+"eventname="+eventname+" "
				+"money="+money+" "
				+"adid="+adid+" "
				+"adname="+adname+" "
				+"adpkg="+adpkg+" "
				+"createtime="+createtime+" ");
	}
	
	public void parse(JSONObject jsonObject){
		try {
			this.eventid=jsonObject.optInt("eventid");
			this.eventtype=jsonObject.optInt("eventtype");
			this.expday=jsonObject.optInt("expday");
			this.step=jsonObject.optInt("step");
			this.eventname=jsonObject.optString("eventname");
			// A missing money key gives NaN through optDouble, which the float cast keeps.
			this.money=(float)jsonObject.optDouble("money");
			this.adid=jsonObject.optInt("adid");
			this.adname=jsonObject.optString("adname");
			this.adpkg=jsonObject.optString("adpkg");
			this.l_createtime=(jsonObject.optLong("l_createtime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int compareTo(EventMode another) {
		return 0;
	}
}

/*
 * Common parent of every record and list here: it carries a network result code and message plus
 * spare value slots, and being Serializable lets subclasses pass through Java serialization.
 */
package com.dorvonix.mode;

import java.io.Serializable;

public class BaseMode implements Serializable{
	
	/**
	 * netCode_Suc and netCode_Fail are 200 and 404; netCode itself starts at 0, which matches
	 * neither until set.
	 */
	public static final int netCode_Suc=200;
	public static final int netCode_Fail=404;
	
	private static final long serialVersionUID = 1L;
	private int netCode;
	/**
	 * Starts as an empty string, so getNetMessage gives an empty string rather than null unless
	 * null is set.
	 */
	private String netMessage="";
	private String obj1;
	private String uuid;
	
	private String data;
	private int s_value;
	private long curtime;
	private float f_value;
		
	
	public int getNetCode() {
		return netCode;
	}
	public void setNetCode(int netCode) {
		this.netCode = netCode;
	}
	public String getNetMessage() {
		return netMessage;
	}
	public void setNetMessage(String netMessage) {
		this.netMessage = netMessage;
	}
	public String getObj1() {
		return obj1;
	}
	public void setObj1(String obj1) {
		this.obj1 = obj1;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public int getS_value() {
		return s_value;
	}
	public void setS_value(int s_value) {
		this.s_value = s_value;
	}
	public long getCurtime() {
		return curtime;
	}
	public void setCurtime(long curtime) {
		this.curtime = curtime;
	}
	public float getF_value() {
		return f_value;
	}
	public void setF_value(float f_value) {
		this.f_value = f_value;
	}
	
}

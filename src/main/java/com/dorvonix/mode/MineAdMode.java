/*
 * Holds one ad entry as public fields. Its review state is an int code in status. compareTo ranks
 * every entry as equal.
 */
package com.dorvonix.mode;

public class MineAdMode extends BaseMode implements Comparable<MineAdMode>{

	private static final long serialVersionUID = 1L;
	public String name;
	public String starttime;
	public String endtime;
	public int putvolume;
	public int clicknum;
	public String putareas;
	public double clickcost;
	public int cost;
	public int status;//1 驳回 2 审核中  3 已通过
	public String imgpath;
	public String linkurl;
	
	public String F5;// 点击消耗的积分
	public int F3;// 单日花费
	public int F1;
	public String F4;
	
	public int F2;
	public String F6;
	public String F7;
	
	public String F8;
	public String F9;
	public String F10;
	public String F11;
	public String F12;
	
	public int id;
	public int userid;
	public int createtime;
	

	public int everydaycost;// 每天固定扣多少积分
	public int balance;// 余额
	public int curdayclicks;// 今日点击
	public int yesterdayclicks;// 昨日点击
	/**
	 * These codes match the values noted on status. ING, FAIL and SUC are the display labels that
	 * pair by name with SH_TYPE_ING, SH_TYPE_FAIL and SH_TYPE_SUC.
	 */
	public static final int SH_TYPE_FAIL = 1;
	public static final int SH_TYPE_ING = 2;
	public static final int SH_TYPE_SUC = 3;
	
	public static final String ING = "审核中";
	public static final String FAIL = "审核驳回";
	public static final String SUC = "审核通过";

	public static final String Split = ",";

	
	@Override
	public int compareTo(MineAdMode another) {
		return 0;
	}
}

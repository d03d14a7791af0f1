/*
 * Holds one order as public fields, with int codes for its type and status. compareTo ranks every
 * order as equal.
 */
package com.dorvonix.mode;

public class OrderMode extends BaseMode implements Comparable<OrderMode>{

	private static final long serialVersionUID = 1L;
	public int recordid;
	public int userid;
	public int goodsid;
	public String goodsname;
	public int num;
	public int status;
	
	public String haoma;
	public String orderno;//订单号
	public int createdate;
	public int updatedate;
	
	
	
	public int type;//TYPE_ALIPAY = 3;        TYPE_QQ = 2;       TYPE_MOBILE = 1;  
	
	
	@Override
	public int compareTo(OrderMode another) {
		return 0;
	}

	public String tips;
	
	public String name;
	
	/**
	 * Values for type. TYPE_TRANSE adds 4 to the three listed in the comment on the type field.
	 */
	public static final int TYPE_MOBILE = 1;
	public static final int TYPE_QQ = 2;
	public static final int TYPE_ALIPAY = 3;
	public static final int TYPE_TRANSE = 4;
	
	
	// 1完成 2失败 3等待
	
	public static final int FINISHED = 1;
	/**
	 * FAIL and ING follow FINISHED as status codes 1 to 3. BACK_FEE takes 10, outside that run.
	 */
	public static final int FAIL = 2;
	public static final int ING = 3;
	public static final int BACK_FEE = 10;
	
	
	
}

/*
 * Holds one exchange option with no parse method, so its public fields are assigned directly;
 * price is kept as text while credits is an int.
 */
package com.dorvonix.mode;

public class ExchangeConfigMode extends BaseMode implements Comparable<ExchangeConfigMode>{
	private static final long serialVersionUID = 1L;
	
	public int goodsid;
	public int type;
	public int number;//数量
	public int credits;//需要兑换的积分
	public String remark;
	public int usenum;
	public String pic;
	public String price;
	public int status;
	public int createdate;
	public String yunyinshang;
	public String name="联通-100";
	
	@Override
	public int compareTo(ExchangeConfigMode another) {
		return 0;
	}
	
}

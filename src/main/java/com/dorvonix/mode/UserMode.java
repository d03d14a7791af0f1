/*
 * Holds one user's account record: identity and contact, invite linkage, status, balances, device
 * and login data, and profile preferences. parseMode copies every field from a JSON object except
 * id, iother1 and sother1, using opt getters so missing keys never throw. print logs a subset
 * through P.debug. The rest of the class is plain getters and setters.
 */
package com.dorvonix.mode;

import org.json.JSONObject;
import com.dorvonix.util.P;

public class UserMode extends BaseMode implements Comparable<UserMode> {

	private static final long serialVersionUID = 1L;

	/**
	 * Status values for user_status; nothing in this class checks that a stored status is one of
	 * them.
	 */
	public static final int CLOSE = 0;
	public static final int OPEN = 1;
	public static final int CHECK = 2;
	
	private int id;

	private int userid;

	private String phone;

	private String nickname;

	private String password;

	private String headurl;

	private int inviter_code;

	/**
	 * OPEN only for a new object. parseMode overwrites it with optInt, so a response without
	 * user_status leaves 0, which equals CLOSE.
	 */
	private int user_status = OPEN;

	private String arecode;

	private String arename;

	private float totalmoney;

	private float currentmoney;

	private String deviceid;

	private String mac;

	private String ua;

	private String ip;

	private long registtime;

	private long logintime;

	private int logincount;

	private int ispayinvitemoney;

	private int userid_pre;
	
	private int iother1;
	
	private String sother1;
	
	/**
	 * sex through likemoney have package access, unlike the private fields above, so classes in
	 * com.dorvonix.mode can read them directly.
	 */
	int sex;
	
	String birthday;
	
	int likemovie;
	
	int likegame;
	
	int likepay;
	
	int likemoney;
	
	/**
	 * Logs userid, phone, userid_pre, inviter_code, status, deviceid and both times; the other
	 * fields are left out.
	 */
	public void print(){
		P.debug("UserMode", "userid=" + userid + " "
				+ "phone=" + phone + " "
				+ "userid_pre=" + userid_pre + " "
				+ "inviter_code=" + inviter_code + " "
				+ "user_status=" + user_status + " "
				+ "deviceid=" + deviceid + " "
				+ "registtime=" + registtime + " "
				+ "logintime=" + logintime + " ");
	}
	
	/**
	 * 解析当前用户信息
	 * @param jsobj
	 */
	public void parseMode(JSONObject jsobj){
		try {
			// Each missing key overwrites the field with the opt default: 0 for ints and longs,
			// empty for strings, NaN for doubles. A partial object therefore does not keep earlier
			// values.
			this.inviter_code = jsobj.optInt("inviter_code");
			this.userid = jsobj.optInt("userid");
			this.nickname = jsobj.optString("nickname");
			this.headurl = jsobj.optString("headurl");
			this.password = jsobj.optString("password");
			this.arecode = jsobj.optString("arecode");
			this.arename = jsobj.optString("arename");
			this.userid_pre = jsobj.optInt("userid_pre");
			this.ip = jsobj.optString("ip");
			this.logincount = jsobj.optInt("logincount");
			this.ispayinvitemoney = jsobj.optInt("ispayinvitemoney");
			this.ua = jsobj.optString("ua");
			// The times come from the l_registtime and l_logintime keys, not from keys matching
			// the field names.
			this.registtime = jsobj.optLong("l_registtime");
			this.logintime = jsobj.optLong("l_logintime");
			// Balances are read as double and narrowed to float, so 0.1 is stored as about
			// 0.100000001.
			this.totalmoney = (float)jsobj.optDouble("totalmoney");
			this.currentmoney = (float)jsobj.optDouble("currentmoney");
			this.deviceid = jsobj.optString("deviceid");
			this.mac = jsobj.optString("mac");
			this.phone = jsobj.optString("phone");
			this.user_status= jsobj.optInt("user_status");
			this.sex = jsobj.optInt("sex");
			this.birthday = jsobj.optString("birthday");
			this.likemovie = jsobj.optInt("likemovie");
			this.likegame = jsobj.optInt("likegame");
			this.likepay = jsobj.optInt("likepay");
			this.likemoney = jsobj.optInt("likemoney");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * parseMode never sets id; only setId changes it.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public int getUserid_pre() {
		return userid_pre;
	}

	public void setUserid_pre(int userid_pre) {
		this.userid_pre = userid_pre;
	}

	public int getInviter_code() {
		return inviter_code;
	}

	public void setInviter_code(int inviter_code) {
		this.inviter_code = inviter_code;
	}

	public int getUser_status() {
		return user_status;
	}

	public void setUser_status(int user_status) {
		this.user_status = user_status;
	}

	public String getArecode() {
		return arecode;
	}

	public void setArecode(String arecode) {
		this.arecode = arecode;
	}

	public String getArename() {
		return arename;
	}

	public void setArename(String arename) {
		this.arename = arename;
	}

	public float getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(float totalmoney) {
		this.totalmoney = totalmoney;
	}

	public float getCurrentmoney() {
		return currentmoney;
	}

	public void setCurrentmoney(float currentmoney) {
		this.currentmoney = currentmoney;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getUa() {
		return ua;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public long getRegisttime() {
		return registtime;
	}

	public void setRegisttime(long registtime) {
		this.registtime = registtime;
	}

	public long getLogintime() {
		return logintime;
	}

	public void setLogintime(long logintime) {
		this.logintime = logintime;
	}

	public int getLogincount() {
		return logincount;
	}

	public void setLogincount(int logincount) {
		this.logincount = logincount;
	}

	public int getIspayinvitemoney() {
		return ispayinvitemoney;
	}

	public void setIspayinvitemoney(int ispayinvitemoney) {
		this.ispayinvitemoney = ispayinvitemoney;
	}

	/**
	 * sother1 and iother1 change only through these setters; parseMode leaves them as they were.
	 */
	public String getSother1() {
		return sother1;
	}

	public void setSother1(String sother1) {
		this.sother1 = sother1;
	}

	public int getIother1() {
		return iother1;
	}

	public void setIother1(int iother1) {
		this.iother1 = iother1;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getLikemovie() {
		return likemovie;
	}

	public void setLikemovie(int likemovie) {
		this.likemovie = likemovie;
	}

	public int getLikegame() {
		return likegame;
	}

	public void setLikegame(int likegame) {
		this.likegame = likegame;
	}

	public int getLikepay() {
		return likepay;
	}

	public void setLikepay(int likepay) {
		this.likepay = likepay;
	}

	public int getLikemoney() {
		return likemoney;
	}

	public void setLikemoney(int likemoney) {
		this.likemoney = likemoney;
	}

	/**
	 * Returns 0 for every pair, so a stable sort of UserMode objects keeps their existing order.
	 */
	@Override
	public int compareTo(UserMode another) {
		return 0;
	}

}

/*
 * Keeps app settings as one flat record of ints and strings and saves it to a private app file in
 * a fixed binary order. saveConfig writes the fields in that order. readLockConfig starts from a
 * default instance and overwrites the fields as it reads them back. getLockConfig caches the first
 * result it reads in a static field. A second file holds a counted list of strings, written by
 * writeWallTypeList and read by getWallType. A field added to the record must go at the same
 * position in both save and read, or every later value is read from the wrong bytes.
 */
package com.dorvonix.mode;

import android.content.Context;

import com.dorvonix.util.P;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LockConfigMode extends BaseMode implements Comparable<LockConfigMode>{

	private static final long serialVersionUID = 1L;
	public int leftad;//左侧滑发广告时间间隔
	public int leftnum;//左侧滑 弹几次申请框
	public int lefttimespan;//左侧滑 申请框间隔时间 0为不弹
	public int openlock;//0关闭锁屏 1为启用
	public int openlocknum;//锁屏5分钟弹几次
	public int openlocktimespan;//锁屏5分钟间隔时间
	public int firstreg;//首次注册赠送积分
	public int firstwithdrawlimit;//第一次提现限额
	
	
	public int beinvite;// 被邀请者注册成功后，邀请人得到的积分
	public int invite;// 邀请好友注册，注册成功后，被邀请者得到的积分
	
	public int youmiadrate;
	public int datouniaoadrate;
	public int dianyuadrate;
	public int duomengadrate;
	
	public int youmirate=5;// 积分墙兑换的比例
	public int datouniaorate=5;// 积分墙兑换的比例
	public int dianyurate=5;// 积分墙兑换的比例
	public int duomengrate=5;// 积分墙兑换的比例
	
	public String appaddress;// 下载App的地址
	
	public int minadprice;//点击下载发布广告时，要输入的最少金额
	public int minadclickadprice;//积分广告主输入的最少金额
	public int mineverydayadprice;//积分广告主 每天添加的最少金额
	
	public int transferlimit;//每天转账限额
	
	public String s_other1 = "";
	public String s_other2 = "";
	
	public int i_other1;
	public int i_other2;
	public int i_other3;

	private static final String WallTypePath = "walltype.text";

	/**
	 * These values are what readLockConfig returns for fields it could not read. With no file at
	 * all, the four ad-rate fields are 1, the four rate fields are 5, appaddress is null, s_other1
	 * and s_other2 are empty strings, and every other int is 0.
	 */
	public LockConfigMode() {
		
		youmiadrate = 1;
		datouniaoadrate = 1;
		dianyuadrate = 1;
		duomengadrate = 1;
		
		youmirate = 5;
		datouniaorate = 5;
		dianyurate = 5;
		duomengrate = 5;
	}


	@Override
	public String toString() {
		return "leftad=" + leftad + "\n" + "leftnum=" + leftnum + "\n"
				+ "lefttimespan=" + lefttimespan + "\n" + "openlock="
				+ openlock + "\n" + "openlocknum=" + openlocknum + "\n"
				+ "openlocktimespan=" + openlocktimespan + "\n";
	}

	public static final String PATH = "lockconfig.obj";

	static LockConfigMode lockconfig;
	
	/**
	 * Synchronized, so threads calling at the same moment trigger a single file read. saveConfig
	 * never updates this cache, so later calls keep returning the object from the first read.
	 */
	public static synchronized LockConfigMode getLockConfig(Context context) {
		if (lockconfig == null) {
			lockconfig = readLockConfig(context);
		}
		return lockconfig;
	}

	// 保存锁屏配置
	public static LockConfigMode saveConfig(Context context,
			LockConfigMode config) {
		DataOutputStream dataOutputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			// MODE_PRIVATE replaces the file's earlier contents instead of appending, so each save
			// is a full rewrite.
			fileOutputStream = context.openFileOutput(PATH,Context.MODE_PRIVATE);
			dataOutputStream = new DataOutputStream(fileOutputStream);
			// Each int takes four big-endian bytes. The order of these writes is the file format
			// and must match the reads in readLockConfig one for one.
			dataOutputStream.writeInt(config.leftad);
			dataOutputStream.writeInt(config.leftnum);
			dataOutputStream.writeInt(config.lefttimespan);
			dataOutputStream.writeInt(config.openlock);
			dataOutputStream.writeInt(config.openlocknum);
			dataOutputStream.writeInt(config.openlocktimespan);
			dataOutputStream.writeInt(config.firstreg);
			dataOutputStream.writeInt(config.firstwithdrawlimit);
			
			dataOutputStream.writeInt(config.beinvite);
			dataOutputStream.writeInt(config.invite);
			
			dataOutputStream.writeInt(config.youmiadrate);
			dataOutputStream.writeInt(config.datouniaoadrate);
			dataOutputStream.writeInt(config.dianyuadrate);
			dataOutputStream.writeInt(config.duomengadrate);
			
			dataOutputStream.writeInt(config.youmirate);
			dataOutputStream.writeInt(config.datouniaorate);
			dataOutputStream.writeInt(config.dianyurate);
			dataOutputStream.writeInt(config.duomengrate);
			
			// writeUTF stores a two-byte length and then modified UTF-8 bytes. It throws on a null
			// string, and the catch below then leaves the file holding only the values written
			// before this one.
			dataOutputStream.writeUTF(config.appaddress);
			
			dataOutputStream.writeInt(config.minadprice);
			
			dataOutputStream.writeInt(config.minadclickadprice);
			
			dataOutputStream.writeInt(config.mineverydayadprice);
		
			dataOutputStream.writeInt(config.transferlimit);
			
			dataOutputStream.writeInt(config.i_other1);
			dataOutputStream.writeInt(config.i_other2);
			
			dataOutputStream.writeInt(config.i_other3);
			
			dataOutputStream.writeUTF(config.s_other1);
			dataOutputStream.writeUTF(config.s_other2);
			
			

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fileOutputStream.close();
				dataOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns the object that was passed in, whether or not the write succeeded.
		return config;
	}

	// 读取锁屏配置
	public static LockConfigMode readLockConfig(Context context) {
		// A read that fails part way leaves the earlier fields filled from the file and the later
		// ones at their constructor values. For example, a file holding only the first eight ints
		// loads those eight, leaves beinvite and invite at 0, and leaves the rates at 1 and 5.
		LockConfigMode config = new LockConfigMode();
		FileInputStream fileInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			fileInputStream = context.openFileInput(PATH);
			dataInputStream = new DataInputStream(fileInputStream);
			config.leftad = dataInputStream.readInt();
			config.leftnum = dataInputStream.readInt();
			config.lefttimespan = dataInputStream.readInt();
			config.openlock = dataInputStream.readInt();
			config.openlocknum = dataInputStream.readInt();
			config.openlocktimespan = dataInputStream.readInt();
			config.firstreg = dataInputStream.readInt();
			config.firstwithdrawlimit = dataInputStream.readInt();

			config.beinvite = dataInputStream.readInt();
			config.invite = dataInputStream.readInt();
			
			config.youmiadrate = dataInputStream.readInt();
			config.datouniaoadrate = dataInputStream.readInt();
			config.dianyuadrate = dataInputStream.readInt();
			config.duomengadrate = dataInputStream.readInt();
			
			config.youmirate = dataInputStream.readInt();
			config.datouniaorate = dataInputStream.readInt();
			config.dianyurate = dataInputStream.readInt();
			config.duomengrate = dataInputStream.readInt();
			
			config.appaddress = dataInputStream.readUTF();
			
			config.minadprice = dataInputStream.readInt();
			
			config.minadclickadprice = dataInputStream.readInt();
			
			config.mineverydayadprice = dataInputStream.readInt();
			
			config.transferlimit = dataInputStream.readInt();
			
			config.i_other1 = dataInputStream.readInt();
			config.i_other2 = dataInputStream.readInt();
			
			config.i_other3 = dataInputStream.readInt();
			
			config.s_other1 = dataInputStream.readUTF();
			config.s_other2 = dataInputStream.readUTF();
			
		} catch (Exception e) {
			// A missing file or an early end of file lands here. The error is only logged, and the
			// partly filled config is still returned.
			P.debug("209 lockconfigmode",e.toString()+"");
		} finally {
			try {
				if(fileInputStream!=null){
				fileInputStream.close();
				}
				if(dataInputStream!=null){
				dataInputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config;
	}
	
	// 读取积分墙分类
		public List<String> getWallType(Context context) {
			List<String> list = new ArrayList<String>();
			FileInputStream fileInputStream = null;
			DataInputStream dataInputStream = null;
			try {
				fileInputStream = context.openFileInput(WallTypePath);
				dataInputStream = new DataInputStream(fileInputStream);
				int size =dataInputStream.readInt();
				for(int i=0;i<size;i++){
					String msg = dataInputStream.readUTF();
					list.add(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(fileInputStream!=null){
						fileInputStream.close();
					}
					if(dataInputStream!=null){
						dataInputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		}
		// 写入积分墙分类
		public void writeWallTypeList(Context context, List<String> list) {
			DataOutputStream dataOutputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = context.openFileOutput(WallTypePath,Context.MODE_PRIVATE);
				dataOutputStream = new DataOutputStream(fileOutputStream);
				dataOutputStream.writeInt(list.size());
				for(int i=0;i<list.size();i++){
					// Concatenating with an empty string turns a null entry into the text "null"
					// instead of letting writeUTF throw.
					String msg ="" + list.get(i);
					dataOutputStream.writeUTF(msg);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(fileOutputStream!=null){
						fileOutputStream.close();
					}
					if(dataOutputStream!=null){
						dataOutputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}



	@Override
	public int compareTo(LockConfigMode another) {
		return 0;
	}

}

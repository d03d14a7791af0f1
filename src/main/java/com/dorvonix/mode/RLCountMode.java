/*
 * Holds a per-day left count, right count and their two times, and keeps them in a small private
 * app file. getRLCount loads one shared instance through readRL on first use, and saveRL writes
 * the fields and then replaces that shared instance. The file has no field names: it is curDay as
 * modified UTF-8, then two ints, then two longs. readRL must therefore read in exactly the order
 * saveRL writes.
 */
package com.dorvonix.mode;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class RLCountMode extends BaseMode implements Comparable<RLCountMode>{

	private static final long serialVersionUID = 1L;
	
	public static final String PATH = "rlcount.obj";
	
	public String curDay = "";
	public int leftcount;
	public int rightcount;
	public long lefttime;
	public long righttime;
	
	@Override
	public String toString() {
		return "curDay=" + curDay + "\nleftcount=" + leftcount
				+ "\nrightcount=" + rightcount + "\nlefttime=" + lefttime
				+ "\nrighttime=" + righttime + "\n";
	}

	@Override
	public int compareTo(RLCountMode another) {
		return 0;
	}
	

	/**
	 * Shared instance returned by getRLCount. A call to readRL by itself does not set it; saveRL
	 * sets it after a full write.
	 */
	static RLCountMode rlCount = null;
	public static synchronized RLCountMode getRLCount(Context con){
		if (rlCount==null) {
			rlCount = readRL(con);
		}
		return rlCount;
	}
	
	/**
	 * 保存左右计数信息
	 * @param context
	 * @param rlMode
	 * @return
	 */
	public static RLCountMode saveRL(Context context,RLCountMode rlMode) {
		FileOutputStream fout = null;
		DataOutputStream out = null;
		try {
			fout = context.openFileOutput(PATH, Context.MODE_PRIVATE);
			out = new DataOutputStream(fout);
			out.writeUTF(rlMode.curDay);
			out.writeInt(rlMode.leftcount);
			out.writeInt(rlMode.rightcount);
			out.writeLong(rlMode.lefttime);
			out.writeLong(rlMode.righttime);
			// Reached only after all five writes succeed, so a failed write leaves the shared
			// instance as it was.
			rlCount = rlMode;
			return rlMode;
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				fout.close();
				out.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return rlMode;
	}
	
	/**
	 * 读取左右计数信息
	 * @param context
	 * @return
	 */
	public static RLCountMode readRL(Context context) {
		// Any read failure is caught, for example a missing file on first run. Fields not yet read
		// keep their defaults: curDay stays empty and the counts and times stay zero.
		RLCountMode rlMode = new RLCountMode();
		DataInputStream in = null;
		FileInputStream fin = null;
		try {
			fin = context.openFileInput(PATH);
			in = new DataInputStream(fin);
			rlMode.curDay = in.readUTF();
			rlMode.leftcount = in.readInt();
			rlMode.rightcount = in.readInt();
			rlMode.lefttime = in.readLong();
			rlMode.righttime = in.readLong();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (fin != null) {
					fin.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rlMode;
	}
}

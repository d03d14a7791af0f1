/*
 * Keeps setting flags and spare int and string slots in a private app file, with a shared copy
 * loaded on demand. getSetConfig loads that copy once through readLockConfig, which also stores
 * whatever it reads as the shared copy. saveConfig only writes the file and does not touch the
 * shared copy. The stream has no field names, so the field order in saveConfig and readLockConfig
 * must match exactly.
 */
package com.dorvonix.mode;

import android.content.Context;

import com.dorvonix.util.P;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SetConfigMode extends BaseMode implements Comparable<SetConfigMode>{

	private static final long serialVersionUID = 1L;

	public static final String PATH = "setconfig.obj";

	/**
	 * These defaults are what readLockConfig returns for any field it could not read. With no file
	 * yet, the result has lockscreen off and vibration, isSll and notice on.
	 */
	public boolean isopenlockscreen = false;
	public boolean isVibration = true;
	public boolean isSll = true;
	public boolean isNotice = true;
	
	public int i_other1;
	public int i_other2;
	public int i_other3;
	/**
	 * writeUTF throws on a null string, so these must stay non-null for saveConfig to write the
	 * whole file.
	 */
	public String s_other1 = "";
	public String s_other2 = "";
	

	@Override
	public int compareTo(SetConfigMode another) {
		return 0;
	}

	/**
	 * Shared copy returned by getSetConfig. Every readLockConfig call replaces it, including one
	 * that fell back to defaults.
	 */
	static SetConfigMode lockconfig = null;

	public static synchronized SetConfigMode getSetConfig(Context con) {
		if (lockconfig == null) {
			lockconfig = readLockConfig(con);
		}
		return lockconfig;
	}

	/**
	 * 保存设置信息
	 * 
	 * @param context
	 * @param lockconfigmode
	 * @return
	 */
	public static SetConfigMode saveConfig(Context context, SetConfigMode lockconfigmode) {
		FileOutputStream fout = null;
		DataOutputStream out = null;
		try {
			fout = context.openFileOutput(PATH, Context.MODE_PRIVATE);
			out = new DataOutputStream(fout);
			out.writeBoolean(lockconfigmode.isopenlockscreen);
			out.writeBoolean(lockconfigmode.isVibration);
			out.writeBoolean(lockconfigmode.isSll);
			out.writeBoolean(lockconfigmode.isNotice);
			out.writeInt(lockconfigmode.i_other1);
			out.writeInt(lockconfigmode.i_other2);
			out.writeInt(lockconfigmode.i_other3);
			out.writeUTF(lockconfigmode.s_other1);
			out.writeUTF(lockconfigmode.s_other2);
			
			return lockconfigmode;
		} catch (Exception e) {
			// The failure is only logged through P.debug, and the passed object is still returned
			// unchanged.
			P.debug("81 saveConfig()", e.toString()+"");
		} finally {
			try {
				fout.close();
				out.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return lockconfigmode;
	}

	/**
	 * 读取设置信息
	 * 
	 * @param context
	 * @return
	 */
	public static SetConfigMode readLockConfig(Context context) {
		SetConfigMode configMode = new SetConfigMode();
		DataInputStream in = null;
		FileInputStream fin = null;
		try {
			fin = context.openFileInput(PATH);
			in = new DataInputStream(fin);
			configMode.isopenlockscreen = in.readBoolean();
			configMode.isVibration = in.readBoolean();
			configMode.isSll = in.readBoolean();
			configMode.isNotice = in.readBoolean();
			configMode.i_other1=in.readInt();
			configMode.i_other2=in.readInt();
			configMode.i_other3=in.readInt();
			configMode.s_other1=in.readUTF();
			configMode.s_other2=in.readUTF();
			
		} catch (Exception e) {
			P.debug("209 lockconfigmode", e.toString() + "");
		} finally {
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
		// Assigned even after a failed read, so later getSetConfig calls return this partly or
		// fully defaulted object.
		lockconfig = configMode;
		return configMode;
	}
}

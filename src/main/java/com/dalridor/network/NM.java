package com.dalridor.network;

import com.dorvonix.base.MyApplication;

/**
 * Entry to the network layer. Nothing initialises it: the first getInstance() builds it from the
 * application context.
 */
public class NM {
	private static NM nm;
	private Nwif nwif;

	private NM() {
		nwif = new Nwif(MyApplication.curApp());
	}

	public static synchronized NM getInstance() {
		if (nm == null)
			nm = new NM();
		return nm;
	}

	public Nwif getNwif() {
		return nwif;
	}
}

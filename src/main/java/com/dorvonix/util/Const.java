package com.dorvonix.util;

public class Const {
	/** Screen width in px; MyApplication sets it when the app starts. */
	public static int SW = 0;

	/** Address picked in AreChoose2Activity, read back by AddressManagerActivity. */
	public static String Choose_Address = "";

	/** Download page shared when the server names none. */
	public static final String SHARE_URL = "http://www.lockapp.example";

	/** Offer-wall keys (the walls are stand-ins here). */
	public static final String YOUMI_APP_ID = "";
	public static final String YOUMI_APP_SECRET = "";
	public static final String DIANLE_APP_ID = "";
	public static final String BEIDUO_APP_ID = "";
	public static final String BEIDUO_APP_SECRET = "";
}

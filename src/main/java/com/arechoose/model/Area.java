package com.arechoose.model;

/**
 * One row of the area table. parent is the code of the province ("0" for a province);
 * totalName is the full name shown to the user ("Province City" for a city).
 */
public class Area {
	public String code;
	public String name;
	public String parent;
	public String totalName;
}

package com.prirolia.config.bean;

/**
 * The wall heater's (type 23) additional info as the server keeps it (CMD66/CMD67 keys "ir",
 * "name0".."name5", "icon0".."icon5"): whether it is worked by an infrared remote (1) or not (0),
 * and the label and icon of each of the six remote keys.
 */
public class T17Extra {

	public int ir;

	public String name0;
	public String name1;
	public String name2;
	public String name3;
	public String name4;
	public String name5;

	public int icon0;
	public int icon1;
	public int icon2;
	public int icon3;
	public int icon4;
	public int icon5;
}

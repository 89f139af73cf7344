package com.prirolia.bean;

/**
 * A saved Wi-Fi router password. Id below 0 means not stored yet: DBHelper.saveRouter then assigns
 * the next free id.
 */
public class Router {
	public int Id = -1;
	public String routerName;
	public String routerPas;
}

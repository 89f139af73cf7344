/*
 * Lists the accepted project keys as string constants. ProjectConf.setProgectConf switches on
 * these values and stores the matched one as GlobalData.path_name.
 */
package com.prirolia.differentprogect;

public interface ProjectConfEnum {
	String CURRRENCY= "Currency";
	String CURRRENCYIOT= "CurrencyIOT";
	/**
	 * Here the field name and the value differ: callers must pass "YunHai" rather than "VANHI",
	 * and that key selects the VANHI entries of UPLOADPATH and CHECKUPGRADEPATH.
	 */
	String VANHI= "YunHai";
	String VANHIOT= "YunHaiIOT";
	String HOARUI = "HaoRui";
	String SLINK = "Slink";
	String JIACHANG = "JiaChang";
	String JIANCHANG = "JianChang";
	String JIANCHANGIOT= "JianChangIOT";
    String DET= "DET";
    String OEM= "OEM";
    String YONGYUAN= "YongYuan";
    String SIT= "SIT";
     String SMARTFROG= "Smartfrog";
     String OVERLORD= "Overlord";
     String Coolock= "Coolock";
     String LY= "LY";
     String JINSIDA= "JinSiDa";
     String KVA= "KVA";
    String ZK= "ZK";
    String TCL= "TCL";
    String BIJELA= "BIJELA";
    String JUWUWL = "JUWUWL";
    String TCLL= "TCLL";
    String DOCTOR= "DOCTOR";
    String COLORFULL= "COLORFULL";
    String YOUTAI= "YOUTAI";
    String ZheYou= "ZheYou";
    String LiangJia= "LiangJia";
    String ShangJia= "ShangJia";
    String GaoHong= "GaoHong";
    String BIJELA1= "BIJELA1";
    String YunHaiApartment= "YunHaiApartment";
    String KaiXin= "KaiXin";
    String ZheYouHome= "ZheYouHome";
    String Prido= "Prido";
    String YahFei= "YahFei";
    String KuaiTong= "KuaiTong";
    String GreenCapital= "GreenCapital";
    String LanHui= "LanHui";

}

/*
 * Holds, per project, the location of the version.json used for checking updates.
 * ProjectConf.setProgectConf copies the entry for the chosen project into
 * GlobalData.check_upgrade_path. Field names mirror those in ProjectConfEnum and UPLOADPATH, and
 * that switch refers to every one of them by name, so a field here cannot be dropped or renamed
 * alone.
 */
package com.prirolia.differentprogect;

/**
 * 检查更新的地址
 */
interface CHECKUPGRADEPATH {
	/**
	 * Interface fields are implicitly public static final, but the interface itself is
	 * package-private, so only code in this package can read these values directly.
	 */
	String CURRRENCY="http://203.0.113.1:223/rsq/agency/Currency/version.json";
	String CURRRENCYIOT="";
	String VANHI="http://203.0.113.1:223/rsq/vanhisystem/version.json";
	String HOARUI="";
	String SLINK="http://203.0.113.1:223/rsq/agency/Slink/version.json";
    String JIACHANG="http://203.0.113.1:223/rsq/agency/JiaChang/version.json";
    String JIANCHANG="http://203.0.113.1:223/rsq/agency/JianChang/version.json";
    String JIANCHANGIOT="";
    String DET="";
    String OEM="http://203.0.113.1:223/rsq/agency/OEM/version.json";
    String YONGYUAN="";
    String SIT="http://203.0.113.1:223/rsq/agency/SIT/version.json";
    String SMARTFROG="http://203.0.113.1:223/rsq/agency/Smartfrog/version.json";
    String OVERLORD="http://203.0.113.1:223/rsq/agency/Overlord/version.json";
    String JINSIDA="http://203.0.113.1:223/rsq/agency/JinSiDa/version.json";
    String Coolock="http://203.0.113.1:223/rsq/agency/Coolock/version.json";
    String KVA="";
    String VANHIOT="";
    String LY="http://203.0.113.1:223/rsq/agency/LY/version.json";
   String ZK="";
   String TCL="";
	String BIJELA="http://203.0.113.1:223/rsq/agency/Bijela/version.json";
	String TCLL="";
	String DOCTOR="http://203.0.113.1:223/rsq/agency/Doctor/version.json";
	String COLORFULL="http://203.0.113.1:223/rsq/agency/Colorfull/version.json";
	String YOUTAI="http://203.0.113.1:223/rsq/agency/YouTai/version.json";
	String JUWUWL="http://203.0.113.1:223/rsq/agency/JuWuWL/version.json";
	String ZheYou="";
		String LiangJia="http://203.0.113.1:223/rsq/agency/LiangJia/version.json";
		String ShangJia="http://203.0.113.1:223/rsq/agency/ShangJia/version.json";
		String GaoHong="http://203.0.113.1:223/rsq/agency/GaoHong/version.json";
		String BIJELA1="http://203.0.113.1:223/rsq/agency/BIJELA1/version.json";
		/**
		 * Field names need not match the folder in the path: YunHaiApartment points at the
		 * YHApartment folder, so look entries up by field name, not by folder.
		 */
		String YunHaiApartment="http://203.0.113.1:223/rsq/agency/YHApartment/version.json";
		String KaiXin="http://203.0.113.1:223/rsq/agency/KaiXin/version.json";
		String ZheYouHome="http://203.0.113.1:223/rsq/agency/ZheYouHome/version.json";
		String Prido="http://203.0.113.1:223/rsq/agency/Prido/version.json";
		String YahFei="";
		String KuaiTong="http://203.0.113.1:223/rsq/agency/KuaiTong/version.json";
		String GreenCapital="";
		String LanHui="http://203.0.113.1:223/rsq/agency/LanHui/version.json";
}

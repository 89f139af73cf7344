/*
 * Holds, per project, the share-download link that ProjectConf.setProgectConf copies into
 * GlobalData.upload_path when that project's key is chosen. Like CHECKUPGRADEPATH it is
 * package-private, so other packages see only the selected value, through GlobalData.
 */
package com.prirolia.differentprogect;

/**
 * 分享下载地址
 */
interface UPLOADPATH {
	/**
	 * Field names line up with the field names of ProjectConfEnum and CHECKUPGRADEPATH, not with
	 * ProjectConfEnum's values. The switch in ProjectConf references each field by name, so
	 * removing or renaming one breaks compilation there.
	 */
	String CURRRENCY= "http://a.app.qq.com/o/simple.jsp?pkgname=com.prirolia.currency.system";
	String CURRRENCYIOT= "";
	String VANHI= "http://a.app.qq.com/o/simple.jsp?pkgname=com.prirolia.system";
	String HOARUI= "http://a.app.qq.com/o/simple.jsp?pkgname=com.haorui.smart";
	String SLINK= "http://a.app.qq.com/o/simple.jsp?pkgname=com.slink.smart";
	String JIACHANG= "http://a.app.qq.com/o/simple.jsp?pkgname=com.jiachang.smart";
	String JIANCHANG= "http://a.app.qq.com/o/simple.jsp?pkgname=com.jiachang.smart";
    String JIANCHANGIOT= "";
    String DET= "";
	String OEM= "http://a.app.qq.com/o/simple.jsp?pkgname=com.oem.smart";
	String YONGYUAN= "http://a.app.qq.com/o/simple.jsp?pkgname=com.yongyuan.smart";
	String SIT= "http://a.app.qq.com/o/simple.jsp?pkgname=com.sit.smart";
	/**
	 * ProjectConf copies each entry unchanged into GlobalData.upload_path without parsing it, so
	 * entries may use different link formats.
	 */
	String SMARTFROG= "http://zhushou.360.cn/detail/index/soft_id/3897857";
	String OVERLORD= "http://a.app.qq.com/o/simple.jsp?pkgname=com.overlord.smart";
    String JINSIDA= "http://a.app.qq.com/o/simple.jsp?pkgname=com.jinsida.smart";
    String Coolock= "http://zhushou.360.cn/detail/index/soft_id/3938985";
    String KVA= "";
    String VANHIOT= "";
    String LY= "http://a.app.qq.com/o/simple.jsp?pkgname=com.ly.smart";
    String ZK= "http://a.app.qq.com/o/simple.jsp?pkgname=com.zk.smart";
	String TCL= "http://a.app.qq.com/o/simple.jsp?pkgname=com.tcl.smart";
    String BIJELA= "http://a.app.qq.com/o/simple.jsp?pkgname=com.bijela.smart";
	String TCLL= "http://a.app.qq.com/o/simple.jsp?pkgname=com.tclL.smart";
	String DOCTOR= "http://a.app.qq.com/o/simple.jsp?pkgname=com.doctor.smart";
	String JUWUWL= "http://a.app.qq.com/o/simple.jsp?pkgname=com.juwuwl.smart";
	String COLORFULL= "http://a.app.qq.com/o/simple.jsp?pkgname=com.colorfull.smart";
	String YOUTAI= "http://zhushou.360.cn/detail/index/soft_id/3897840";
	String ZheYou= "";
	String LiangJia= "http://zhushou.360.cn/detail/index/soft_id/3895525";
	String ShangJia= "http://zhushou.360.cn/detail/index/soft_id/3895971";
	String GaoHong= "http://zhushou.360.cn/detail/index/soft_id/3895939";
	String BIJELA1= "http://zhushou.360.cn/detail/index/soft_id/3895959";
	String YunHaiApartment= "http://zhushou.360.cn/detail/index/soft_id/3952030";
	String KaiXin= "http://zhushou.360.cn/detail/index/soft_id/3901460";
	String ZheYouHome= "";
	String Prido= "http://zhushou.360.cn/detail/index/soft_id/3901459";

	String YahFei= "";
	String KuaiTong= "http://zhushou.360.cn/detail/index/soft_id/3913247";
	String GreenCapital= "http://zhushou.360.cn/detail/index/soft_id/3931034";
	/**
	 * Selection is by field, not by content, so two fields may hold the same link without
	 * conflict, unlike ProjectConfEnum values, which must differ to serve as case labels.
	 */
	String LanHui= "";
}

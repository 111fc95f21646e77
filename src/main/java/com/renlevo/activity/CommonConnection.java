/*
 * Holds endpoint URLs as public static String fields that screens read directly, as
 * ConfirmPaymentActivity and ContactusActivity do when calling BaseRequest.setUrl. Most fields are
 * built once, during class initialization, by appending a relative path to SERVER; the rest are
 * written out in full. The fields are not final, so any class may overwrite one at runtime, and
 * reassigning SERVER later does not change the values already built from it. Fields ending in a
 * query key such as ?pid= or ?aid= are prefixes that need the id value appended.
 */
package com.renlevo.activity;

public class CommonConnection {

	/**
	 * These first entries are full literals rather than SERVER-based; MYZCPATH and MYCSPATH
	 * resolve to the same URLs as WDZCLBPATH and CSGSLBPATH further down.
	 */
	public static String HOMESEPATH = "http://app-server.example/api/ad.php";
	public static String MYZCPATH = "http://app-server.example/api/bsty_crowdfunding_json.php";
	public static String MYCSPATH = "http://app-server.example/api/bsty_charity_json.php";
	public static String ZFCGTXPATH = "http://app-server.example/api/jpush-api-php-client-3.2.4/examples/PushExample.php";
	/**
	 * PDPATH, DJJLTJLPATH and DZDJJPATH hold the same URL, as does WDQBPATH below, so editing one
	 * of them leaves the others unchanged.
	 */
	public static String PDPATH = "http://app-server.example/api/bsty_e_voucher.php";
	public static String DJJLTJLPATH = "http://app-server.example/api/bsty_e_voucher.php";
	public static String DZDJJPATH = "http://app-server.example/api/bsty_e_voucher.php";
	/**
	 * SERVER has to stay above every field built from it: Java runs static initializers in textual
	 * order and rejects a forward reference by simple name. It ends in a slash, so the relative
	 * paths appended to it start without one.
	 */
	public static String SERVER = "http://app-server.example/";
	public static String XTMMPATH =SERVER+"api/bsty_withdraw_pass.php";
	public static String XTJLPATH =SERVER+"api/bsty_withdraw.php";
	public static String TXPATH =SERVER+"api/bsty_withdraw_insert.php";
    public static String JCGXPATH =SERVER+"api/bsty_android.php";
    /**
     * The two Shop entries point at .html routes under Shop rather than .php scripts under api,
     * and keep a trailing slash after the .html.
     */
    public static String WDGWCPATH =SERVER+"Shop/index.php/Home/MemberCenter/cart/flages/2.html/";
    public static String TONGZHIPATH =SERVER+"api/news.php";
    public static String WDQBPATH =SERVER+"api/bsty_e_voucher.php";
    public static String MALLPATH =SERVER+"Shop/index.php/Home/MemberCenter/login/flages/2.html/";
	public static String DJJPATH =SERVER+"api/bsty_voucher.php";
	public static String LXWMPATH =SERVER+"api/bsty_contact.php";
	public static String WDJZPATH =SERVER+"api/my_price.php";
	public static String CEOJXKCPATH =SERVER+"api/school/aa.php";
	public static String CEOSYKCPATH =SERVER+"api/school/all.php";
	public static String CEOWDKCPATH =SERVER+"api/school/my.php";
	public static String TZTPATH =SERVER+"api/bsty_invest.php";
	public static String DALMPATH =SERVER+"api/bsty_alliance.php";
	public static String ZLFBREPLYPATH =SERVER+"api/map_comment.php";
	public static String ZLFBHQLYPATH =SERVER+"api/map_comment_json.php";
	public static String ZLFBLYPATH =SERVER+"api/map_comment.php";
	public static String ZLFBCITYPATH =SERVER+"api/map_city.php";
	public static String ZLFBPATH =SERVER+"api/bsty_map.php";
	public static String HYHTSSPATH =SERVER+"api/bsty_push_title.php";
	public static String WDZCCLASSPATH =SERVER+"api/crowdfunding_class.php";
	public static String CSGSCLASSPATH =SERVER+"api/charity_class.php";
	public static String HXMHDFXGBPATH =SERVER+"api/update_project.php";
	public static String WDZCBJXGPATH =SERVER+"api/update_crowdfunding.php";
	public static String CSGSBJXGPATH =SERVER+"api/update_charity.php";
	public static String CSGSDELPATH =SERVER+"api/delete_charity.php";
	public static String WDZCDELPATH =SERVER+"api/delete_crowdfunding.php";
	public static String HXMFBDELPATH =SERVER+"api/delete_project.php";
	/**
	 * PAYSPATH and PAYPATH differ only in the cs versus zc directory, the same pairing used by
	 * CSGSXQPATH and WDZCXQPATH.
	 */
	public static String PAYSPATH =SERVER+"api/cs/mysql/android.php";
	public static String PAYPATH =SERVER+"api/zc/mysql/android.php";
	/**
	 * Unlike its neighbours, SXFXPATH is written out in full rather than built from SERVER, so it
	 * would not follow a change to SERVER's initializer.
	 */
	public static String SXFXPATH ="http://app-server.example/H5/extend/";
	public static String HYHTDELPATH=SERVER+"api/delete_push.php";
	public static String MYHYHTPATH =SERVER+"api/push_json_android.php";
	/**
	 * MYHYHTPATHS and HYHTPATH hold the same URL, as do ZLFBREPLYPATH and ZLFBLYPATH above.
	 */
	public static String MYHYHTPATHS =SERVER+"api/bsty_push.php";
	public static String JBPATH =SERVER+"api/bsty_report.php";
	public static String GZSJSLPATH =SERVER+"api/attention/at_num.php";
	public static String WDZCBJPATH =SERVER+"api/bsty_crowdfunding.php";
	public static String CSGSBJPATH =SERVER+"api/bsty_charity.php";
	public static String HOMELBTPATH =SERVER+"api/first.php";
	public static String ZCPATH =SERVER+"api/bsty_user.php";
	public static String HWQDPATH =SERVER+"api/bsty_sign_in.php";
	public static String DLPATH =SERVER+"api/login.php";
	public static String WJMMPATH =SERVER+"api/forget_pass.php";
	public static String JBSJPATH =SERVER+"api/phone_new.php";
	public static String HXMFBPATH =SERVER+"api/bsty_project.php";
	public static String HXMLBDQPATH =SERVER+"api/project_class.php";
	/**
	 * A value ending in = is only a prefix: appending the id gives the request URL, e.g.
	 * HXHXQYPATH plus 12 ends in /?pid=12.
	 */
	public static String HXHXQYPATH =SERVER+"api/text/bsty_project/?pid=";
	public static String HDZXPATH =SERVER+"api/bsty_activity_json.php";
	public static String HDWDFBPATH =SERVER+"api/activity_json_android.php";
	public static String HDWDCYPATH =SERVER+"api/my_activity.php";
	public static String LJBMPATH =SERVER+"api/activity/index.php";
	public static String HXMHDFBPATH =SERVER+"api/bsty_project_up.php";
	public static String ZXDTTPATH =SERVER+"api/bsty_recent_news.php";
	public static String HYHTPATH =SERVER+"api/bsty_push.php";
	public static String HDBJFBPATH =SERVER+"api/bsty_activity.php";
	public static String HDXQYPATH =SERVER+"api/activity/?aid=";
	public static String HYHTXQYPATH =SERVER+"api/text/bsty_push.php?puid=";
	public static String XGGRXXYPATH =SERVER+"api/user.php";
	public static String SYSPYPATH =SERVER+"YOUKU/home.php";
	public static String SPLBPATH =SERVER+"YOUKU/list.php";
	public static String HYHTFBPATH =SERVER+"api/bsty_push_up.php";
	public static String HYHTBJPATH =SERVER+"api/update_push.php";
	/**
	 * HDFBXQYPATH is LJBMPATH with ?aid= added, while HDXQYPATH puts the same query straight after
	 * the activity/ directory.
	 */
	public static String HDFBXQYPATH =SERVER+"api/activity/index.php?aid=";


	/**
	 * From here the fields are grouped under short labels; several repeat earlier URLs, e.g.
	 * WDZCLBPATH equals MYZCPATH and ZCFLPATH equals WDZCCLASSPATH, so each copy must be edited on
	 * its own.
	 */
	public static String XGTXPATH =SERVER+"api/headimg.php";
	//我的关注
	public static String MYGZSCPATH =SERVER+"api/attention/bsty_attention.php";
	//互醒项目分类
    public static String HXHFLPATH =SERVER+"api/bsty_project_class.php";
	//删除我发布的   活动
	public static String WDFBDELPATH =SERVER+"api/delete_activity.php";
	//编辑我发布的活动
	public static String HDFBXGPATH =SERVER+"api/update_activity.php";
	//我的关注列表
	public static String WDGZPATH =SERVER+"api/attention/all.php";
	// 取消关注
	public static String GZEDLTPATH =SERVER+"api/attention/bsty_attention_del.php";
	//关注的互动信息
	public static String GZHYHTPATH =SERVER+"api/attention/bsty_at_push.php";
	//关注的互醒梦项目
	public static String GZHXMFBPATH =SERVER+"api/attention/bsty_at_project.php";
	//关注的活动
	public static String GZHDFBPATH =SERVER+"api/attention/bsty_at_activity.php";
	//（关注的）众筹项目
	public static String WDZCGZDQPATH =SERVER+"api/attention/bsty_at_crow.php";
	//（关注的）慈善公司动态
	public static String CSGSGZDQPATH =SERVER+"api/attention/bsty_at_charity.php";
	//我的众筹
	public static String WDZCLBPATH =SERVER+"api/bsty_crowdfunding_json.php";
	//我的众筹详情
	public static String WDZCXQPATH =SERVER+"api/zc/crowdfunding.php?cid=";
	//我的慈善
	public static String CSGSLBPATH =SERVER+"api/bsty_charity_json.php";
	//我的慈善详情
	public static String CSGSXQPATH =SERVER+"api/cs/charity.php?chid=";
	//众筹分类
	public static String ZCFLPATH =SERVER+"api/crowdfunding_class.php";





}

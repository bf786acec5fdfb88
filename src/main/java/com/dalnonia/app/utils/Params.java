/*
 * Holds shared request key names, plus per-instance header and parameter maps that callers fill
 * with addHeader and addParam and read back through the getters.
 */
package com.dalnonia.app.utils;

import java.util.HashMap;

public class Params
{
	public static String PARAMS_ONLINETIME = "onlinetime" ;
    public static String PARAMS_PADCODE = "padcode" ;
    public static String PARAMS_PACKAGESTATE = "packagestate" ;
	public static String PARAMS_GAMEID = "gameid" ;
	public static String PARAMS_USERTYPE ="usertype" ;
	public static String PARAMS_CUID = "cuid" ;
	public static String PARAMS_ADID = "adid" ;
	public static String PARAMS_APPID = "appid" ;
	public static String PARAMS_UUID = "uuid" ;
	public static String PARAMS_PADTYPE = "padtype";
	public static String PARAMS_PACKAGENAMME = "packagename";
	public static String PARAMS_PAGEINDEX = "pageindex" ;
	public static String PARAMS_PAGESIZE = "pagesize" ;
	public static String PARAMS_STATUS ="status";

	/**
	 * JsonParseUtil.buildParams uses MSG, PACKAGENAME and TICKS. PACKAGENAME holds the same string
	 * as PARAMS_PACKAGENAMME, and CUID the same as PARAMS_CUID.
	 */
	public static final String USERID = "userid", 
							   CHANNEL = "channel" , 
							   MODEL = "model" , IMSI = "imsi", CUID = "cuid" , APPKEY = "appkey", APPVERSION = "appversion" , 
							   RESOLUTION = "resolution", SIGN = "sign",
							   ACTION = "action",CDATE="cdate",
							   RUNTIME = "runtime",
							   TICKS = "ticks",
							   UID = "uid",
							   IMEI = "imei",
							   ANDROIDID = "androidid",
							   NET = "net",
							   SDK = "sdk",
							   MSG="msg",
							   PKGS="packagenames",
							   PACKAGENAME="packagename",
							   SELFSIGN="selfsign";

	private HashMap<String,String> headerParams =new HashMap<>();
	private HashMap<String,Object> params =new HashMap<>();

	public void addHeader(String key,String value){
		if (headerParams==null){
			headerParams=new HashMap<>();
		}
		// A repeated key replaces the earlier value.
		headerParams.put(key,value);
	}

	public void addParam(String key,Object value){
		if (params==null){
			params=new HashMap<>();
		}
		params.put(key,value);
	}

	/**
	 * Both getters return the instance's own maps, so changes made by callers show up in this
	 * object.
	 */
	public HashMap<String, String> getHeader() {
		return headerParams;
	}

	public HashMap<String, Object> getParams() {
		return params;
	}

}

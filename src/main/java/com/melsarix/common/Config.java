/*
 * Holds app-wide constants: a logging switch, a 5 MiB (5242880-byte) image load size, a connection
 * timeout and the base request URL.
 */
package com.melsarix.common;

public class Config {

	//是否开启log
	public static final boolean IS_LOG_OUT = true;
	//图片加载的大小
	public static final int IMAGE_LOAD_SIZE = 1024 * 1024 * 5;
	//连接超时时间
	public static final int TIME_OUT = 5000;
	//请求URL
	public static final String URL = "http://192.168.1.134/";
}

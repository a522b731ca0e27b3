/*
 * Forwards messages to android.util.Log at debug, error, info, verbose and warn levels, under the
 * fixed tag "dota" or a tag the caller passes. Every method first checks the public enabled flag.
 * That flag is set from ApplicationInfoUtil.isDebuggable() when the class loads, and reassigning
 * it switches all output on or off.
 */
package com.veltelor.framework.utils;

import android.util.Log;

/**
 * 
 * 功能描述：用作管理log日志
 * 1.日志显示，控制显示对象是否进行输出
 */
public class LogUtil {

	public static final String TAG = "dota";
	
	public static boolean enabled = ApplicationInfoUtil.isDebuggable();
	
	public static void debug(String msg) {
		if (enabled) {
			Log.d(TAG, msg);
		}
	}
	
	public static void debugWithTag(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}
	
	public static void error(String msg) {
		if (enabled) {
			Log.e(TAG, msg);
		}
	}
	
	public static void errorWithTag(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}
	
	public static void info(String msg) {
		if (enabled) {
			Log.i(TAG, msg);
		}
	}
	
	public static void infoWithTag(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}
	
	public static void logMethod() {
		if (enabled) {
			// Frame 0 of a fresh Exception's stack trace is logMethod itself, so frame 1 is the
			// calling method, and its name is what gets logged.
			Log.v(TAG, new Exception().getStackTrace()[1].getMethodName());
		}
	}
	
	public static void logMethodMessage(String msg) {
		if (enabled) {
			Log.v(TAG, new Exception().getStackTrace()[1].getMethodName() + ":    " + msg);
		}
	}
	
	public static void verbose(String msg) {
		if (enabled) {
			Log.v(TAG, msg);
		}
	}
	
	public static void verboseWithTag(String tag, String msg) {
		if (enabled) {
			Log.v(tag, msg);
		}
	}
	
	public static void warn(String msg) {
		if (enabled) {
			Log.w(TAG, msg);
		}
	}
	
	public static void warnWithTag(String tag, String msg) {
		if (enabled) {
			Log.w(tag, msg);
		}
	}
}

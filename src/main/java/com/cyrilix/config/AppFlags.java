/*
 * Holds a global debug switch; SharedPrefs copies its value once, when that class loads.
 */
package com.cyrilix.config;

/**
 * 打印调试日志标记
 */
public class AppFlags {

	public static boolean debugEnabled=false;//是否打印调试信息
}

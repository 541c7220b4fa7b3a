/*
 * Holds one configuration value as a plain public int field.
 */
package com.zaltetia.mobile.user.info;

/**
 * 应用程序配置信息
 * 
 *
 */
public class AppConfig {
	public int postact_tael;//发表吧动态需要消耗的平保
}

package com.soltario.jiangdou.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loggers for the app's classes, through slf4j.
 */
public class LogFactory {

	public static Logger getLogger(Class<?> cls) {
		return LoggerFactory.getLogger(cls);
	}

	public static Logger getLogger(String name) {
		return LoggerFactory.getLogger(name);
	}
}

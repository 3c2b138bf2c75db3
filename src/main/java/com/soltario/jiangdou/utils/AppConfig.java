package com.soltario.jiangdou.utils;

/**
 * APP相关的配置
 *
 */
public class AppConfig {

    /** 是否打印LOG*/
    public final static boolean LOG = true;

}

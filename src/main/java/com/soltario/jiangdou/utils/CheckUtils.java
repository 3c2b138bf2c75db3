/*
 * Validates address form input field by field and stops at the first failure, with a toast that
 * names the missing or wrong field.
 */
package com.soltario.jiangdou.utils;

import android.app.Activity;

/**
 *
 * 有关于检查方法的封装类
 *
 *
 */
public class CheckUtils {

    /** 核对地址详情*/
    public static Boolean checkAddOrUpdateAddress(Activity activity, String name, String mobile, String city, String cityName) {
        ToastUtils toastUtils = new ToastUtils(activity);
        if(checkIsNull(name)){
            toastUtils.showToast("请输入收货人姓名");
            return false;
        }
        if(checkIsNull(mobile)){
            toastUtils.showToast("请输入收货人联系号码");
            return false;
        }
        if(!checkIsMobile(mobile)){
            toastUtils.showToast("手机号码填写不正确");
            return false;
        }
        if(checkIsNull(city)){
            toastUtils.showToast("请选择所在城市");
            return false;
        }
        if(checkIsNull(cityName)){
            toastUtils.showToast("请选择详细地址");
            return false;
        }
        return true;
    }

    /** 检查是否为空*/
    public static Boolean checkIsNull(String param) {
        // The argument must not be null, since trim() is called on it. Blank text, whitespace-only
        // text or the literal text "null" counts as empty: " null " trims to "null" and returns
        // true.
        if(param.trim() == null || param.trim().equals("null") || param.trim().equals("")){
            return true;
        }else{
            return false;
        }
    }

    /** 检查是否为手机号*/
    public static Boolean checkIsMobile(String mobile) {
        // Only the length is checked after removing spaces: "123 4567 8901" becomes 11 characters
        // and passes, and any other characters are allowed.
        String validMobile = mobile.replace(" ", "");
        if(validMobile.length() == 11){
            return true;
        } else {
            return false;
        }
    }

}

/*
 * Reports whether the device has an active network that is currently connected, using the system
 * ConnectivityManager.
 */
package com.soltario.jiangdou.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soltario.jiangdou.MainApplication;

/**
 * 判断网络是否连接的工具类
 *
 */
public class HttpUtils_2 {
    public static final String NETWORK_UNAVAILABLE = "network_unavailable";
    
    public static boolean isConnect(Context paramContext) {
        Context localContext = paramContext;
        boolean flag = true;
        
        // A null context falls back to the application instance, which is what the no-argument
        // overload relies on.
        if (localContext == null) {
            localContext = MainApplication.getInstance();
        }
        
        try{
            ConnectivityManager conn = (ConnectivityManager)localContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = conn.getActiveNetworkInfo();
            // If there is no active network, or the active one is not connected, flag is set to
            // false.
            if (net != null) {
                boolean isConneted = net.isConnected();
                if (isConneted) {
                    return flag;
                }
            }
            flag = false;
        } catch (Exception err){
        }
        
        return flag;
    }
    
    public static boolean isConnect() {
        return isConnect(null);
    }
    
    
}

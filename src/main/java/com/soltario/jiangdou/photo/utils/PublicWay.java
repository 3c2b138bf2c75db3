/*
 * Process-wide mutable statics shared by the photo screens: a list of Activity instances and the
 * selection cap num, which starts at 9.
 */
package com.soltario.jiangdou.photo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {  
   
    /**
     * Any caller may add or remove entries. The list holds strong references, so an Activity stays
     * reachable until some code removes it.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();
    public static int num = 9;  // 设置最多选择图片数量
     
}

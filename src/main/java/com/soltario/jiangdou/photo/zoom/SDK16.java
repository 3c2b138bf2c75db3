/*
 * Isolates the API 16 View.postOnAnimation call so that callers can check the platform version
 * before they reach it.
 */
package com.soltario.jiangdou.photo.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}

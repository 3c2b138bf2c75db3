/*
 * Stores the logged-in user's id through MySharePreferenceHelper, and reports whether a user is
 * logged in by checking that stored id against -1.
 */
package com.soltario.jiangdou.logic;

import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.LoginData;

public class LoginDataHandler {
    public void saveLoginData(LoginData loginData){
        MySharePreferenceHelper.setUserId(loginData.userId);
    }

    public boolean isLogin(){
        // A stored id of -1 reads as logged out, and any other value reads as logged in.
        return MySharePreferenceHelper.getUserId()!=-1;
    }
}

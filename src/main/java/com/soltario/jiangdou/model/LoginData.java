/*
 * Gson-mapped login result holding the user_id that LoginDataHandler saves.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginData {
    @Expose@SerializedName("user_id")
    public int userId;
}

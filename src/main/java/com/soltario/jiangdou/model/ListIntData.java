/*
 * Plain holder for one int cart id; it has no Gson annotations and is set through code.
 */
package com.soltario.jiangdou.model;

public class ListIntData {
    // 添加购物车后服务器返回的ID
    public int getIntCardId() {
        return intCardId;
    }

    public void setIntCardId(int intCardId) {
        this.intCardId = intCardId;
    }

    public int intCardId;

}

package com.soltario.jiangdou.adapter.listener;

/**
 * Held by FastSendComActivity.listener; nothing calls it yet.
 */
public interface OnShopCarIntoFragmentListener {
}

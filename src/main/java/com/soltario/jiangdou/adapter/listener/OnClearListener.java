package com.soltario.jiangdou.adapter.listener;

/**
 * Held by FillBillActivity.onClearListener; nothing calls it yet.
 */
public interface OnClearListener {
}

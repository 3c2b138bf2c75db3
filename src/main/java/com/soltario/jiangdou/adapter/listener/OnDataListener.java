package com.soltario.jiangdou.adapter.listener;

import com.soltario.jiangdou.model.AddressResultData;

/**
 * Told when another address has been chosen.
 */
public interface OnDataListener {
	void onDataChange(AddressResultData addressResData);
}

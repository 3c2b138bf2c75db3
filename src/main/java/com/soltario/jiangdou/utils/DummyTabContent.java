package com.soltario.jiangdou.utils;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * An empty tab body: the tabs' real content is the fragment in R.id.realtabcontent.
 */
public class DummyTabContent implements TabHost.TabContentFactory {

	private Context mContext;

	public DummyTabContent(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(mContext);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}

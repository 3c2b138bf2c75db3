/*
 * Builds one section row per ProductListData entry: a title logo image, a nested grid of that
 * entry's productVO items and a "more" link. Each bind inflates a row only when no recycled view
 * is given, with its child views cached in a tagged ViewHolder. It then gives the nested grid a
 * new GridListAdapter for the current entry and points the "more" link at NewShelvesActivity with
 * the entry's int status.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ProductListData;
import com.soltario.jiangdou.ui.activity.NewShelvesActivity;
import com.soltario.jiangdou.view.ExImageView;
import com.soltario.jiangdou.view.GridListView;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<ProductListData> lists;
	private Activity mActivity;

	public CommodityAdapter(Context context, List<ProductListData> lists,Activity activity) {
		this.context = context;
		this.lists = lists;
		this.mActivity = activity;
		this.layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.activity_special_sale_subitem, null);
			vh.listviewGrid = (GridListView) convertView
					.findViewById(R.id.listview_grid);
			vh.linMore = (LinearLayout) convertView.findViewById(R.id.lin_more);
			vh.imgTitleLogo = (ExImageView) convertView
					.findViewById(R.id.img_title_logo);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The listener is reassigned on each bind, so a recycled row's link carries the status of
		// the entry it now shows, not the earlier one.
		vh.linMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						NewShelvesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("status", lists.get(position).status);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		vh.imgTitleLogo.setImageUrl(lists.get(position).url);
		// A fresh adapter on each bind swaps the nested grid's contents as a whole. Without this
		// call, a recycled row would keep the previous entry's products.
		vh.listviewGrid.setAdapter(new GridListAdapter(context, lists
				.get(position).productVO));
		return convertView;
	}

	static class ViewHolder {

		GridListView listviewGrid;
		LinearLayout linMore;
		ExImageView imgTitleLogo;
	}
}

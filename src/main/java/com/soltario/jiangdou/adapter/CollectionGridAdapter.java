/*
 * Binds a list of UserColResultData items to grid cells, each showing a picture, title, price and,
 * when present, a struck-through original price. getView inflates a cell only when no recycled
 * view is given, caches the cell's child views in a ViewHolder stored as the view's tag, then
 * fills the cell from the item at that position. Tapping a cell's lin_specsale area opens
 * FastSendComActivity with the item's id, limit_number and a fixed status string.
 */
package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.UserColResultData;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.view.ExImageView;

import java.util.List;

public class CollectionGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<UserColResultData> lists;

	/**
	 * getView replaces this holder with a new or tagged one in both branches before any use, so
	 * this first instance is only used as an initial value.
	 */
	private ViewHolder vh = new ViewHolder();

	public CollectionGridAdapter(Context context,
			List<UserColResultData> lists) {
		this.context = context;
		this.lists = lists;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a null convertView gets a fresh inflate and findViewById lookups; a recycled view
		// reuses the holder saved on it with setTag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.activity_goods_content_two, null);

			vh.linSpecsale = (LinearLayout) convertView
					.findViewById(R.id.lin_specsale);

			vh.imagePic = (ExImageView) convertView
					.findViewById(R.id.image_pic);
			vh.colTitle = (TextView) convertView.findViewById(R.id.col_title);
			vh.colPrice = (TextView) convertView.findViewById(R.id.col_price);
			vh.colOriginalPrice = (TextView) convertView
					.findViewById(R.id.col_original_price);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.imagePic.setImageUrl(lists.get(position).picUrl);
		vh.colTitle.setText(lists.get(position).name);
		vh.colPrice.setText(String.valueOf(lists.get(position).price));

		// A missing original price hides the label. For an object reference, String.valueOf turns
		// null into the text "null", so this one check covers null, blank and literal null/NULL
		// values. GONE also clears a label left visible by a recycled cell.
		if (String.valueOf(lists.get(position).originalPrice).trim().equals("")
				|| String.valueOf(lists.get(position).originalPrice).trim()
						.equals("null")
				|| String.valueOf(lists.get(position).originalPrice).trim()
						.equals("NULL")) {
			vh.colOriginalPrice.setVisibility(View.GONE);
		} else {
			// For example, an original price of "59.00" becomes "￥59.00", and the strikethrough
			// span covers every character, including the currency sign.
			SpannableString sp = new SpannableString("￥"
					+ String.valueOf(lists.get(position).originalPrice).trim());
			// 设置删除线
			sp.setSpan(new StrikethroughSpan(), 0,
					sp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.colOriginalPrice.setText(sp);
			vh.colOriginalPrice.setVisibility(View.VISIBLE);
		}

		// The listener is set again on every bind, so a recycled cell opens the item now at this
		// position rather than the one it showed before.
		vh.linSpecsale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FastSendComActivity.class);
				Bundle bundle = new Bundle();
				Log.e("sssid",
						"sssid:" + String.valueOf(lists.get(position).id));
				bundle.putString("id",
						String.valueOf(lists.get(position).id));
				bundle.putInt("limit_number", lists.get(position).limit_number);
				bundle.putString("status", "1204");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout linSpecsale;
		ExImageView imagePic;
		TextView colTitle;
		TextView colPrice;
		TextView colOriginalPrice;
	}
}

/*
 * Renders ProductResultsData items as a ranked list. Each row shows a picture, name, price, sell
 * count, description, value, the current month from DateUtils and a rank badge numbered from 1.
 * The badge background marks the top three ranks, the last row hides its dotted divider, and a
 * struck-through original price appears only when one is present. Rows are inflated only when no
 * recycled view is given, with child views cached in a tagged ViewHolder. Tapping a row opens
 * FastSendComActivity with the item's id, limit_number and a fixed status string.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.view.ExImageView;

import java.util.List;

public class CuxiaoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<ProductResultsData> lists;

	public CuxiaoAdapter(Context context, List<ProductResultsData> lists) {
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
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.activity_hotsale_rank, null);
			vh.dotted_view = (View) convertView.findViewById(R.id.dotted_view);
			vh.relSpecsale = (RelativeLayout) convertView
					.findViewById(R.id.rel_specsale);
			vh.imagePic = (ExImageView) convertView
					.findViewById(R.id.image_pic);
			vh.specialSubitemTitle = (TextView) convertView
					.findViewById(R.id.special_subitem_title);
			vh.price = (TextView) convertView.findViewById(R.id.price);
			vh.originaPrice = (TextView) convertView
					.findViewById(R.id.origina_price);
			vh.sellCount = (TextView) convertView.findViewById(R.id.sellcount);
			vh.description = (TextView) convertView
					.findViewById(R.id.description);
			vh.value = (TextView) convertView.findViewById(R.id.value);
			vh.linHot = (LinearLayout) convertView.findViewById(R.id.lin_hot);
			vh.textHot = (TextView) convertView.findViewById(R.id.text_hot);
			vh.text_month = (TextView) convertView
					.findViewById(R.id.text_month);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Only the last row hides its divider. INVISIBLE keeps the divider's space, so row height
		// does not change, and the else branch shows the divider again on a recycled view that was
		// last before.
		if (position == lists.size() - 1) {
			vh.dotted_view.setVisibility(View.INVISIBLE);
		} else {
			vh.dotted_view.setVisibility(View.VISIBLE);
		}

		vh.imagePic.setImageUrl(lists.get(position).picUrl);
		vh.specialSubitemTitle.setText(lists.get(position).name);
		vh.price.setText(String.valueOf(lists.get(position).price));
		vh.sellCount.setText(String.valueOf(lists.get(position).sellCount));
		vh.description.setText(lists.get(position).description);
		vh.value.setText(lists.get(position).value);
		// The badge background is chosen by rank: position 0 gets hot_single_1, positions 1 and 2
		// get hot_single_2, and every later position gets hot_single_3. For example, position 4
		// shows "5" on hot_single_3.
		if (position == 0) {
			vh.linHot.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.hot_single_1));
		} else if (position == 1 || position == 2) {
			vh.linHot.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.hot_single_2));
		} else {
			vh.linHot.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.hot_single_3));
		}

		// The rank text is one-based, position + 1, so it follows list order rather than any field
		// of the item.
		vh.textHot.setText("" + (position + 1));
		vh.text_month.setText(DateUtils.getCurrentMonth());

		// For an object reference, String.valueOf renders null as "null", so null, blank and
		// null/NULL text all hide the label. GONE clears a label left visible by a recycled row.
		if (String.valueOf(lists.get(position).originalPrice).trim().equals("")
				|| String.valueOf(lists.get(position).originalPrice).trim()
						.equals("null")
				|| String.valueOf(lists.get(position).originalPrice).trim()
						.equals("NULL")) {
			vh.originaPrice.setVisibility(View.GONE);
		} else {
			// For example, "129" becomes "￥129", with the strikethrough spanning the whole string,
			// including the currency sign.
			SpannableString sp = new SpannableString("￥"
					+ String.valueOf(lists.get(position).originalPrice).trim());
			// 设置删除线
			sp.setSpan(new StrikethroughSpan(), 0,
					sp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.originaPrice.setText(sp);
			vh.originaPrice.setVisibility(View.VISIBLE);
		}

		// The listener is set again on each call, so a recycled row opens the product now at this
		// position. The id is sent as a string built by concatenation.
		vh.relSpecsale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FastSendComActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", lists.get(position).id+"");
				bundle.putInt("limit_number", lists.get(position).limit_number);
				bundle.putString("status", "1204");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		LinearLayout linMore;
		RelativeLayout relSpecsale;
		TextView price;
		ExImageView imagePic;
		TextView originaPrice;
		LinearLayout linOriginaPrice;
		TextView specialSubitemTitle;
		TextView sellCount;
		TextView description;
		TextView value;
		LinearLayout linHot;
		TextView textHot;
		TextView text_month;
		View dotted_view;
	}

}

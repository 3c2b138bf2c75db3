/*
 * Binds each ProductResultsData in the list to a row inflated from activity_goods_content, keeping
 * the row's child views in a ViewHolder stored as the row's tag so that recycled rows skip
 * findViewById. getView fills in the picture, name, price and sell count. It shows one of two
 * layout blocks depending on the type string given to the constructor, and it draws the original
 * price struck through when there is one. Tapping the lin_specsale area starts FastSendComActivity
 * with the item's id, its limit_number and a fixed status extra.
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
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.view.ExImageView;

import java.util.List;

/**
 * 搜搜结果商品显示表格的gridview适配器
 *
 */
public class GridSearchResultAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<ProductResultsData> lists;
	private Context context;
	/**
	 * Set once at construction. "1" shows lin_type_1 and any other value shows lin_type_2.
	 */
	private String type;

	public GridSearchResultAdapter(Context context,
			List<ProductResultsData> lists,String tyoe) {
		this.context = context;
		this.lists = lists;
		this.type=tyoe;
		layoutInflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {

		// Returns the position boxed as an Integer, not the ProductResultsData, so code that needs
		// the item reads lists directly.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();

			// The parent is passed as null, so layout params from the XML root are not applied,
			// which is why the InflateParams lint warning is suppressed.
			convertView = layoutInflater.inflate(
					R.layout.activity_goods_content, null);
			vh.linSpecsale=(LinearLayout) convertView.findViewById(R.id.lin_specsale);
			vh.imagePic = (ExImageView) convertView
					.findViewById(R.id.image_pic);
			vh.specialSubitemTitle = (TextView) convertView
					.findViewById(R.id.special_subitem_title);
			vh.originaPrice = (TextView) convertView
					.findViewById(R.id.origina_price);
			vh.sellCount = (TextView) convertView.findViewById(R.id.sell_count);
			vh.price = (TextView) convertView.findViewById(R.id.price);
			vh.lin_type_1=(LinearLayout) convertView.findViewById(R.id.lin_type_1);
			vh.lin_type_2=(LinearLayout) convertView.findViewById(R.id.lin_type_2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Every field is written on each bind because a recycled row still holds the previous
		// item's values.
		vh.imagePic.setImageUrl(lists.get(position).picUrl);
		vh.specialSubitemTitle.setText(lists.get(position).name);
		vh.price.setText(String.valueOf(lists.get(position).price));
		// The listener is replaced on each bind and captures the final position, so it reads lists
		// at tap time, not at bind time.
		vh.linSpecsale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, FastSendComActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("id", String.valueOf(lists.get(position).id));
				bundle.putInt("limit_number", lists.get(position).limit_number);
				bundle.putString("status", "1204");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Both branches set both blocks, so a recycled row never keeps the other type's
		// visibility.
		if (type.equals("1")){
			vh.lin_type_1.setVisibility(View.VISIBLE);
			vh.lin_type_2.setVisibility(View.GONE);
		}else {
			vh.lin_type_1.setVisibility(View.GONE);
			vh.lin_type_2.setVisibility(View.VISIBLE);
		}

		vh.sellCount.setText(String.valueOf(lists.get(position).sellCount));
		// String.valueOf turns a null originalPrice into "null", so this test treats null fields
		// the same as empty or "NULL" text.
		if (!(String.valueOf(lists.get(position).originalPrice).trim()
				.equals(""))
				&& !(String.valueOf(lists.get(position).originalPrice).trim()
				.equals("null"))
				&& !(String.valueOf(lists.get(position).originalPrice).trim()
				.equals("NULL"))) {
			// For example, an originalPrice of 12.5 gives "￥12.5", and the strikethrough spans all
			// 5 characters, from 0 to 5.
			SpannableString sp = new SpannableString("￥"
					+ String.valueOf(lists.get(position).originalPrice).trim());
			sp.setSpan(
					new StrikethroughSpan(),
					0,
					sp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.originaPrice.setText(sp);
			vh.originaPrice.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly so that a recycled row does not show the previous item's
			// struck-through price.
			vh.originaPrice.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout linSpecsale;
		ExImageView imagePic;
		TextView specialSubitemTitle, originaPrice, sellCount, price;
		LinearLayout lin_type_1,lin_type_2;
	}

}

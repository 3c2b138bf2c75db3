/*
 * Binds product results to grid cells from the goods_content_two layout, each showing image, name,
 * price and an optional struck-through original price. A tap on the cell's outer layout starts
 * FastSendComActivity with the product's id, limit number and a fixed status string. Child views
 * are looked up once per inflated cell and reused through a holder in the view tag.
 */
package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

public class GridOpenBookingTimeAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this list with the caller's list, kept by reference, so the
	 * caller's later changes show once the adapter is told its data changed.
	 */
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
	private Context context;
	private LayoutInflater layoutInflater;
	public GridOpenBookingTimeAdapter(Context context, List<ProductResultsData> lists){
		this.context = context;
		this.lists = lists;
		layoutInflater = LayoutInflater.from(this.context);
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
		ViewHolder vh;
		if(convertView==null){
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_goods_content_two, null);
			vh.linSpecsale = (LinearLayout) convertView.findViewById(R.id.lin_specsale);
			vh.imagePic = (ExImageView) convertView.findViewById(R.id.image_pic);
			vh.colTitle = (TextView) convertView.findViewById(R.id.col_title);
			vh.colPrice = (TextView) convertView.findViewById(R.id.col_price);
			vh.colOriginalPrice = (TextView) convertView.findViewById(R.id.col_original_price);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.imagePic.setImageUrl(lists.get(position).picUrl);
		vh.colTitle.setText(lists.get(position).name);
		vh.colPrice.setText(String.valueOf(lists.get(position).price));
		// After trimming, empty, null and NULL all count as no original price and hide the view.
		if(String.valueOf(lists.get(position).originalPrice).trim().equals("")||
				String.valueOf(lists.get(position).originalPrice).trim().equals("null")||
				String.valueOf(lists.get(position).originalPrice).trim().equals("NULL")){
			vh.colOriginalPrice.setVisibility(View.GONE);
		}else{
			SpannableString sp;
			// For example, an original price of 45 becomes ￥45 with a strikethrough over every
			// character.
			sp = new SpannableString("￥"+String.valueOf(lists.get(position).originalPrice).trim());
			sp.setSpan(new StrikethroughSpan(), 0, sp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.colOriginalPrice.setText(sp);
			// Needed because a recycled cell may have been hidden by an earlier product with no
			// original price.
			vh.colOriginalPrice.setVisibility(View.VISIBLE);
		}
		// Each bind installs a fresh listener that captures this position and replaces the one
		// from the cell's previous product.
		vh.linSpecsale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FastSendComActivity.class);
				Bundle bundle=new Bundle();
				// Logs the product id under the tag sssid before the activity is launched.
				Log.e("sssid", "sssid:"+String.valueOf(lists.get(position).id));
				bundle.putString("id", String.valueOf(lists.get(position).id));
				bundle.putInt("limit_number", lists.get(position).limit_number);
				bundle.putString("status", "1204");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	static class ViewHolder{
		LinearLayout linSpecsale;
		ExImageView imagePic;
		TextView colTitle,colPrice,colOriginalPrice;
		
	}
}

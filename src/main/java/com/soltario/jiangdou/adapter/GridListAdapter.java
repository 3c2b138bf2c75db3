/*
 * Binds product results to sale grid cells showing image, name, price, sell count and an optional
 * struck-through original price. Each bound cell gets a click listener that opens
 * FastSendComActivity with the product id, its limit number and a fixed status string. Cell views
 * are cached in a holder stored in the view tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.view.ExImageView;

import java.util.List;

public class GridListAdapter extends BaseAdapter{
	private List<ProductResultsData> lists;
	private Context context;
	/**
	 * This field is reassigned on every getView call, so it only ever refers to the holder of the
	 * cell bound most recently.
	 */
	private ViewHolder vh = new ViewHolder();
	private LayoutInflater layoutInflater;
	public GridListAdapter(Context context, List<ProductResultsData> lists){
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_spesale_subitem_content, null);
			vh.relSpecsale = (RelativeLayout) convertView.findViewById(R.id.rel_specsale);
			vh.imagePic = (ExImageView) convertView.findViewById(R.id.image_pic);
			vh.specialSubitemTitle = (TextView) convertView.findViewById(R.id.special_subitem_title);
			vh.price = (TextView) convertView.findViewById(R.id.price);
			vh.originaPrice = (TextView) convertView.findViewById(R.id.origina_price);
			vh.sellCount = (TextView) convertView.findViewById(R.id.sellcount);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.imagePic.setImageUrl(lists.get(position).picUrl);
		vh.specialSubitemTitle.setText(lists.get(position).name);
		vh.price.setText(String.valueOf(lists.get(position).price));
		vh.sellCount.setText(String.valueOf(lists.get(position).sellCount));
		// The original price is hidden when its trimmed text is empty or reads null in lower or
		// upper case. String.valueOf turns a null reference into null, so a missing value is
		// hidden as well.
		if(String.valueOf(lists.get(position).originalPrice).trim().equals("")||
				String.valueOf(lists.get(position).originalPrice).trim().equals("null")||
				String.valueOf(lists.get(position).originalPrice).trim().equals("NULL")){
			vh.originaPrice.setVisibility(View.GONE);
		}else{
			SpannableString sp;
			// Prefixes the ￥ sign and strikes through the whole text, so an original price of 59.9
			// shows as a crossed-out ￥59.9.
			sp = new SpannableString("￥"+String.valueOf(lists.get(position).originalPrice).trim());
			sp.setSpan(new StrikethroughSpan(), 0, sp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.originaPrice.setText(sp);
			// Set back to VISIBLE because a recycled cell may have been hidden while it showed a
			// product without an original price.
			vh.originaPrice.setVisibility(View.VISIBLE);
		}
		// A new listener replaces the old one on every bind and captures this call's final
		// position, so a recycled cell opens the product it currently shows.
		vh.relSpecsale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FastSendComActivity.class);
				Bundle bundle=new Bundle(); 
				Log.e("sssid", "sssid:"+String.valueOf(lists.get(position).id));
				// The id is put in as a string and limit_number as an int, each under its own key.
				bundle.putString("id", String.valueOf(lists.get(position).id));
				bundle.putInt("limit_number", lists.get(position).limit_number);
				bundle.putString("status", "1204");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout relSpecsale;
		ExImageView imagePic;
		TextView specialSubitemTitle,price,originaPrice,sellCount;
	}
}

/*
 * Binds product results to grid cells showing image, name, price, description, value text and an
 * optional struck-through original price. Tapping a cell starts FastSendComActivity with the
 * product id, its limit number and a fixed status string. Views are found once per inflated cell
 * and cached in a holder kept in the tag.
 */
package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.soltario.jiangdou.view.ExImageView;

import java.util.ArrayList;
import java.util.List;

public class GridOpenBookingNumberAdapter extends BaseAdapter{
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
	private Context context;
	private LayoutInflater layoutInflater;
	public GridOpenBookingNumberAdapter(Context context, List<ProductResultsData> lists){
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
		// The holder is a local variable, so each call works only with the holder of the cell it
		// binds.
		ViewHolder vh;
		if(convertView==null){
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_goods_content_else, null);
			vh.relSpecsale = (RelativeLayout) convertView.findViewById(R.id.rel_specsale);
			vh.imagePic = (ExImageView) convertView.findViewById(R.id.image_pic);
			vh.specialSubitemTitle = (TextView) convertView.findViewById(R.id.special_subitem_title);
			vh.price = (TextView) convertView.findViewById(R.id.price);
			vh.originaPrice = (TextView) convertView.findViewById(R.id.origina_price);
			vh.description = (TextView) convertView.findViewById(R.id.description);
			vh.value = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.imagePic.setImageUrl(lists.get(position).picUrl);
		vh.specialSubitemTitle.setText(lists.get(position).name);
		vh.price.setText(String.valueOf(lists.get(position).price));
		// description and value go straight to setText, without the empty or null checks applied
		// to the original price.
		vh.description.setText(lists.get(position).description);
		vh.value.setText(lists.get(position).value);
		// Hides the original price when its trimmed text is empty, null or NULL. A null reference
		// also becomes null through String.valueOf.
		if(String.valueOf(lists.get(position).originalPrice).trim().equals("")||
				String.valueOf(lists.get(position).originalPrice).trim().equals("null")||
				String.valueOf(lists.get(position).originalPrice).trim().equals("NULL")){
			vh.originaPrice.setVisibility(View.GONE);
		}else{
			SpannableString sp;
			// The ￥ sign is prefixed and a strikethrough covers the full string, so 128 becomes a
			// crossed-out ￥128.
			sp = new SpannableString("￥"+String.valueOf(lists.get(position).originalPrice).trim());
			sp.setSpan(new StrikethroughSpan(), 0, sp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.originaPrice.setText(sp);
			// Restored explicitly because the recycled cell may last have shown a product whose
			// original price was hidden.
			vh.originaPrice.setVisibility(View.VISIBLE);
		}
		// The listener is rebound on each call with this call's final position captured, so it
		// always opens the product now shown in the cell.
		vh.relSpecsale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FastSendComActivity.class);
				Bundle bundle=new Bundle(); 
				bundle.putString("id", String.valueOf(lists.get(position).id));
				bundle.putInt("limit_number", lists.get(position).limit_number);
				bundle.putString("status", "1204");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * A static holder of the cell's child views, attached as the tag of each inflated cell.
	 */
	static class ViewHolder{
		LinearLayout linSpecsale,linOriginaPrice;
		RelativeLayout relSpecsale;
		ExImageView imagePic;
		TextView specialSubitemTitle,price,originaPrice,sellCount,description,value;
		
	}
}

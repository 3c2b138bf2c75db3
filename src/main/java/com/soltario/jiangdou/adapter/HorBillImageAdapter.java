/*
 * Shows one ExImageView for each URL in productUrl, inflating activity_goods_image and reusing
 * rows through a ViewHolder kept as the row's tag. The constructor that takes a context, the URL
 * array and the order data is the one that sets the fields getCount and getView read. getItem
 * returns the URL string at that position.
 */
package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.OrderResultData;
import com.soltario.jiangdou.view.ExImageView;

public class HorBillImageAdapter extends BaseAdapter {

		private String[] productUrl;
		private Context mContext;
		private LayoutInflater mInflater;
		private OrderResultData orderResData;
	
		public HorBillImageAdapter() {

		}
	
		public HorBillImageAdapter(Context context,String[] productUrl,OrderResultData orderResData) {
			mContext = context;
			this.productUrl=productUrl;
			this.orderResData=orderResData;
			mInflater = LayoutInflater.from(context);
		}
	
	
		@Override
		public int getCount() {
			// The count is the array length, so an empty array shows no images.
			return productUrl.length;
		}
	
		@Override
		public Object getItem(int position) {
			return this.productUrl[position];
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_goods_image,
							null);
				vh.goods_image = (ExImageView) convertView.findViewById(
							R.id.goods_image);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			Log.e("wwwwwwwwwwwwww***********","wwwwwwwwwwwwww***********");
			Log.e("productUrl[position]","productUrl[position]:"+productUrl[position]);
			Log.e("wwwwwwwwwwwwww***********","wwwwwwwwwwwwww***********");


			// Set on each bind because a recycled row still shows the previous URL's image.
			vh.goods_image.setImageUrl(productUrl[position]);
			return convertView;
		}

	 private static class ViewHolder {
			private ExImageView goods_image;

	}
 }

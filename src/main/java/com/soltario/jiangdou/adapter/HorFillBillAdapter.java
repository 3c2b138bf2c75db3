package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.view.ExImageView;

import java.util.List;

/**
 * Horizontal strip of the pictures of the products in an order, one cell per product.
 */
public class HorFillBillAdapter extends BaseAdapter {

		private List<ProductResultsData> lists;
		private LayoutInflater mInflater;

		public HorFillBillAdapter(Context context, List<ProductResultsData> lists) {
			this.lists = lists;
			mInflater = LayoutInflater.from(context);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_goods_image, null);
				vh.goods_image = (ExImageView) convertView.findViewById(R.id.goods_image);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.goods_image.setImageUrl(lists.get(position).picUrl);
			return convertView;
		}

	 private static class ViewHolder {
			private ExImageView goods_image;
	}
 }

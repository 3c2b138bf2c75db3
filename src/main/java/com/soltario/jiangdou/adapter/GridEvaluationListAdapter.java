package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.view.ExImageView;

/**
 * Grid of the photos of one review, one cell per URL.
 */
public class GridEvaluationListAdapter extends BaseAdapter {

		private String[] url;
		private LayoutInflater mInflater;

		public GridEvaluationListAdapter(Context context, String[] url) {
			this.url = url;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return url.length;
		}

		@Override
		public Object getItem(int position) {
			return url[position];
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
			vh.goods_image.setImageUrl(url[position]);
			return convertView;
		}

	 private static class ViewHolder {
			private ExImageView goods_image;
	}
 }

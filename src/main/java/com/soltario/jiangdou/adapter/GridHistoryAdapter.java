/*
 * Shows an array of strings as grid cells, each inflated from the white oval layout with one
 * string as its text. Cells are recycled through a holder kept in the view tag.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltario.jiangdou.R;

public class GridHistoryAdapter extends BaseAdapter{
	private String []newArrays;
	private Context context;
	/**
	 * This is a field, so each getView call replaces it with the holder of the cell being bound;
	 * it carries no state between calls.
	 */
	private ViewHolder vh = new ViewHolder();
	private LayoutInflater layoutInflater;
	public GridHistoryAdapter(Context context,String []newArrays){
		this.context = context;
		this.newArrays = newArrays;
		layoutInflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return newArrays.length;
	}

	@Override
	public Object getItem(int position) {
		return newArrays[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new cell is inflated only when the grid offers no view to recycle; otherwise the
		// holder stored in its tag is reused.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_white_oval, null);
			vh.gridTextview = (TextView) convertView.findViewById(R.id.grid_textview);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.gridTextview.setText(newArrays[position]);
		return convertView;
	}
	
	class ViewHolder{
		TextView gridTextview;
	}
}

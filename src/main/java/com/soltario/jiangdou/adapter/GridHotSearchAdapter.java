/*
 * Fills grid cells from an array of strings, one per cell, using the white oval layout. The array
 * is held by reference, so its length at each getCount call sets the cell count.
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

public class GridHotSearchAdapter extends BaseAdapter{
	private String []hotSearch;
	private Context context;
	private LayoutInflater layoutInflater;
	public GridHotSearchAdapter(Context context,String []hotSearch){
		this.context = context;
		this.hotSearch = hotSearch;
		layoutInflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return hotSearch.length;
	}

	@Override
	public Object getItem(int position) {
		return hotSearch[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflates a cell and looks up its TextView only when there is nothing to recycle;
		// recycled cells reuse the holder from their tag and just get new text.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_white_oval, null);
			vh.gridTextview = (TextView) convertView.findViewById(R.id.grid_textview);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.gridTextview.setText(hotSearch[position]);
		return convertView;
	}
	
	/**
	 * Declared static, so the holder keeps no reference to the adapter.
	 */
	static class ViewHolder{
		TextView gridTextview;
	}
}

/*
 * Binds a list of MusClaResultsData to rows of the activity_special_pavilion_content layout. A row
 * is inflated only when the list view offers none to reuse, and its two views are kept in a
 * ViewHolder tag. Each bind sets the title to the entry's name and gives the row's GridListView a
 * grid adapter over that entry's list.
 */
package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.MusClaResultsData;
import com.soltario.jiangdou.view.GridListView;

import java.util.List;

/**
 * One row per group of a pavilion: the group name over a grid of its categories.
 */
public class PavilionAdapter extends BaseAdapter {
	private List<MusClaResultsData> lists;
	private Context context;
	private LayoutInflater layoutInflater;

	public PavilionAdapter(Context context, List<MusClaResultsData> lists) {
		this.context = context;
		// The list is kept by reference, not copied, so changes the caller makes to it show after
		// the next notifyDataSetChanged.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_special_pavilion_content, null);
			vh.textTitle = (TextView) convertView.findViewById(R.id.text_title);
			vh.listviewGrid = (GridListView) convertView.findViewById(R.id.listview_grid);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.textTitle.setText(lists.get(position).name);
		// A new GridPavilionAdapter is built on every bind, so no state of the grid adapter
		// survives a row being recycled or scrolled back into view.
		vh.listviewGrid.setAdapter(new GridPavilionAdapter(context, lists.get(position).list));
		return convertView;
	}

	static class ViewHolder {
		TextView textTitle;
		GridListView listviewGrid;
	}
}

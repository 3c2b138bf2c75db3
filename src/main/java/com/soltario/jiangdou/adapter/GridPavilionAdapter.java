/*
 * Shows classification entries as grid cells with an icon and a name. Tapping a cell opens
 * NewShelvesActivity with the entry's id, its name as the title and an integer status of 3. Cells
 * are recycled through a holder stored in the view tag.
 */
package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.MusClaListData;
import com.soltario.jiangdou.ui.activity.NewShelvesActivity;
import com.soltario.jiangdou.view.ExImageView;

import java.util.List;

public class GridPavilionAdapter extends BaseAdapter{
	private List<MusClaListData> lists;
	private Context context;
	private LayoutInflater layoutInflater;

	public GridPavilionAdapter(Context context, List<MusClaListData> lists) {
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
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_special_pavilion_gridcontent, null);
			vh.linClaPro = (LinearLayout) convertView.findViewById(R.id.lin_cla_pro);
			vh.imagePic = (ExImageView) convertView.findViewById(R.id.image_pic);
			vh.menuTypelistName = (TextView) convertView.findViewById(R.id.menu_typelist_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// The icon is loaded from iconUrl and the name is set on every bind, so a recycled cell
		// shows only the current entry.
		vh.imagePic.setImageUrl(lists.get(position).iconUrl);
		vh.menuTypelistName.setText(lists.get(position).name);
		// Set on each bind with the final position captured, so the listener opens the entry now
		// shown rather than one the recycled cell held before.
		vh.linClaPro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,NewShelvesActivity.class);
				Bundle bundle=new Bundle();
				// The id is passed as a string, while status here is an int, unlike the string
				// status the product grids send.
				bundle.putString("id", String.valueOf(lists.get(position).id));
				bundle.putInt("status", 3);
				bundle.putString("common_title", lists.get(position).name);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	static class ViewHolder{
		LinearLayout linClaPro;
		ExImageView imagePic;
		TextView menuTypelistName;
	}
}

package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.attrData;
import com.soltario.jiangdou.view.GridListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格: one row per attribute group, its name over a grid of its values. Each group keeps one
 * GridSpecialAdapter, so a choice survives rebinding. After a tap only the tapped value may stay
 * checked, and the group counts as chosen when it is.
 */
public class AttrAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<attrData> lists;
	private List<GridSpecialAdapter> gridAdapters = new ArrayList<GridSpecialAdapter>();

	public AttrAdapter(Context context, List<attrData> lists, final AttrCallback attrCallback) {
		this.lists = lists;
		layoutInflater = LayoutInflater.from(context);
		for (final attrData attr : lists) {
			// GridSpecialAdapter never sets its mPosition, so each group gets its own callback.
			gridAdapters.add(new GridSpecialAdapter(context, attr.attrValueList, new GridSpecialAdapter.Callback() {
				@Override
				public void click(int mPosition, int position) {
					for (int j = 0; j < attr.attrValueList.size(); j++) {
						if (j != position) {
							attr.attrValueList.get(j).setIsChecked(false);
						}
					}
					attr.setIsChecked(attr.attrValueList.get(position).getIsChecked());
					attrCallback.attrClick();
				}
			}));
		}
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
			convertView = layoutInflater.inflate(R.layout.activity_special_shopping_taste_content, null);
			vh.textTitle = (TextView) convertView.findViewById(R.id.text_title);
			vh.listviewGrid = (GridListView) convertView.findViewById(R.id.listview_grid);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.textTitle.setText(lists.get(position).name);
		vh.listviewGrid.setAdapter(gridAdapters.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView textTitle;
		GridListView listviewGrid;
	}

	public interface AttrCallback {
		/**
		 * Called after a value of any group has been tapped.
		 */
		void attrClick();
	}
}

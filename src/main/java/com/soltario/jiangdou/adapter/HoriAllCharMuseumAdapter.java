/*
 * Shows MuseumResultsData names in a row of entries where exactly one is highlighted. isColor maps
 * each position to a color resource id, yellow_1 for the selected entry and gray_10 for the
 * others, and position 0 is selected at construction. Tapping an entry's rel_spe_hr area moves the
 * highlight through setSelectHori and then passes the item's id to Callback.menuClick.
 */
package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.MuseumResultsData;

import java.util.HashMap;
import java.util.List;

/**
 * 获得水平字符串的适配器
 */

public class HoriAllCharMuseumAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The values are resource ids, not color values; getView resolves them through
	 * getResources().getColor.
	 */
	private HashMap<Integer,Integer> isColor;
	private LayoutInflater mInflater;
	private List<MuseumResultsData> lists;
	private Callback mCallback;
	
	public HoriAllCharMuseumAdapter() {}

	public HoriAllCharMuseumAdapter(Context context,List<MuseumResultsData> lists,Callback callback) {
		mContext = context;
		this.lists=lists;
		mCallback=callback;
		mInflater = LayoutInflater.from(context);

		isColor = new HashMap<Integer, Integer>();
		initDate();
	}

	/**
	 * With 3 items this gives {0: yellow_1, 1: gray_10, 2: gray_10}.
	 */
	private void initDate(){
		for(int i = 0; i < lists.size(); i++) {
			if (i==0){
				getMyColor().put(i, R.color.yellow_1);
			}else {
				getMyColor().put(i, R.color.gray_10);
			}
		}
	}
	public HashMap<Integer,Integer> getMyColor() {
		return isColor;
	}
	/**
	 * Every entry is reset to gray first and then one is set, which leaves exactly one yellow
	 * entry. The notify call rebinds the text colors.
	 */
	private void setSelectHori(int position){
		for(int i=0;i<lists.size();i++){
			getMyColor().put(i, R.color.gray_10);
		}
		getMyColor().put(position, R.color.yellow_1);
		notifyDataSetChanged();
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
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.horallcharmuseum_item, null);
			vh.specialMuseumPText = (TextView) convertView.findViewById(R.id.special_museum_text);
			vh.relSpeHr = (RelativeLayout) convertView.findViewById(R.id.rel_spe_hr);
			// Uses the same id as specialMuseumPText, so both fields refer to the same TextView.
			vh.special_museum_text=(TextView) convertView.findViewById(R.id.special_museum_text);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.specialMuseumPText.setText(lists.get(position).name);
		// Looked up on each bind so that recycled rows pick up the current highlight.
		vh.specialMuseumPText.setTextColor(mContext.getResources().getColor(getMyColor().get(position)));


		vh.relSpeHr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Recolors before the callback, so the highlight moves even if the callback's work
				// takes time.
				setSelectHori(position);
				mCallback.menuClick(lists.get(position).id);

			}
		});

		return convertView;
	}

	private static class ViewHolder {
		private TextView specialMuseumPText,special_museum_text;
		private RelativeLayout relSpeHr;
	}

	public interface Callback{
		void menuClick(int id);
	}
	
}

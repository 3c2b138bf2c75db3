/*
 * Shows each attrValueData as a RadioButton in a grid where at most one item is checked, and
 * tapping a checked item unchecks it. The selection is held in two places: the isSelected map
 * keyed by position, which getView reads to set each button, and each item's own isChecked flag.
 * setCheckedTaste updates both, refreshes the grid and then reports through Callback. The
 * constructor fills the map with false for each position present at that time.
 */
package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.attrValueData;

import java.util.HashMap;
import java.util.List;

/**
 * 商品规格的gridview适配器
 *
 */
public class GridSpecialAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<attrValueData> lists;
	private Context context;
	private Callback mCallback;
	/**
	 * Private and not assigned in this class, so Callback.click always receives 0 as its first
	 * argument.
	 */
	private int mPosition;
	private HashMap<Integer, Boolean> isSelected;//用来控制RadioButton的显示





	public GridSpecialAdapter(Context context, List<attrValueData> lists, Callback callback) {
		this.context = context;
		this.lists = lists;
		this.mCallback = callback;
		layoutInflater = LayoutInflater.from(this.context);
		isSelected = new HashMap<Integer, Boolean>();
		initDate();

	}


	/**
	 * Every item starts unchecked in the map, whatever the items' own isChecked flags hold.
	 */
	private void initDate(){
		for(int i = 0; i < lists.size(); i++) {
			getIsChecked().put(i, false);
		}
	}
	/**
	 * Returns the live map rather than a copy, so a caller that writes to it changes what getView
	 * shows.
	 */
	public HashMap<Integer,Boolean> getIsChecked() {
		return isSelected;
	}

	/**
	 * Toggles the tapped item, so tapping it again deselects it. Other positions are cleared both
	 * in the map and on the item, which leaves at most one true entry.
	 */
	public void setCheckedTaste(int position) {
		Log.e("position", "position:" + position);
		for (int i = 0; i < lists.size(); i++) {
			if (i == position) {
				//判断当前的位置是不是我要选择的位置
				if (lists.get(position).getIsChecked()) {

					//判断当前的位置的值是不是为真,如果为真置否,如果为假置真.
					lists.get(position).setIsChecked(false);

					getIsChecked().put(position, false);
				}else {
					lists.get(position).setIsChecked(true);

					getIsChecked().put(position, true);
				}
			} else {
				//如果不是,把所有得到值置为假
				lists.get(i).setIsChecked(false);

				getIsChecked().put(i, false);

			}
		}
		// Rebinds every visible button from the map, which clears the check state that the
		// RadioButton set on itself when tapped.
		notifyDataSetChanged();

		// Runs after the refresh, so the grid already shows the new state when the callback fires.
		mCallback.click(mPosition,position);
	}




	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {

		return lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final  ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();

			convertView = layoutInflater.inflate(
					R.layout.activity_special_shopping_taste_content_two, null);
			vh.radionbutton_taste=(RadioButton) convertView.findViewById(R.id.radionbutton_taste);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.radionbutton_taste.setText(lists.get(position).name);
		// Taken from the map, not from the button's own state, because a RadioButton only checks
		// itself on click. Rebinding from the map is what lets a second tap show it unchecked.
		vh.radionbutton_taste.setChecked(getIsChecked().get(position));

		vh.radionbutton_taste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCheckedTaste(position);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		RadioButton radionbutton_taste;
	}

	public interface Callback{
		/**
		 * Called after an item has been toggled.
		 * @param mPosition the adapter's stored position
		 * @param position the toggled item
		 */
		void click(int mPosition,int position);

	}


}

/*
 * Renders each ProductResultsData as a shopping-cart row and keeps at most one row selected at a
 * time. Selection is stored twice: in the isSelected map keyed by list position, and in each
 * item's isChecked flag. The constructor clears both for every item, and the click handlers keep
 * them in step before calling notifyDataSetChanged. getView then reads the selected state back
 * from the map.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.view.ExImageView;

import java.util.HashMap;
import java.util.List;

public class TeJiaShopCardAdapter extends BaseAdapter {

	private Context context;
	public List<ProductResultsData> lists;
	private LayoutInflater layoutInflater;
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	/**
	 * Maps a list position to whether that row's radio is selected. Its keys are filled by
	 * initDate for positions 0 to size-1 at construction time.
	 */
	private HashMap<Integer, Boolean> isSelected;
	private Callback mCallback;

	public TeJiaShopCardAdapter(Context context,
			List<ProductResultsData> lists, Callback mCallback) {
		this.context = context;
		this.lists = lists;
		this.mCallback = mCallback;
		layoutInflater = LayoutInflater.from(this.context);
		isSelected = new HashMap<Integer, Boolean>();
		// Must run after lists is assigned. It resets any checked state the items arrived with.
		initDate();
	}

	// 初始化isSelected的数据
	private void initDate() {
		// Also stamps each item with its index, so an item with myPosition 3 sits at lists.get(3)
		// for as long as the list is unchanged.
		for (int i = 0; i < lists.size(); i++) {
			getIsSelected().put(i, false);
			lists.get(i).setIsChecked(false);
			lists.get(i).setMyPosition(i);
		}
	}

	/**
	 * Returns the live map, not a copy, so callers' writes change what getView draws.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means a fresh row: inflate it and cache its child views in a
		// ViewHolder tag. A recycled row reuses its holder, so every field below must be set again
		// on each call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.activity_shopping_cart_content, null);
			holder.dottedView = convertView.findViewById(R.id.dotted_view);
			holder.relSpecsale = (RelativeLayout) convertView
					.findViewById(R.id.rel_specsale);
			holder.img_youxuan = (ImageView) convertView.findViewById(R.id.img_youxuan);
			holder.relDes1 = (LinearLayout) convertView
					.findViewById(R.id.rel_des_1);
			holder.imagePic = (ExImageView) convertView
					.findViewById(R.id.image_pic);
			holder.specialSubitemTitle = (TextView) convertView
					.findViewById(R.id.special_subitem_title);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.completeDelete = (ExImageView) convertView
					.findViewById(R.id.complete_delete);
			holder.selectorRadio = (ImageView) convertView
					.findViewById(R.id.selector_radio);
			holder.lin_selector_radio = (LinearLayout) convertView
					.findViewById(R.id.lin_selector_radio);
			holder.lin_number = (LinearLayout) convertView
					.findViewById(R.id.lin_number);
			holder.saleCount = (TextView) convertView
					.findViewById(R.id.sale_count);
			holder.subtraction = (ImageView) convertView
					.findViewById(R.id.subtraction);
			holder.subbt = (ImageView) convertView.findViewById(R.id.subbt);
			holder.lin_act_typename = (LinearLayout) convertView
					.findViewById(R.id.lin_act_typename);
			holder.text_act_typename = (TextView) convertView
					.findViewById(R.id.text_act_typename);
			holder.view_shopcart_main = (RelativeLayout) convertView
					.findViewById(R.id.view_shopcart_main);
			holder.text_buhuo=(TextView) convertView
					.findViewById(R.id.text_buhuo);//显示是否补货

            holder.lin_jishuan = (LinearLayout) convertView
                    .findViewById(R.id.lin_jishuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hides the divider under the final row only; for a 3-item list, positions 0 and 1 show
		// it.
		if (position == lists.size() - 1) {
			holder.dottedView.setVisibility(View.INVISIBLE);
		} else {
			holder.dottedView.setVisibility(View.VISIBLE);
		}
		holder.imagePic.setImageUrl(lists.get(position).picUrl);

		// The quantity controls are hidden on every row.
		holder.lin_number.setVisibility(View.GONE);
		// 标记商品是否是有选商品
		if (lists.get(position) != null
				&& lists.get(position).isPriority != null
				&& (lists.get(position).isPriority.trim().equals("Y") || lists
				.get(position).isPriority.trim().equals("y"))) {
			// The badge shows only when isPriority, after trimming, is "Y" or "y". A null item, a
			// null field or any other value hides it.
			holder.img_youxuan.setVisibility(View.VISIBLE);
		} else {
			holder.img_youxuan.setVisibility(View.GONE);
		}
		// 是否是活动商品
		if (lists.get(position) != null
				&& lists.get(position).activityTypeName != null
				&& !lists.get(position).activityTypeName.equals("")
				&& !lists.get(position).activityTypeName.equals("null")) {
			// An empty string or the literal text "null" counts as having no activity.
			holder.lin_act_typename.setVisibility(View.VISIBLE);
			holder.text_act_typename.setText(lists.get(position).activityTypeName);
			holder.text_act_typename.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the row keeps the space the label would take.
			holder.lin_act_typename.setVisibility(View.INVISIBLE);
		}

		holder.specialSubitemTitle.setText(lists.get(position).name);
		holder.value.setText(lists.get(position).value);
		holder.price.setText(String.valueOf(lists.get(position).price));
		// Unboxes the map entry, so the position must be among those seeded by initDate.
		holder.selectorRadio.setSelected(getIsSelected().get(position));
		holder.selectorRadio.setTag(holder);
		// The radio itself toggles. A second tap on the selected row clears it and leaves no row
		// selected.
		holder.selectorRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example with rows 0 to 2 and row 2 checked: tapping row 2 unchecks it; tapping
				// row 0 sets row 0 true and rows 1 and 2 false in both the items and the map.
				if (lists.get(position).getIsChecked()) {
					lists.get(position).setIsChecked(false);
					getIsSelected().put(position, false);
				} else {
					for (int i = 0; i < lists.size(); i++) {
						if (i == position) {
							lists.get(i).setIsChecked(true);
							getIsSelected().put(i, true);
						} else {
							lists.get(i).setIsChecked(false);
							getIsSelected().put(i, false);
						}
					}
				}
				// Redraws every visible row, so the radios match the new map.
				notifyDataSetChanged();
			}
		});

		holder.lin_selector_radio.setTag(holder);
		// Tapping the surrounding area only ever selects. An already checked row stays checked,
		// though the list still redraws.
		holder.lin_selector_radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lists.get(position).getIsChecked()) {
				} else {
					for (int i = 0; i < lists.size(); i++) {
						if (i == position) {
							lists.get(i).setIsChecked(true);
							getIsSelected().put(i, true);
						} else {
							lists.get(i).setIsChecked(false);
							getIsSelected().put(i, false);
						}
					}
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Works on a view already bound by getView, since it reads the ViewHolder tag. It sets the
	 * image's selected state and the item's isChecked flag but leaves the isSelected map as it is,
	 * and it does nothing for a null view.
	 */
	public void updateView(View itemView, int itemIndex, Boolean isShowChek) {
		if (itemView != null) {
			ViewHolder _holder = (ViewHolder) itemView.getTag();
			_holder.imagePic.setSelected(isShowChek);
			lists.get(itemIndex).setIsChecked(isShowChek);
		}
	}

	/**
	 * Declares updatePositionItem with a position and a checked flag. An instance is passed in and
	 * stored by the constructor.
	 */
	public interface Callback {
		public void updatePositionItem(int position, Boolean ischecked);
	}

	/**
	 * Caches the child views found once per inflated row, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView specialSubitemTitle;
		TextView value;
		TextView price;
		TextView priceElse;
		ExImageView imagePic;
		ImageView selectorRadio;
		LinearLayout lin_selector_radio;
		ExImageView completeDelete;
		LinearLayout linOriginaPrice;
		View dottedView;
		LinearLayout relDes1;
		RelativeLayout relDes2;
		RelativeLayout relSpecsale;
		ImageView img_youxuan;

		TextView text_buhuo;//是否补货

		LinearLayout lin_number;
		TextView saleCount;
		ImageView subtraction;
		ImageView subbt;
		LinearLayout lin_act_typename;
		TextView text_act_typename;

		RelativeLayout view_shopcart_main;

        LinearLayout lin_jishuan;

	}

}

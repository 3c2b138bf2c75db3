/*
 * Binds ProductResultsData to rows inflated from activity_goods_content_else_three, each row with
 * a small counter. The plus image (subbt) raises the number shown in saleCount up to the item's
 * sellCount, and the minus image lowers it, hiding both the count and the minus once it reaches 0.
 * The count lives only in the TextView, and each bind resets it to "0" and hidden, so a row that
 * is recycled starts again from zero. The ViewHolder is set as the tag of both buttons, so their
 * listeners reach the row's views through the clicked view. Tapping rel_cuxiao opens
 * FastSendComActivity with the item's id, limit_number and a fixed status extra.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.ExImageView;

import java.util.List;

/**
 * 搜搜结果商品显示表格的gridview适配器
 * 
 */
public class GridSearchResultTwoAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<ProductResultsData> lists;
	private Context context;
	/**
	 * Shared by all rows. It holds the text a count field had when it gained focus, and that text
	 * is restored on blur when the new entry is rejected.
	 */
	private String oldSaleCount = null;
	private ToastUtils toastUtils;

	public GridSearchResultTwoAdapter(Context context,
			List<ProductResultsData> lists) {
		this.context = context;
		this.lists = lists;
		layoutInflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("position111", "position111:" + position);
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();

			convertView = layoutInflater.inflate(
					R.layout.activity_goods_content_else_three, null);
			vh.dottedView = convertView.findViewById(R.id.dotted_view);
			vh.relCuxiao = (RelativeLayout) convertView
					.findViewById(R.id.rel_cuxiao);
			vh.hotImage = (ExImageView) convertView.findViewById(R.id.hot_image);
			vh.textTitle = (TextView) convertView.findViewById(R.id.text_title);
			vh.textPrice = (TextView) convertView.findViewById(R.id.text_price);
			vh.textDescription = (TextView) convertView
					.findViewById(R.id.text_description);
			vh.saleCount = (TextView) convertView.findViewById(R.id.sale_count);
			vh.subtraction = (ImageView) convertView
					.findViewById(R.id.subtraction);
			vh.subbt = (ImageView) convertView.findViewById(R.id.subbt);
			Log.e("postion", "postion:"+position);
			Log.e("lists.size()", "lists.size():"+lists.size());

			// This check runs when a row is inflated; the separator visibility is set again on
			// every bind below.
			if (position == lists.size() -1 ) {
				
				vh.dottedView.setVisibility(View.INVISIBLE);
			}
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// With 4 items, only position 3 gets INVISIBLE. INVISIBLE keeps the separator's space, so
		// the last row keeps the same height as the others.
		vh.dottedView.setVisibility(position == lists.size() - 1 ? View.INVISIBLE : View.VISIBLE);

		vh.hotImage.setImageUrl(lists.get(position).picUrl);

		vh.textTitle.setText(lists.get(position).name);

		vh.textPrice.setText(String.valueOf(lists.get(position).price));
		
		vh.textDescription.setText(lists.get(position).description);
		
		// Resets the counter on each bind, so a recycled row does not carry over another item's
		// count.
		vh.saleCount.setText("0");
		vh.subtraction.setVisibility(View.INVISIBLE);
		vh.saleCount.setVisibility(View.INVISIBLE);
		
		// The holder travels on the view so the listener can find the row's views from v alone.
		vh.subtraction.setTag(vh);
		vh.subtraction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder _vh = (ViewHolder) v.getTag();
				// Reads the shown number and subtracts one. The minus image is only visible while
				// the count is at least 1, so "2" becomes 1 and stays visible, while "1" becomes 0
				// and hides both views.
				int currentCount = Integer.parseInt(
						_vh.saleCount.getText().toString()) - 1;
				_vh.saleCount.setText(String.valueOf(currentCount));
				if (currentCount == 0) {
					_vh.subtraction.setVisibility(View.INVISIBLE);
					_vh.saleCount.setVisibility(View.INVISIBLE);
				}
			}
		});
		vh.subbt.setTag(vh);
		vh.subbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder _vh = (ViewHolder) v.getTag();
				// A sellCount of 0 makes the plus tap do nothing.
				if (lists.get(position).sellCount != 0) {
					// Increments while the shown count is below sellCount; with sellCount 5, a
					// tap on "5" leaves "5".
					String shownText = _vh.saleCount.getText().toString();
					if (shownText.equals("") || shownText.equals("null")
							|| Integer.parseInt(shownText) < lists.get(position).sellCount) {
						
						int currentCount;
						// Empty or "null" text starts the count at 1; otherwise the shown number
						// goes up by one. After a bind the text is "0", so the first tap gives 1.
						if ((_vh.saleCount.getText().toString().equals("") || _vh.saleCount
								.getText().toString().equals("null"))) {
							currentCount = 1;
						} else {

							currentCount = Integer.parseInt(_vh.saleCount.getText()
									.toString()) + 1;
						}

						
						Log.e("currentCount", "currentCount:"+currentCount);
						_vh.saleCount.setText(String.valueOf(currentCount));
						_vh.subtraction.setVisibility(View.VISIBLE);
						_vh.saleCount.setVisibility(View.VISIBLE);
						
					}
				}
			}
		});
		
		
		
		
		
		// On focus gain it saves the current text. On blur, empty text is restored from
		// oldSaleCount. A number above sellCount shows a toast with the limit and is also
		// restored. For example, with sellCount 3, typing 7 shows the toast and puts back the
		// saved value.
		vh.saleCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					oldSaleCount = ((TextView) v).getText().toString();
				} else {
					if (((TextView) v).getText().toString().equals("")) {
						((TextView) v).setText(oldSaleCount);
					} else {
						if (Integer.parseInt(((TextView) v).getText()
								.toString()) > lists.get(position).sellCount) {
							Toast.makeText(context, "商品数量不能超过库存数量（"
											+ lists.get(position).sellCount + "）", Toast.LENGTH_SHORT).show();
							((TextView) v).setText(oldSaleCount);
						}
					}
				}
			}
		});
		// The listener captures the final position, so it reads the list entry at tap time.
		vh.relCuxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, FastSendComActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("id", String.valueOf(lists.get(position).id));
				bundle.putInt("limit_number", lists.get(position).limit_number);
				bundle.putString("status", "1204");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		View dottedView;
		RelativeLayout relCuxiao;
		ExImageView hotImage;
		TextView textTitle, textPrice, textDescription, saleCount;
		ImageView subtraction, subbt;
	}

}

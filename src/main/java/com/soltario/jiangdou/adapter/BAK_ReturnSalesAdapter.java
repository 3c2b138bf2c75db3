/*
 * Shows return and refund records, one row per thing, and sets the title, the status line and two
 * action images from the record's string title code. getView reuses rows through a holder kept in
 * the view's tag. It rebinds every view from the record's code, so a recycled row doesn't keep
 * another record's texts or visibilities. A code other than the five handled ones leaves a
 * recycled row as it was last bound.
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
import com.soltario.jiangdou.model.thing;
import com.soltario.jiangdou.view.ExImageView;

import java.util.List;

public class BAK_ReturnSalesAdapter extends BaseAdapter {
	/**
	 * One holder field is shared by all rows and reassigned on every getView call.
	 */
	private ViewHolder vh = new ViewHolder();
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Must not be null: getCount, getItem and getView all index into it directly.
	 */
	private List<thing> lists;

	public BAK_ReturnSalesAdapter(Context context, List<thing> lists) {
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
		// The id is just the position, so ids follow list order.
		return position;
	}

	@SuppressLint({"ViewHolder", "InflateParams"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when nothing is recycled; the four views are looked up once and cached in
		// the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_return_sales_content, null);
			vh = new ViewHolder();

			vh.text_single_title = (TextView) convertView.findViewById(R.id.text_single_title);
			vh.text_single_title_content = (TextView) convertView.findViewById(R.id.text_single_title_content);
			vh.already_completed_return = (ExImageView) convertView.findViewById(R.id.already_completed_return);
			vh.complete_return = (ExImageView) convertView.findViewById(R.id.complete_return);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

			// Title codes run from "1" to "5" and are bound on every call, so a recycled row shows
			// its own record. Codes 1 to 3 are pending states: they show a status line and hide
			// both action images. getTitle() must not be null, or equals() throws.
			if (lists.get(position).getTitle().equals("1")) {

				// Code 1 means return and refund under review: the status line is shown and both
				// action images are hidden.
				vh.text_single_title.setText("退货退款");
				vh.text_single_title_content.setText("退货退款审核中");
				vh.text_single_title_content.setVisibility(View.VISIBLE);
				vh.already_completed_return.setVisibility(View.GONE);
				vh.complete_return.setVisibility(View.GONE);

			}else if (lists.get(position).getTitle().equals("2")) {

				// Code 2 is the refund-only version of code 1; only the two texts differ.
				vh.text_single_title.setText("退款");
				vh.text_single_title_content.setText("退款审核中");
				vh.text_single_title_content.setVisibility(View.VISIBLE);
				vh.already_completed_return.setVisibility(View.GONE);
				vh.complete_return.setVisibility(View.GONE);

			}else if (lists.get(position).getTitle().equals("3")) {

				// Code 3 means return and refund waiting for the merchant to receive the goods.
				// Its visibilities match codes 1 and 2.
				vh.text_single_title.setText("退货退款");
				vh.text_single_title_content.setText("商家待收货");
				vh.text_single_title_content.setVisibility(View.VISIBLE);
				vh.already_completed_return.setVisibility(View.GONE);
				vh.complete_return.setVisibility(View.GONE);

			} else if (lists.get(position).getTitle().equals("4")) {

				// Codes 4 and 5 hide the status line and show both the completed image and the
				// complete-return-info image. Because the status text is not reset here, the
				// hidden view still holds whatever it showed before.
				vh.text_single_title.setText("退货退款");
				vh.text_single_title_content.setVisibility(View.GONE);
				vh.already_completed_return.setVisibility(View.VISIBLE);
				vh.complete_return.setVisibility(View.VISIBLE);

			}else if (lists.get(position).getTitle().equals("5")) {

				// Code 5 is the refund-only title with the same visibilities as code 4.
				vh.text_single_title.setText("退款");
				vh.text_single_title_content.setVisibility(View.GONE);
				vh.already_completed_return.setVisibility(View.VISIBLE);
				vh.complete_return.setVisibility(View.VISIBLE);

			}

		return convertView;
	}

	/**
	 * Caches the row's four views so a reused row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView text_single_title;
		TextView text_single_title_content;
		ExImageView already_completed_return;//已完成
		ExImageView complete_return;//完善退货信息
	}

}

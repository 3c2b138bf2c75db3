/*
 * Shows DisVolResultData coupons as list rows with an amount, usage text and an end date formatted
 * by DateUtils. A coupon whose status is not 1 is drawn grayed out: the radio is hidden, six
 * labels turn gray_8, the content block drops to 0.6 alpha and the used icon appears. Rows are
 * recycled, so each holder records the colors, visibility and alpha of its freshly inflated views.
 * A status 1 coupon restores those defaults, so it never inherits another coupon's gray look.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.DisVolResultData;
import com.soltario.jiangdou.utils.DateUtils;

import java.util.List;

/**
 * 优惠券列表适配器
 */
public class CouponsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<DisVolResultData> lists;

	/**
	 * getView overwrites this with a new or tagged holder before any use.
	 */
	private ViewHolder vh = new ViewHolder();
	public CouponsAdapter(Context context, List<DisVolResultData> lists) {
		this.context = context;
		this.lists = lists;
		this.layoutInflater = LayoutInflater.from(this.context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.activity_coupons_content, null);
			vh.selectorRadio = (ImageView) convertView
					.findViewById(R.id.selector_radio);
			vh.text_logo = (TextView) convertView.findViewById(R.id.text_logo);
			vh.text_money = (TextView) convertView
					.findViewById(R.id.text_money);
			vh.text_limit = (TextView) convertView.findViewById(R.id.text_limit);
			vh.text_number = (TextView) convertView.findViewById(R.id.text_number);
			vh.text_instructions = (TextView) convertView.findViewById(R.id.text_instructions);
			vh.text_period = (TextView) convertView.findViewById(R.id.text_period);
			vh.lin_cou_con = (LinearLayout) convertView.findViewById(R.id.lin_cou_con);
			vh.imag_used = (ImageView) convertView.findViewById(R.id.imag_used);
			// These values are captured right after inflation, while the views still hold the
			// layout's own styling. The array order (logo, money, limit, number, instructions,
			// period) is the order the restore branch indexes into.
			vh.defaultColors = new ColorStateList[] { vh.text_logo.getTextColors(),
					vh.text_money.getTextColors(), vh.text_limit.getTextColors(),
					vh.text_number.getTextColors(), vh.text_instructions.getTextColors(),
					vh.text_period.getTextColors() };
			vh.defaultRadioVisibility = vh.selectorRadio.getVisibility();
			vh.defaultUsedVisibility = vh.imag_used.getVisibility();
			vh.defaultAlpha = vh.lin_cou_con.getAlpha();
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Every property the gray branch changes is reset in the else branch. Both branches must
		// touch the same set of views: a change added to only one of them would leave recycled
		// rows with the wrong look.
		if (lists.get(position).status != 1) {
			vh.selectorRadio.setVisibility(View.INVISIBLE);
			vh.text_logo.setTextColor(context.getResources().getColor(R.color.gray_8));
			vh.text_money.setTextColor(context.getResources().getColor(R.color.gray_8));
			vh.text_limit.setTextColor(context.getResources().getColor(R.color.gray_8));
			vh.text_number.setTextColor(context.getResources().getColor(R.color.gray_8));
			vh.text_instructions.setTextColor(context.getResources().getColor(R.color.gray_8));
			vh.text_period.setTextColor(context.getResources().getColor(R.color.gray_8));
			vh.lin_cou_con.setAlpha(0.6f);
			vh.imag_used.setVisibility(View.VISIBLE);
		} else {
			vh.selectorRadio.setVisibility(vh.defaultRadioVisibility);
			vh.text_logo.setTextColor(vh.defaultColors[0]);
			vh.text_money.setTextColor(vh.defaultColors[1]);
			vh.text_limit.setTextColor(vh.defaultColors[2]);
			vh.text_number.setTextColor(vh.defaultColors[3]);
			vh.text_instructions.setTextColor(vh.defaultColors[4]);
			vh.text_period.setTextColor(vh.defaultColors[5]);
			vh.lin_cou_con.setAlpha(vh.defaultAlpha);
			vh.imag_used.setVisibility(vh.defaultUsedVisibility);
		}
		vh.text_money.setText(String.valueOf(lists.get(position).price));
		vh.text_instructions.setText(lists.get(position).useExplain);
		// Only money, instructions and the end date are written per row; logo, limit and number
		// keep whatever text the layout supplies.
		vh.text_period.setText(DateUtils.getDateToString(lists.get(position).end_time));
		return convertView;
	}
	
	/**
	 * Per-row cache of child views, plus the default styling recorded at inflation, kept as the
	 * row view's tag.
	 */
	class ViewHolder {
		ImageView selectorRadio;
		TextView text_logo;
		TextView text_money;
		TextView text_limit;
		TextView text_number;
		TextView text_instructions;
		TextView text_period;
		LinearLayout lin_cou_con;
		ImageView imag_used;
		ColorStateList[] defaultColors;
		int defaultRadioVisibility;
		int defaultUsedVisibility;
		float defaultAlpha;
	}
}

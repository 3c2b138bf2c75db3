/*
 * Shows DisVolResultData coupons in a newer row layout with an amount, title, description, a
 * minimum-spend line and a start-to-end date range. The coupon's status selects which badge
 * appears: status 2 shows imag_used and status 3 shows imag_lose. For status 1, the coupon's
 * meet_price is compared with the shopCar_meet_price of the first Shopcar_meet_price entry in the
 * BatchShopCardData passed to the constructor, and the result decides whether imag_not_used
 * appears.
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
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.BatchShopCardData;
import com.soltario.jiangdou.model.DisVolResultData;
import com.soltario.jiangdou.model.Shopcar_meet_price;
import com.soltario.jiangdou.utils.DateUtils;

import java.util.List;

public class Coupons_new_Adapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<DisVolResultData> lists;
	/**
	 * Read only for status 1 coupons. It may be null, and getView then takes the branch that hides
	 * all badges.
	 */
	BatchShopCardData mbatchShopCardInfo;
	public Coupons_new_Adapter(Context context, List<DisVolResultData> lists, BatchShopCardData batchShopCardData) {
		this.context = context;
		this.lists = lists;
		this.mbatchShopCardInfo = batchShopCardData;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.activity_coupons_content_new, null);
			vh.selectorRadio = (ImageView) convertView
					.findViewById(R.id.selector_radio);
			vh.text_logo = (TextView) convertView.findViewById(R.id.text_logo);
			vh.text_money = (TextView) convertView
					.findViewById(R.id.text_money);
			vh.text_limit = (TextView) convertView.findViewById(R.id.text_limit);
			vh.text_number = (TextView) convertView.findViewById(R.id.text_number);
			vh.text_miaoshu = (TextView) convertView.findViewById(R.id.text_miaoshu);
			vh.text_begin_time= (TextView) convertView.findViewById(R.id.text_period_title);
			vh.text_period = (TextView) convertView.findViewById(R.id.text_period);
			vh.lin_cou_con = (LinearLayout) convertView.findViewById(R.id.lin_cou_con);
			
			vh.imag_used = (ImageView) convertView.findViewById(R.id.imag_used);
			vh.imag_lose = (ImageView) convertView.findViewById(R.id.imag_lose);
			vh.imag_not_used = (ImageView) convertView.findViewById(R.id.imag_not_used);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.text_money.setText(String.valueOf(lists.get(position).price));
		// Concatenating with an empty string passes the text "null" to setText when the title or
		// useExplain is a null reference.
		vh.text_number.setText(""+lists.get(position).title);
		vh.text_miaoshu.setText(""+lists.get(position).useExplain);
		// Wraps meet_price, as printed by string concatenation, in the minimum-spend label; a
		// value that prints as 100 gives "满100元可用".
		vh.text_limit.setText("满"+lists.get(position).meet_price+"元可用");
		// The start date is followed by " 至" so that this label and text_period read as one
		// start-to-end range.
		vh.text_begin_time.setText((""+DateUtils.getDateToLongString(lists.get(position).start_time))+" 至");
		vh.text_period.setText(DateUtils.getDateToLongString(lists.get(position).end_time));
		if(lists.get(position).status==1){
			// Missing cart data, a null list or an empty list all fall to the branch that shows no
			// badge; only the first list entry is ever compared.
			if(this.mbatchShopCardInfo!=null&&this.mbatchShopCardInfo.shopcar_meet_price!=null&&
					this.mbatchShopCardInfo.shopcar_meet_price.size()>0){
				Shopcar_meet_price mShopcar_meet_price=this.mbatchShopCardInfo.shopcar_meet_price.get(0);
				// Example: a meet_price of 100 against a cart value of 80 fails this check, so
				// imag_not_used is shown; against 120 it passes, and all three badges are hidden.
				if(lists.get(position).meet_price<=mShopcar_meet_price.shopCar_meet_price){
					vh.imag_used.setVisibility(View.GONE);
					vh.imag_lose.setVisibility(View.GONE);
					vh.imag_not_used.setVisibility(View.GONE);
				}else{
					vh.imag_used.setVisibility(View.GONE);
					vh.imag_lose.setVisibility(View.GONE);
					vh.imag_not_used.setVisibility(View.VISIBLE);
				}
			}else{
				vh.imag_used.setVisibility(View.GONE);
				vh.imag_lose.setVisibility(View.GONE);
				vh.imag_not_used.setVisibility(View.GONE);
			}
		}else if(lists.get(position).status==2){
			vh.imag_used.setVisibility(View.VISIBLE);
			vh.imag_lose.setVisibility(View.GONE);
			vh.imag_not_used.setVisibility(View.GONE);
		}else if(lists.get(position).status==3){
			vh.imag_used.setVisibility(View.GONE);
			vh.imag_not_used.setVisibility(View.GONE);
			vh.imag_lose.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView selectorRadio;
		TextView text_logo;
		TextView text_money;
		TextView text_limit;
		TextView text_number;
		TextView text_miaoshu;
		TextView text_period;
		LinearLayout lin_cou_con;
		ImageView imag_used;
		ImageView imag_lose;
		ImageView imag_not_used;
		TextView text_begin_time;
	}
}

/*
 * Builds one order-filling row per ProductResultsData with item images, a remark box, a
 * delivery-time picker, a coupon row, a payment choice and a price breakdown. Row state that must
 * survive view recycling is kept in three position-keyed maps that the constructor fills:
 * isVisible for the payment panel, coupon for each row's discount and isWeixin for the payment
 * choice. getView restores the views from these maps on every bind and attaches fresh listeners
 * bound to that position. Coupon picking is handed to the caller's Callback, which reports a
 * discount back through setCoupon. Remarks are written straight into the list items.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.listener.OnFillClickListener;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.view.ExImageView;
import com.soltario.jiangdou.view.HorizontalListView;
import com.soltario.jiangdou.view.dialog.GetGoodsTimeDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * One order row per ProductResultsData. Per-row state (panel visibility, coupon discount, payment
 * choice) lives in maps keyed by row position.
 */
public class FillBillAdapter extends BaseAdapter implements GetGoodsTimeDialog.Callback {
	private Context context;
	private List<ProductResultsData> lists;
	private LayoutInflater layoutInflater;
	/**
	 * Passed unchanged to every GetGoodsTimeDialog built in getView.
	 */
	private String time;
	/**
	 * Holds View.GONE or View.VISIBLE per row. Only initDate writes it, so every row is bound with
	 * its payment panel collapsed.
	 */
	private HashMap<Integer, Integer> isVisible;
	/**
	 * The discount per row, shown as money_2. It stays 0.00 until setCoupon replaces it.
	 */
	private HashMap<Integer, Double> coupon;
	/**
	 * true selects the weixin option and false the zhifubao one. initDate puts false, so each row
	 * starts with zhifubao checked.
	 */
	private HashMap<Integer, Boolean> isWeixin;
	/**
	 * Always two decimals and at least one integer digit: 5 prints as 5.00 and 0.5 as 0.50.
	 */
	private DecimalFormat df = new DecimalFormat("##0.00");
	/**
	 * Receives coupon-row clicks with the row position.
	 */
	private Callback mCallback;


	public HashMap<Integer, Double> getCoupon() {
		return coupon;
	}

	/**
	 * Stores the discount and redraws the list, so setCoupon(0, 3.5) makes row 0 show -￥3.50 on
	 * its next bind.
	 */
	public void setCoupon(int position, Double disvolPrice) {
		this.getCoupon().put(position, disvolPrice);
		notifyDataSetChanged();
	}

	public FillBillAdapter(Context context, List<ProductResultsData> lists,
			Activity activity, Callback callback, String time) {
		super();
		this.context = context;
		this.lists = lists;
		this.mCallback = callback;
		layoutInflater = LayoutInflater.from(this.context);
		this.isVisible = new HashMap<Integer, Integer>();
		this.coupon = new HashMap<Integer, Double>();
		this.isWeixin = new HashMap<Integer, Boolean>();
		this.time = time;
		initDate();
	}

	/**
	 * Puts a default entry for each position from 0 to size-1 into all three maps. getView unboxes
	 * these entries, so every bound position needs one, and the maps only cover the rows present
	 * when the adapter was built.
	 */
	private void initDate() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;
		params.gravity = Gravity.BOTTOM;
		for (int i = 0; i < lists.size(); i++) {
			Double total_price = 0.00;
			total_price = total_price
					+ (lists.get(i).price * (lists.get(i).number));
			getIsVisible().put(i, View.GONE);
			getCoupon().put(i, 0.00);
			isWeixin.put(i, false);

		}
	}

	public HashMap<Integer, Integer> getIsVisible() {
		return isVisible;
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

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.activity_fill_bill_content, null);
			viewHolder.hlv = (HorizontalListView) convertView
					.findViewById(R.id.horizontallistview);
			viewHolder.img_shop_card = (ImageView) convertView
					.findViewById(R.id.img_shop_card);
			viewHolder.text_pronumber = (TextView) convertView
					.findViewById(R.id.text_pronumber);
			viewHolder.remark = (EditText) convertView
					.findViewById(R.id.remark);
			viewHolder.relGoodsTime = (RelativeLayout) convertView
					.findViewById(R.id.rel_goods_time);
			viewHolder.textGoodsTime = (TextView) convertView
					.findViewById(R.id.text_goods_time);
			viewHolder.relZhifuRule = (RelativeLayout) convertView
					.findViewById(R.id.rel_zhifu_rule);
			viewHolder.rel_invoice = (RelativeLayout) convertView
					.findViewById(R.id.rel_invoice);
			viewHolder.lin_zhifu_select = (LinearLayout) convertView
					.findViewById(R.id.lin_zhifu_select);
			viewHolder.rel_coupon = (RelativeLayout) convertView
					.findViewById(R.id.rel_coupon);
			viewHolder.view_invoice = convertView.findViewById(R.id.view_invoice);
			viewHolder.money_1 = (TextView) convertView
					.findViewById(R.id.money_1);
			viewHolder.money_2 = (TextView) convertView
					.findViewById(R.id.money_2);
			viewHolder.money_3 = (TextView) convertView
					.findViewById(R.id.money_3);
			viewHolder.money_4 = (TextView) convertView
					.findViewById(R.id.money_4);
			viewHolder.rel_weixin = (RelativeLayout) convertView
					.findViewById(R.id.rel_weixin);
			viewHolder.rel_zhifubao = (RelativeLayout) convertView
					.findViewById(R.id.rel_zhifubao);
			viewHolder.selector_radio_weixin = (CheckBox) convertView
					.findViewById(R.id.selector_radio_weixin);
			viewHolder.selector_radio_zhifubao = (CheckBox) convertView
					.findViewById(R.id.selector_radio_zhifubao);
			viewHolder.zhifu_img_log = (ExImageView) convertView
					.findViewById(R.id.zhifu_img_log);
			viewHolder.lin_zhifu_select = (LinearLayout) convertView
					.findViewById(R.id.lin_zhifu_select);
			convertView.setTag(viewHolder);

		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// The shop icon and invoice visibility are set on each bind, so a recycled view shows
		// its new row's type. Types other than 1 and 2 keep what the view last showed.
		if (lists.get(position).type == 1) {
			viewHolder.img_shop_card
					.setBackgroundResource(R.drawable.icon_shop_special);
			viewHolder.rel_invoice.setVisibility(View.GONE);
			viewHolder.view_invoice.setVisibility(View.GONE);
		} else if (lists.get(position).type == 2) {
			viewHolder.img_shop_card
					.setBackgroundResource(R.drawable.icon_shop_card);
			viewHolder.rel_invoice.setVisibility(View.VISIBLE);
			viewHolder.view_invoice.setVisibility(View.VISIBLE);
		}

		// Clicks toggle only the panel's visibility, not isVisible, so the next bind of this row
		// collapses it back to the stored GONE.
		viewHolder.lin_zhifu_select.setVisibility(getIsVisible().get(position));
		viewHolder.relZhifuRule
				.setOnClickListener(new OnFillClickListener(
						viewHolder.lin_zhifu_select) {
					@Override
					public void onClickCallBack(View registedView,
							LinearLayout lin) {
						if (lin.getVisibility() == View.VISIBLE) {
							lin.setVisibility(View.GONE);
						} else {
							lin.setVisibility(View.VISIBLE);
						}
					}
				});

		// A new dialog is built on each bind and given this row's goods-time text view and the
		// shared time string. The adapter is its callback, and click(String) below ignores what it
		// reports.
		GetGoodsTimeDialog sign_user = new GetGoodsTimeDialog(context, this,
				viewHolder.textGoodsTime, time);
		viewHolder.relGoodsTime.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sign_user.setTouchable(true);
				sign_user.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// The caller decides the coupon and is expected to hand the discount back through
		// setCoupon with the same position.
		viewHolder.rel_coupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.click(v, position);
			}
		});

		// The old watcher must be removed first, or typing in a recycled EditText would also
		// overwrite the remark of the row it showed before.
		if (viewHolder.remarkWatcher != null) {
			viewHolder.remark.removeTextChangedListener(viewHolder.remarkWatcher);
		}
		viewHolder.remarkWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				lists.get(position).setRemark(s.toString());
			}
		};
		viewHolder.remark.addTextChangedListener(viewHolder.remarkWatcher);
		// The holder goes on each view's tag so the listeners read the views from the clicked
		// view. The two checkboxes are kept exclusive by hand: each click checks one, clears the
		// other and swaps the logo. The choice is kept per row in isWeixin and restored here on
		// each bind, so a recycled view shows its new row's choice.
		viewHolder.selector_radio_weixin.setChecked(isWeixin.get(position));
		viewHolder.selector_radio_zhifubao.setChecked(!isWeixin.get(position));
		viewHolder.zhifu_img_log.setBackgroundResource(isWeixin.get(position) ? R.drawable.icon_weixin : R.drawable.icon_zhifubao);
		viewHolder.rel_weixin.setTag(viewHolder);
		Toast.makeText(context, "rel_weixin",0).show();
		// The holder is read from the clicked view's tag, and the choice is stored in isWeixin
		// first so that a later bind shows the same selection.
		viewHolder.rel_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder _viewHolder = (ViewHolder) v.getTag();
				isWeixin.put(position, true);
				_viewHolder.selector_radio_weixin.setChecked(true);
				_viewHolder.selector_radio_zhifubao.setChecked(false);
				_viewHolder.zhifu_img_log.setBackgroundResource(R.drawable.icon_weixin);
				Toast.makeText(context, "rel_weixin", Toast.LENGTH_SHORT).show();
			}
		});
		viewHolder.rel_zhifubao.setTag(viewHolder);
		viewHolder.rel_zhifubao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder _viewHolder = (ViewHolder) v.getTag();
				isWeixin.put(position, false);
				_viewHolder.selector_radio_weixin.setChecked(false);
				_viewHolder.selector_radio_zhifubao.setChecked(true);
				_viewHolder.zhifu_img_log.setBackgroundResource(R.drawable.icon_zhifubao);
				Toast.makeText(context, "rel_zhifubao", Toast.LENGTH_SHORT).show();
			}
		});
		viewHolder.selector_radio_weixin.setTag(viewHolder);
		// A CheckBox click toggles the box before this listener runs, so clicking an already
		// checked box unchecks it and the listener checks it again. The effect is that the box
		// stays selected.
		viewHolder.selector_radio_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder _viewHolder = (ViewHolder) v.getTag();
				isWeixin.put(position, true);
				_viewHolder.selector_radio_weixin.setChecked(true);
				_viewHolder.selector_radio_zhifubao.setChecked(false);
				_viewHolder.zhifu_img_log.setBackgroundResource(R.drawable.icon_weixin);
			}
		});
		viewHolder.selector_radio_zhifubao.setTag(viewHolder);
		viewHolder.selector_radio_zhifubao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder _viewHolder = (ViewHolder) v.getTag();
				isWeixin.put(position, false);
				_viewHolder.selector_radio_weixin.setChecked(false);
				_viewHolder.selector_radio_zhifubao.setChecked(true);
				_viewHolder.zhifu_img_log.setBackgroundResource(R.drawable.icon_zhifubao);
			
			}
		});
		// A new horizontal adapter gets the whole list on every bind, so each row's strip is built
		// from all the items.
		viewHolder.hlva = new HorFillBillAdapter(context, lists);
		viewHolder.hlv.setAdapter(viewHolder.hlva);
		// Shows the number of rows in the whole list, not this row's quantity.
		viewHolder.text_pronumber.setText(String.valueOf(lists.size()));
		// Row total is price × number. For example 12.5 × 2 = 25.00 gives +￥0.00 delivery, while
		// 12.0 × 2 = 24.00 gives +￥5.00.
		Double total_price = 0.00;
		total_price = total_price
				+ (lists.get(position).price * (lists.get(position).number));
		viewHolder.money_1.setText("￥" + df.format(total_price));
		viewHolder.money_2.setText("-￥"
				+ df.format(getCoupon().get(position)));
		// Written as a fixed zero on every bind.
		viewHolder.money_3.setText("-￥0.00");
		// orders below 25.00 get a 5.00 delivery fee
		if (total_price < 25.00) {
			viewHolder.money_4.setText("+￥5.00");
		} else {
			viewHolder.money_4.setText("+￥0.00");
		}
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row. hlva keeps the horizontal adapter set on the last
	 * bind, and remarkWatcher keeps the watcher to remove on the next bind.
	 */
	static class ViewHolder {
		HorizontalListView hlv;
		HorFillBillAdapter hlva;
		ImageView img_shop_card;
		TextView text_pronumber;
		EditText remark;
		RelativeLayout relGoodsTime;
		TextView textGoodsTime;
		RelativeLayout relZhifuRule;
		RelativeLayout rel_invoice;
		RelativeLayout rel_coupon;
		RelativeLayout rel_weixin;
		RelativeLayout rel_zhifubao;
		LinearLayout lin_zhifu_select;
		Boolean flagZhifu = false;
		TextView money_1;
		TextView money_2;
		TextView money_3;
		TextView money_4;
		View view_invoice;
		CheckBox selector_radio_weixin;
		CheckBox selector_radio_zhifubao;
		ExImageView zhifu_img_log;
		TextWatcher remarkWatcher;
	}

	/**
	 * Implemented by the screen that owns the list to handle coupon-row clicks.
	 */
	public interface Callback {
		public void click(View v, int position);
	}

	/**
	 * Required by GetGoodsTimeDialog.Callback. It does nothing, so the adapter keeps no record of
	 * the chosen time.
	 */
	@Override
	public void click(String str_text) {
	}


}

/*
 * Binds a single order-form row: the cart items in a nested list, a delivery-time picker, a coupon
 * row, a remark field, three mutually exclusive pay-way choices and a price summary. The
 * constructor normalizes the time window string, reads BatchShopCardData from the host activity's
 * intent and seeds per-position maps. getView then builds or reuses the view through ViewHolder
 * and rewires every listener on each pass. Listeners share state kept on the adapter:
 * isHuodaoFukuan, the time string, the current dialog in sign_user and the static has_Time flag.
 * Pay-way and coupon taps report to the owner through Callback, and most taps end with
 * notifyDataSetChanged so getView redraws from that shared state.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.BatchShopCardData;
import com.soltario.jiangdou.model.ShopCarResultData;
import com.soltario.jiangdou.ui.activity.FillBillActivity;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.ExImageView;
import com.soltario.jiangdou.view.dialog.GetGoodsTimeDialog_2;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the GetGoodsTimeDialog_2 callback target, since getView passes this adapter as
 * the dialog's second argument.
 */
public class FillBillShopCardAdapter extends BaseAdapter implements GetGoodsTimeDialog_2.Callback{
	
	private Context context;
	Activity mActivity;
	/**
	 * Receives pay-way codes and coupon-row taps; it is called without a null check, so it must be
	 * set before any such tap.
	 */
	private Callback mCallback;
	private LayoutInflater layoutInflater;
	/**
	 * Cart items shared with the nested FillBillShopListViewAdapter; item 0 also supplies the
	 * delivery cost and the time label text, so the list must not be empty when a row is bound.
	 */
	public List<ShopCarResultData> lists;
	/**
	 * Maps a position to a View visibility constant for the pay-way selector panel, so its open or
	 * closed state survives each redraw.
	 */
	private HashMap<Integer, Integer> isVisible;
	/**
	 * Maps a position to a coupon amount, starting at 0.0; setCoupon overwrites an entry and
	 * redraws.
	 */
	private HashMap<Integer, Double> coupon;

	/**
	 * Always two decimals and at least one integer digit: 28 prints as 28.00, 0.5 as 0.50.
	 */
	private DecimalFormat df = new DecimalFormat("##0.00");

	/**
	 * True while huodaofukuan is chosen; it blocks coupons both in the bind step and in the
	 * coupon-row tap.
	 */
	boolean isHuodaoFukuan = false;
	/**
	 * Delivery window as "start-end" hours; getView splits and parses both parts, so both must be
	 * numeric.
	 */
	String time;
	
	
	/**
	 * time must not be null because equals is called on it directly, and mActivity must already
	 * carry the intent that getIntentInfo reads.
	 */
	public FillBillShopCardAdapter(Context context, List<ShopCarResultData> list, 
			Callback mCallback, Activity mActivity, String time) {
		super();
		// "null-null" is replaced by a one-hour window starting at the current hour, so a current
		// hour of 14 gives "14-15".
		if(time.equals("null-null")){
			time = DateUtils.getCurrentHour();
			int now = Integer.parseInt(time);
			this.time = time+"-"+(now+1);
		}else{
			this.time = time;
		}
		this.context = context;
		this.lists = list;
		this.mCallback = mCallback;
		this.mActivity = mActivity;
		this.layoutInflater = LayoutInflater.from(this.context);
		isVisible = new HashMap<Integer, Integer>();
		coupon = new HashMap<Integer, Double>();

		getIntentInfo();
		
		initDate();
	}
	/**
	 * Rebuilt on every getView pass; the submit listener reads this field when tapped, so it acts
	 * on the latest instance.
	 */
	private GetGoodsTimeDialog_2 sign_user;

	
	public GetGoodsTimeDialog_2 getSign_user() {
		return sign_user;
	}
	public void setSign_user(GetGoodsTimeDialog_2 sign_user) {
		this.sign_user = sign_user;
	}
	
	BatchShopCardData batchShopCardInfo;
	/**
	 * Static, so every adapter instance shares it; each submit sets it according to whether the
	 * label still holds the prompt text.
	 */
	public static boolean has_Time = false;

	/**
	 * Creates an empty BatchShopCardData only when none was loaded, then redraws so the coupon
	 * text is recomputed.
	 */
	public void setBatchShopCardData(BatchShopCardData batchShopCardData) {
		if(batchShopCardInfo == null){
			batchShopCardInfo = new BatchShopCardData();
		}
		this.notifyDataSetChanged();
	}
	
	private void getIntentInfo() {
		// batchShopCardInfo stays null when the extra is absent; isHaveYouhuiquan and the coupon
		// branches check for that.
		batchShopCardInfo = (BatchShopCardData) mActivity.getIntent().getSerializableExtra(FillBillActivity.BATCH_SHOP_CARD_DATA);
	}

	
	
	/**
	 * Seeds both maps for each list index with a hidden panel and a 0.0 coupon, so the visibility
	 * lookup in getView finds an entry instead of unboxing null.
	 */
	private void initDate() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = 5;
		layoutParams.gravity = 80;
		Double total_price = 0.0;
		for (int i = 0; i < lists.size(); i++) {
			total_price = total_price
					+ lists.get(i).product.price*lists.get(i).number;

			getIsVisible().put(i, View.GONE);
			getCoupon().put(i, 0.0);
		}
	}
	
	public HashMap<Integer, Integer> getIsVisible() {
		return isVisible;
	}
	
	public HashMap<Integer, Double> getCoupon() {
		return coupon;
	}
	public void setCoupon(int position, Double disvolPrice) {
		getCoupon().put(position, disvolPrice);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Always one row: the whole cart is drawn inside that row's nested list rather than as
		// separate adapter rows.
		return 1;
	}
	
	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Resets the label last bound in getView to the prompt; before the first getView it does
	 * nothing.
	 */
	public void setTimeClear(){
		if(tv_timeTextView != null){
			tv_timeTextView.setText("请选择发货时间");
		}
	}
	
	/**
	 * Caches the row's views and is also stored as the tag of each pay-way view, so click handlers
	 * reach sibling views through v.getTag().
	 */
	static class ViewHolder {
		CommonListView commonListView;
		ImageView img_shop_card;

		TextView text_pronumber;
				
		RelativeLayout relGoodsTime;
		TextView textGoodsTime;
		
		RelativeLayout relZhifuRule;
		EditText remark;
		RelativeLayout rel_weixin;
		RelativeLayout rel_zhifubao;
		RelativeLayout rel_huodaofukuan;
		RelativeLayout rel_invoice;
		LinearLayout lin_zhifu_select;
		RelativeLayout rel_coupon;
		View view_invoice;

		TextView money_1;
		TextView money_2;
		TextView money_3;
		TextView money_4;
		Boolean flagZhifu = false;
		TextView youhuiquan;
		Double totalPrice = (double) 0;
		
		CheckBox selector_radio_weixin;
		CheckBox selector_radio_zhifubao;
		CheckBox selector_radio_huodaofukuan;
		ExImageView zhifu_img_log;
		FillBillShopListViewAdapter fslAdapter;
		/**
		 * Kept so that the previous watcher can be removed before a new one is attached.
		 */
		TextWatcher remarkWatcher;
	}
	/**
	 * Time label of the most recently bound row, used by setTimeClear.
	 */
	TextView tv_timeTextView;
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_fill_bill_content, null);
			vh.commonListView = (CommonListView) convertView.findViewById(R.id.commonListView);
			
			vh.img_shop_card = (ImageView) convertView.findViewById(R.id.img_shop_card);
			vh.text_pronumber = (TextView) convertView.findViewById(R.id.text_pronumber);
			
			vh.relGoodsTime = (RelativeLayout) convertView.findViewById(R.id.rel_goods_time);
			vh.textGoodsTime = (TextView) convertView.findViewById(R.id.text_goods_time);
			
			vh.relZhifuRule = (RelativeLayout) convertView.findViewById(R.id.rel_zhifu_rule);
			vh.rel_invoice = (RelativeLayout) convertView.findViewById(R.id.rel_invoice);
			vh.lin_zhifu_select = (LinearLayout) convertView.findViewById(R.id.lin_zhifu_select);
			vh.rel_coupon = (RelativeLayout) convertView.findViewById(R.id.rel_coupon);
			vh.view_invoice = (View) convertView.findViewById(R.id.view_invoice);
			vh.remark =  (EditText) convertView.findViewById(R.id.remark);
			vh.money_1 = (TextView) convertView.findViewById(R.id.money_1);
			vh.money_2 = (TextView) convertView.findViewById(R.id.money_2);
			vh.money_3 = (TextView) convertView.findViewById(R.id.money_3);
			vh.money_4 = (TextView) convertView.findViewById(R.id.money_4);
			vh.youhuiquan = (TextView) convertView.findViewById(R.id.text_daijing);
			vh.rel_weixin = (RelativeLayout) convertView.findViewById(R.id.rel_weixin);
			vh.rel_zhifubao = (RelativeLayout) convertView.findViewById(R.id.rel_zhifubao);
			vh.rel_huodaofukuan = (RelativeLayout) convertView.findViewById(R.id.rel_huodaofukuan);
			vh.selector_radio_weixin = (CheckBox) convertView.findViewById(R.id.selector_radio_weixin);
			vh.selector_radio_zhifubao = (CheckBox) convertView.findViewById(R.id.selector_radio_zhifubao);
			vh.selector_radio_huodaofukuan = (CheckBox) convertView.findViewById(R.id.selector_radio_huodaofukuan); 
			vh.zhifu_img_log = (ExImageView) convertView.findViewById(R.id.zhifu_img_log); 
			
			// Item type picks the card icon and whether the invoice row shows: type 1 hides it,
			// type 2 on item 0 shows it.
			if(lists.get(position).product.type==1){
				vh.img_shop_card.setBackgroundResource(R.drawable.icon_shop_special);
				vh.rel_invoice.setVisibility(View.GONE);
				vh.view_invoice.setVisibility(View.GONE);
			}else if(lists.get(0).product.type==2){
				vh.img_shop_card.setBackgroundResource(R.drawable.icon_shop_card);
				vh.rel_invoice.setVisibility(View.VISIBLE);
				vh.view_invoice.setVisibility(View.VISIBLE);
			}
			vh.lin_zhifu_select = (LinearLayout) convertView.findViewById(R.id.lin_zhifu_select);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		tv_timeTextView = vh.textGoodsTime;
		

		// Coupon text follows shared state: huodaofukuan forces the unsupported message and a zero
		// amount; otherwise a set discountVolume fills both the label and money_2.
		if(isHuodaoFukuan){
			vh.youhuiquan.setText("货到付款暂不支持优惠券");
			vh.money_2.setText("￥0.0");
		}else{
			if(isHaveYouhuiquan()){
				if(batchShopCardInfo.discountVolume != null){
					String vCenter = "￥"+batchShopCardInfo.discountVolume.price +" "+ batchShopCardInfo.discountVolume.title;
					vh.youhuiquan.setText(""+vCenter);
					vh.money_2.setText(""+batchShopCardInfo.discountVolume.price);
				}else{
					vh.youhuiquan.setText("请选择优惠券");
					vh.money_2.setText("￥0.0");
				}
			}else{
				if(batchShopCardInfo != null && batchShopCardInfo.shopcar_meet_price != null && batchShopCardInfo.shopcar_meet_price.size() > 0){
					vh.youhuiquan.setText("请选择优惠券");
					vh.money_2.setText("￥0.0");
				}else{
					vh.youhuiquan.setText("暂无可用优惠券");
					vh.money_2.setText("￥0.0");
				}
			}
		}
		
		// Unboxes the stored visibility, which initDate supplies for each list index.
		vh.lin_zhifu_select.setVisibility(getIsVisible().get(position));

		// Tapping the rule row flips the stored visibility rather than the view itself; the redraw
		// then applies it through the line above.
		vh.relZhifuRule.setOnClickListener(new OnFillClickListener(vh.lin_zhifu_select) {
			@Override
			public void onClickCallBack(View registedView, LinearLayout lin) {
				if (lin.getVisibility() == View.VISIBLE) {
					FillBillShopCardAdapter.this.getIsVisible().put(position, View.GONE);
				} else {
					FillBillShopCardAdapter.this.getIsVisible().put(position, View.VISIBLE);
				}
				FillBillShopCardAdapter.this.notifyDataSetChanged();
			}
		});
		
		// For "9-12", startHour is 9 and endHour is 12.
		String[] strings = time.split("-");
		int startHour = Integer.parseInt(strings[0]);
		int endHour = Integer.parseInt(strings[1]);
		// An end of 0 stands for midnight, so "22-0" becomes 22 to 24 and gives two slots.
		if(endHour == 0){
			endHour = 24;
		}
		
		// An end before the start, other than 0, gives a negative size and throws
		// NegativeArraySizeException.
		String[] strings_time = new String[endHour - startHour];
		
		for(int i =0;i<endHour - startHour;i++){
			// Each slot spans one hour: "9-12" yields 9:00-10:00, 10:00-11:00 and 11:00-12:00.
			strings_time[i] = (startHour + i)+":00-"+(startHour + 1 + i)+":00";
		}
		
		sign_user = new GetGoodsTimeDialog_2(context,this, vh.textGoodsTime,lists,time);
		
		// The label travels as the row's tag so the click handler writes to this row's TextView.
		vh.relGoodsTime.setTag(vh.textGoodsTime);
		vh.relGoodsTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(time)) {
					ToastUtils toastUtils =new ToastUtils(mActivity);
					toastUtils.showToast("没有获取到店铺信息！请重新选取！");
					return;
				}


				final TextView tv = (TextView) v.getTag();
				
				sign_user.setTouchable(true);
				sign_user.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);  
				//设置layout在PopupWindow中显示的位置  

				sign_user.setSubmitButtonClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Device clock hour, 0 to 23.
						int hour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
						Log.e("hour", "::"+hour);
						// The first item of both wheels is checked against today's cut-off. Once
						// the last hour of the service window begins, that choice is refused.
						if(sign_user.wheelLeft.getCurrentItem() == 0){
							String serviceTime = MySharePreferenceHelper.getDutirc_time();
							int serviceEndTime;
							// The service window is stored as "x-y" and its end hour y is the
							// cut-off. An empty value or one without '-' falls back to 20. For
							// example, "8-21" gives 21, so at 20:30 the choice is refused.
							if("".equals(serviceTime)){
								serviceEndTime = 20;
							}else{
								if(serviceTime.contains("-")){
									serviceEndTime = Integer.parseInt(serviceTime.split("-")[1]);
								}else{
									serviceEndTime = 20;
								}
							}
							// Only item 0 of the right wheel is refused; other right-wheel items
							// still pass after the cut-off.
							if(hour+1>=serviceEndTime){
								if(sign_user.wheelRight.getCurrentItem()==0){
									Toast.makeText(context, "晚上"+serviceEndTime+"点以后停止配送，请选择其他时间！", Toast.LENGTH_LONG).show();
									return;
								}
							}
						}
						// setWhell runs before the label is read; the label joins the first item's
						// left and right strings with a space.
						sign_user.setWhell();
						String str_text = (lists.get(0).getLeftStr()+" "+lists.get(0).getRightStr());
						tv.setText(str_text);				
						sign_user.dismiss();
						// Compares the label with the same prompt that setTimeClear writes; any
						// other text marks a time as chosen.
						if ("请选择发货时间".equals(tv.getText()) ) {
							has_Time = false;
						}else{
							has_Time = true;
						}
					
					}
				});
			}
		});
		
		// huodaofukuan blocks coupons first; otherwise the owner handles the tap through clickCard
		// only when shopcar_meet_price has entries.
		vh.rel_coupon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isHuodaoFukuan){
					ToastUtils toastUtils =new ToastUtils(FillBillShopCardAdapter.this.mActivity);
					toastUtils.showToast("货到付款暂不支持优惠券");
					return;
				}
				if(isHaveYouhuiquan()){
					FillBillShopCardAdapter.this.mCallback.clickCard(v,position);
				}else{
					ToastUtils toastUtils =new ToastUtils(FillBillShopCardAdapter.this.mActivity);
					toastUtils.showToast("暂无可用优惠券");
				}
			}
		});

		// Without this removal, a recycled EditText would keep every earlier watcher and also
		// write remarks to the positions those watchers captured.
		if(vh.remarkWatcher != null){
			vh.remark.removeTextChangedListener(vh.remarkWatcher);
		}
		vh.remarkWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit stores the whole current text on the product at this position.
				FillBillShopCardAdapter.this.lists.get(position).product.setRemark(s.toString());
			}
		};
		vh.remark.addTextChangedListener(vh.remarkWatcher);


		// Each pay-way row carries the ViewHolder so its handler toggles this row's three
		// checkboxes as one exclusive group.
		vh.rel_weixin.setTag(vh);
		vh.rel_weixin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewHolder _vh = (ViewHolder) v.getTag();
					_vh.selector_radio_weixin.setChecked(true);
					_vh.selector_radio_zhifubao.setChecked(false);
					_vh.selector_radio_huodaofukuan.setChecked(false);
					_vh.selector_radio_weixin.setEnabled(true);
					_vh.zhifu_img_log.setBackgroundResource(R.drawable.icon_weixin);
					// Codes reported to Callback are 1 for weixin, 2 for zhifubao and 3 for
					// huodaofukuan.
					mCallback.clickPayWay(1);
					// Clears huodaofukuan, then restores the coupon text by the same rules as the
					// bind step, so the row is right even before the redraw.
					isHuodaoFukuan = false;
					if(isHaveYouhuiquan()){
						if(batchShopCardInfo.discountVolume != null){
							String vCenter = "￥"+batchShopCardInfo.discountVolume.price +" "+ batchShopCardInfo.discountVolume.title;
							_vh.youhuiquan.setText(""+vCenter);
							_vh.money_2.setText(""+batchShopCardInfo.discountVolume.price);
						}else{
							_vh.youhuiquan.setText("请选择优惠券");
							_vh.money_2.setText("￥0.0");
						}
					}else{
						if(batchShopCardInfo != null && batchShopCardInfo.shopcar_meet_price != null && batchShopCardInfo.shopcar_meet_price.size() > 0){
							_vh.youhuiquan.setText("请选择优惠券");
							_vh.money_2.setText("￥0.0");
						}else{
							_vh.youhuiquan.setText("暂无可用优惠券");
							_vh.money_2.setText("￥0.0");
						}
					}
					
					FillBillShopCardAdapter.this.notifyDataSetChanged();
				}
		});
		vh.rel_zhifubao.setTag(vh);
		vh.rel_zhifubao.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewHolder _vh = (ViewHolder) v.getTag();
					_vh.selector_radio_weixin.setChecked(false);
					_vh.selector_radio_huodaofukuan.setChecked(false);
					_vh.selector_radio_zhifubao.setChecked(true);
					_vh.selector_radio_zhifubao.setEnabled(true);
					_vh.zhifu_img_log.setBackgroundResource(R.drawable.icon_zhifubao);
					mCallback.clickPayWay(2);
					isHuodaoFukuan = false;
					if(isHaveYouhuiquan()){
						if(batchShopCardInfo.discountVolume != null){
							String vCenter = "￥"+batchShopCardInfo.discountVolume.price +" "+ batchShopCardInfo.discountVolume.title;
							_vh.youhuiquan.setText(""+vCenter);
							_vh.money_2.setText(""+batchShopCardInfo.discountVolume.price);
						}else{
							_vh.youhuiquan.setText("请选择优惠券");
							_vh.money_2.setText("￥0.0");
						}
					}else{
						if(batchShopCardInfo != null && batchShopCardInfo.shopcar_meet_price != null && batchShopCardInfo.shopcar_meet_price.size() > 0){
							_vh.youhuiquan.setText("请选择优惠券");
							_vh.money_2.setText("￥0.0");
						}else{
							_vh.youhuiquan.setText("暂无可用优惠券");
							_vh.money_2.setText("￥0.0");
						}
					}
					FillBillShopCardAdapter.this.notifyDataSetChanged();
				}
		});
		vh.rel_huodaofukuan.setTag(vh);
		vh.rel_huodaofukuan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewHolder _vh = (ViewHolder) v.getTag();
					_vh.selector_radio_weixin.setChecked(false);
					_vh.selector_radio_zhifubao.setChecked(false);
					_vh.selector_radio_huodaofukuan.setChecked(true);
					_vh.selector_radio_huodaofukuan.setEnabled(true);
					_vh.zhifu_img_log.setBackgroundResource(R.drawable.icon_huodaofukuan);
					mCallback.clickPayWay(3);
					// Set before the redraw so the bind step shows the unsupported-coupon text.
					isHuodaoFukuan = true;
					_vh.youhuiquan.setText("货到付款暂不支持优惠券");
					_vh.money_2.setText("￥0.0");
					FillBillShopCardAdapter.this.notifyDataSetChanged();
				}
		});
		

		
		// Tapping a checkbox directly does the same exclusive toggle as its row, and
		// setChecked(true) keeps it checked even if the tap had just cleared it; the coupon text
		// is left to the redraw.
		vh.selector_radio_weixin.setTag(vh);
		vh.selector_radio_weixin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder _vh = (ViewHolder) v.getTag();
				_vh.selector_radio_weixin.setChecked(true);
				_vh.selector_radio_zhifubao.setChecked(false);
				_vh.selector_radio_huodaofukuan.setChecked(false);
				_vh.zhifu_img_log.setBackgroundResource(R.drawable.icon_weixin);
					mCallback.clickPayWay(1);
					isHuodaoFukuan = false;
					FillBillShopCardAdapter.this.notifyDataSetChanged();
			}
		});
		vh.selector_radio_huodaofukuan.setTag(vh);

		vh.selector_radio_huodaofukuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder _vh = (ViewHolder) v.getTag();
				_vh.selector_radio_weixin.setChecked(false);
				_vh.selector_radio_zhifubao.setChecked(false);
				_vh.selector_radio_huodaofukuan.setChecked(true);
				_vh.zhifu_img_log.setBackgroundResource(R.drawable.icon_huodaofukuan);
					mCallback.clickPayWay(3);
					isHuodaoFukuan = true;
					FillBillShopCardAdapter.this.notifyDataSetChanged();
			}
		});
		vh.selector_radio_zhifubao.setTag(vh);

		vh.selector_radio_zhifubao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder _vh = (ViewHolder) v.getTag();
				_vh.selector_radio_weixin.setChecked(false);
				_vh.selector_radio_zhifubao.setChecked(true);
				_vh.selector_radio_huodaofukuan.setChecked(false);
				_vh.zhifu_img_log.setBackgroundResource(R.drawable.icon_zhifubao);
					mCallback.clickPayWay(2);
					isHuodaoFukuan = false;
					FillBillShopCardAdapter.this.notifyDataSetChanged();
			}
		});
		// A new nested adapter is built over the same lists on every pass.
		vh.fslAdapter = new FillBillShopListViewAdapter(context, lists);
		

		for(int i =0;i<lists.size();i++){
			Log.i("tag", lists.get(i).getShopCarId()+"==="+lists.get(i).getIsHave());
		}
		vh.commonListView.setAdapter(vh.fslAdapter);
		// Shows the number of cart entries, not the sum of their quantities.
		vh.text_pronumber.setText(String.valueOf(lists.size()));
		
		// Sums price times quantity: 12.5 × 2 plus 3 × 1 gives 28, shown as ￥28.00.
		Double total_price = 0.0;
		for (int i = 0; i < lists.size(); i++) {
			total_price = total_price
					+ lists.get(i).product.price
					* lists.get(i).number;
			
		}
		vh.money_1.setText("￥"+df.format(total_price));
		// The discount line is fixed at zero, and the delivery charge comes from item 0 only.
		vh.money_3.setText("-￥0.00");
		vh.money_4.setText("+￥"+df.format(lists.get(0).getDeliveryCost()));
		return convertView;
	}

	/**
	 * Satisfies GetGoodsTimeDialog_2.Callback; the chosen time is written by the submit listener
	 * in getView instead.
	 */
	@Override
	public void click(String str_text) {
		
	}
	/**
	 * True only when batch data was loaded and lists at least one shopcar_meet_price entry; it
	 * gates both the coupon text and the coupon-row tap.
	 */
	private boolean isHaveYouhuiquan(){
		return batchShopCardInfo != null && batchShopCardInfo.shopcar_meet_price != null && batchShopCardInfo.shopcar_meet_price.size() > 0;
	}
	/**
	 * 自定义监听接口回调
	 */
	public interface Callback {
		/**
		 * Receives 1, 2 or 3 from the pay-way rows and checkboxes.
		 */
		void clickPayWay(int pos);
		/**
		 * Receives the tapped coupon row and the adapter position, which is always 0 since there
		 * is a single row.
		 */
		void clickCard(View v, int position);
		
	}
}

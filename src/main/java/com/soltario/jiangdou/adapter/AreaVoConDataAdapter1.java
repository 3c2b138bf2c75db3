/*
 * Binds a list of ProductVO into product rows, each with an image, a name, prices, a promotion
 * label and a plus/minus quantity stepper. The constructor loads a saved cart snapshot and works
 * out, once for each position, whether the stepper or the buy text is shown. getView fills a
 * recycled row through ViewHolder. The plus and minus buttons change the row count, the product's
 * number, the basket stored through SingletonEnumBasket and the cart total handed to
 * SingletonEnum, and then notify the host through Callback_A. Plus first checks the new count with
 * SpecialSaleFragment.judgeNumber and supplies an image for a fly-to-cart animation.
 */
package com.soltario.jiangdou.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ProductVO;
import com.soltario.jiangdou.model.ShopCarData;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.ui.fragment.SpecialSaleFragment;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.SingletonEnum;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.ExImageView;
import com.soltario.jiangdou.view.ExImageViewCircle;

import java.util.HashMap;
import java.util.List;

public class AreaVoConDataAdapter1 extends BaseAdapter {
	/**
	 * Held by reference. The visibility maps are filled from it only in the constructor, so rows
	 * added later have no entries; getView unboxes the missing value and throws.
	 */
	private List<ProductVO> lists;
	private Context context;
	private SharedPreferences sp;

	/**
	 * Keyed by position: the visibility of lin_sale (the quantity stepper). isVisible_2 holds the
	 * opposite visibility for text_buy.
	 */
	private HashMap<Integer, Integer> isVisible_1;
	private HashMap<Integer, Integer> isVisible_2;

	private String history;
	/**
	 * If parsing the saved history throws, the exception is swallowed and this default instance
	 * stays.
	 */
	private ShopCarData shopCarData = new ShopCarData();

	private SharedPreferences spnumber;

	/**
	 * Replaced by a new circular image on each accepted plus click and handed to the host for
	 * animation.
	 */
	private ExImageViewCircle buyImg;
	private Activity mActivity;

	/**
	 * Request code for the detail screen; it comes back to mActivity's onActivityResult.
	 */
	private static final int RECODE_2 = 2;
	private Callback_A mCallback_A;

	/**
	 * Implemented by the host. addShopCardA gets the animation image, its start point in window
	 * coordinates and the product image size; calShopCardA is called after every count change so
	 * the host can refresh its cart display.
	 */
	public interface Callback_A {

		public void addShopCardA(ExImageViewCircle buyImg, int[] start_location,
				int width, int height);

		public void calShopCardA();
	}

	public AreaVoConDataAdapter1(Context context, List<ProductVO> lists,
			Activity mActivity, Callback_A mCallback_A) {
		this.context = context;
		this.lists = lists;
		this.mActivity = mActivity;
		this.mCallback_A = mCallback_A;
		// Mode 0 is MODE_PRIVATE; an absent key yields an empty history string.
		sp = context.getSharedPreferences("shopcard_history", 0);
		history = sp.getString("history", "");
		try {
			shopCarData = JsonParser.parseData(history,
					ShopCarData.class);
		} catch (Exception e) {
		}

		isVisible_1 = new HashMap<Integer, Integer>();
		isVisible_2 = new HashMap<Integer, Integer>();

		initDate();

	}

	/**
	 * limit_number 0 hides the stepper and shows the buy text; any other value does the reverse.
	 * For example, a product at position 2 with limit 0 gives isVisible_1[2] = GONE and
	 * isVisible_2[2] = VISIBLE.
	 */
	private void initDate() {
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).limit_number == 0) {
				getIsVisible_1().put(i, View.GONE);
				getIsVisible_2().put(i, View.VISIBLE);
			} else {
				getIsVisible_1().put(i, View.VISIBLE);
				getIsVisible_2().put(i, View.GONE);
			}
		}

	}

	public HashMap<Integer, Integer> getIsVisible_1() {
		return isVisible_1;
	}

	public HashMap<Integer, Integer> getIsVisible_2() {
		return isVisible_2;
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
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	static class ViewHolder {
		public ExImageView img_pro;
		public ImageView img_youxuan;
		public TextView pro_name;
		public TextView pro_value;

		public TextView pro_price;

		public TextView pro_original_price;
		public TextView sale_count;
		public RelativeLayout rel_cuxiao;
		public LinearLayout lin_act_typename;
		public TextView text_act_typename;

		public LinearLayout lin_sale;
		public LinearLayout lin_number;
		public TextView text_buy;

		public ImageView subbt;
		public ImageView subtraction;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_fresh_item1, null);
			vh.img_pro = (ExImageView) convertView.findViewById(R.id.img_pro);
			vh.img_youxuan = (ImageView) convertView
					.findViewById(R.id.img_youxuan);
			vh.pro_name = (TextView) convertView.findViewById(R.id.pro_name);
			vh.pro_value = (TextView) convertView.findViewById(R.id.pro_value);
			vh.pro_price = (TextView) convertView.findViewById(R.id.pro_price);
			vh.pro_original_price = (TextView) convertView
					.findViewById(R.id.pro_original_price);
			vh.lin_number = (LinearLayout) convertView
					.findViewById(R.id.lin_number);
			vh.subtraction = (ImageView) convertView
					.findViewById(R.id.subtraction);
			vh.subbt = (ImageView) convertView.findViewById(R.id.subbt);
			vh.sale_count = (TextView) convertView
					.findViewById(R.id.sale_count);
			vh.rel_cuxiao = (RelativeLayout) convertView
					.findViewById(R.id.rel_cuxiao);
			vh.lin_act_typename = (LinearLayout) convertView
					.findViewById(R.id.lin_act_typename);
			vh.text_act_typename = (TextView) convertView
					.findViewById(R.id.text_act_typename);
			vh.lin_sale = (LinearLayout) convertView.findViewById(R.id.lin_sale);
			vh.text_buy = (TextView) convertView.findViewById(R.id.text_buy);
			// Keeps the layout's original buy text, so a recycled row that was showing another
			// message can restore it below.
			vh.text_buy.setTag(vh.text_buy.getText());
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// A limit_number of -10001 overrides the precomputed maps with its own message. Every
		// other row takes both maps' values and its original text back, which clears leftovers
		// from the previous use of the row.
		if(lists.get(position).limit_number==-10001){
			vh.lin_sale.setVisibility(View.GONE);
			vh.text_buy.setVisibility(View.VISIBLE);
			vh.text_buy.setText("不满足购买条件");
		}else{
			vh.lin_sale.setVisibility(getIsVisible_1().get(position));
			vh.text_buy.setVisibility(getIsVisible_2().get(position));
			vh.text_buy.setText((CharSequence) vh.text_buy.getTag());
		}
		
		// Checked after the limit branch, so the out-of-stock message wins. For example, limit
		// -10001 with stock 0 ends up showing the stock message.
		if(lists.get(position).stock<=0){
			vh.lin_sale.setVisibility(View.GONE);
			vh.text_buy.setVisibility(View.VISIBLE);
			vh.text_buy.setText("补货中");
		}

		// The badge shows only for "Y" or "y" after trimming; null and any other value hide it.
		// Both branches set it because rows are recycled.
		if (lists.get(position).isPriority != null) {
			if (lists.get(position).isPriority.trim().equals("Y")
					|| lists.get(position).isPriority.trim().equals("y")) {
				vh.img_youxuan.setVisibility(View.VISIBLE);
			} else {
				vh.img_youxuan.setVisibility(View.GONE);
			}
		} else {
			vh.img_youxuan.setVisibility(View.GONE);
		}

		// The label is hidden for null, an empty string or the literal text "null". INVISIBLE
		// keeps its space, so rows stay aligned.
		if (lists.get(position).activityTypeName != null
				&& !lists.get(position).activityTypeName.equals("")
				&& !lists.get(position).activityTypeName.equals("null")) {
			vh.lin_act_typename.setVisibility(View.VISIBLE);
			vh.text_act_typename.setText(lists.get(position).activityTypeName);
			vh.text_act_typename.setVisibility(View.VISIBLE);
		} else {
			vh.lin_act_typename.setVisibility(View.INVISIBLE);
		}

		// A NullPointerException while setting the image is caught, so the rest of the row still
		// binds.
		try {
			vh.img_pro.setImageUrl(lists.get(position).pic_url);
		} catch (NullPointerException e) {
		}
		vh.pro_name.setText(lists.get(position).name);
		vh.pro_value.setText(lists.get(position).value);
		vh.pro_price.setText("￥" + String.valueOf(lists.get(position).price));
		// A missing original price reads 0.0 (see ProductVO) and is hidden, as is a blank one.
		// Otherwise it is shown struck through.
		if (lists.get(position).original_price <= 0
				|| String.valueOf(lists.get(position).original_price).trim()
				.equals("")
				|| String.valueOf(lists.get(position).original_price).trim()
						.equals("null")
				|| String.valueOf(lists.get(position).original_price).trim()
						.equals("NULL")) {
			vh.pro_original_price.setVisibility(View.GONE);
		} else {
			// The strike covers the whole string, currency sign included; EXCLUSIVE_EXCLUSIVE
			// keeps text inserted at either edge unstruck.
			SpannableString sp = new SpannableString("￥" + String.valueOf(lists.get(position).original_price).trim());
			sp.setSpan(
					new StrikethroughSpan(),
					0,
					sp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.pro_original_price.setText(sp);
			vh.pro_original_price.setVisibility(View.VISIBLE);
		}

		vh.sale_count.setText("0");
		// The count comes from the basket singleton by product id, not from the recycled view, so
		// each row shows its own product's quantity.
		int basketNum = SingletonEnumBasket.instance.getNum(lists.get(position).id);
		vh.sale_count.setText(String.valueOf(basketNum));
		// At zero the minus button and count are INVISIBLE, which also stops them receiving taps,
		// so the count cannot be lowered below zero from this row.
		if ((basketNum) > 0) {
			vh.subtraction.setVisibility(View.VISIBLE);
			vh.sale_count.setVisibility(View.VISIBLE);
		} else {
			vh.subtraction.setVisibility(View.INVISIBLE);
			vh.sale_count.setVisibility(View.INVISIBLE);
		}

		// Each bind stores this row's holder on the button and sets a new listener capturing the
		// current position, so a recycled row acts on its new product.
		vh.subtraction.setTag(vh);
		vh.subtraction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!HttpUtils_2.isConnect(context)) {
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");

				} else {

					ViewHolder vh = (ViewHolder) arg0.getTag();
					// The new count comes from the shown text: "3" becomes 2. sale_count always
					// holds a number set during binding.
					int currentCount = Integer.parseInt(vh.sale_count.getText()
							.toString()) - 1;
					vh.sale_count.setText(String.valueOf(currentCount));
					if (currentCount == 0) {
						vh.subtraction.setVisibility(View.INVISIBLE);
						vh.sale_count.setVisibility(View.INVISIBLE);
					}

					// The product's number is updated first because addOrUpdateShopCar builds the
					// Basket from getNumber.
					lists.get(position).setNumber(currentCount);
					addOrUpdateShopCar(position);
					
					spnumber = context.getSharedPreferences(
							"spnumber_history", Context.MODE_PRIVATE);
					// The cart total is read from preferences, lowered by one and passed to
					// SingletonEnum; the host callback follows so it can show the new total.
					int numberPro = spnumber.getInt("history", 0);
					numberPro--;
					SingletonEnum.instance.setNumberShopCard(mActivity,
							numberPro);
					
					mCallback_A.calShopCardA();

					Log.e("ssssssssssssssss", "sssssssssssssss:"
							+ SingletonEnum.instance
									.getNumberShopCard(mActivity));

				}
			}
		});

		vh.subbt.setTag(vh);
		vh.subbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!HttpUtils_2.isConnect(context)) {
					ToastUtils toastutils = new ToastUtils(mActivity);
					toastutils.showToast("网络不可用，请检查网络是否连接！");
				} else {
					ViewHolder vh = (ViewHolder) v.getTag();
					int currentCount;
					if (vh.sale_count.getText().toString().equals("")
							&& vh.sale_count.getText().toString().equals("null")) {
						currentCount = 1;
					} else {
						// The new count is the shown number plus one: "2" becomes 3.
						currentCount = Integer.parseInt(vh.sale_count.getText()
								.toString()) + 1;
					}
					

					Log.e("lists.get(position).stock","lists.get(position).stock"+lists.get(position).stock);
					// judgeNumber decides from the new count, the product's limit and its stock.
					// When it returns false, nothing changes: no count, basket, total or
					// animation.
					boolean isContinue = SpecialSaleFragment.judgeNumber(
							context, currentCount,
							lists.get(position).limit_number,lists.get(position).stock);
					if(isContinue) {

						Log.e("currentCount", "currentCount:" + currentCount);
						vh.sale_count.setText(String.valueOf(currentCount));
						vh.subtraction.setVisibility(View.VISIBLE);
						vh.sale_count.setVisibility(View.VISIBLE);

						lists.get(position).setNumber(currentCount);
						addOrUpdateShopCar(position);
						spnumber = context.getSharedPreferences(
								"spnumber_history", Context.MODE_PRIVATE);
						int numberPro = spnumber.getInt("history", 0);

						// Same path as the minus button, with the total raised by one instead.
						numberPro++;
						SingletonEnum.instance.setNumberShopCard(mActivity,
								numberPro);
						mCallback_A.calShopCardA();

						// The window position of the product image is where the animation starts.
						// The copy is sized width by width, while the callback still receives the
						// real height.
						int[] start_location = new int[2];// 用来记录动画开始位置
						vh.img_pro.getLocationInWindow(start_location);// 获取商品图片的位置

						buyImg = new ExImageViewCircle(context);
						buyImg.setScaleType(ImageView.ScaleType.FIT_XY);
						LinearLayout.LayoutParams mImage = new LinearLayout.LayoutParams(
								vh.img_pro.getWidth(), vh.img_pro.getWidth());
						buyImg.setLayoutParams(mImage);
						buyImg.setImageUrl(lists.get(position).pic_url);// 获取图片
						mCallback_A.addShopCardA(buyImg, start_location,
								vh.img_pro.getWidth(), vh.img_pro.getHeight());

					}

				}
			}

		});

		// Opens the detail screen with the id as a string, the limit and status "5". It starts
		// through mActivity so the result returns to that activity under RECODE_2.
		vh.rel_cuxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!HttpUtils_2.isConnect(context)) {
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
				} else {
					Intent intent = new Intent(context,
							FastSendComActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", String.valueOf(lists.get(position).id));
					bundle.putInt("limit_number", lists.get(position).limit_number);
					bundle.putString("status", "5");

					intent.putExtras(bundle);
					mActivity.startActivityForResult(intent, RECODE_2);
				}
			}
		});

		// An empty listener makes the number area clickable, so taps between the buttons are
		// consumed here and not passed to parent views.
		vh.lin_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		return convertView;
	}
	
	/**
	 * Casts context to Activity, so the adapter must be built with an Activity context. It saves a
	 * Basket of product id and current number, which adds or updates that product's entry.
	 */
	private void addOrUpdateShopCar(final int position) {
		SingletonEnumBasket.instance.saveBasketList((Activity) context,
				new Basket(lists.get(position).id, lists.get(position)
						.getNumber()));
	}

}

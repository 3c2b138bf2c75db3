/*
 * Binds each product in a list to a row showing its picture, name, price, tags and a quantity
 * counter with minus and plus buttons, and keeps the counts in SingletonEnumBasket. The
 * constructor reads the saved cart JSON from preferences and builds two position-keyed visibility
 * maps from each product's limit_number, which getView applies. Each count change is written to
 * the product and the basket, and an adjusted badge count is sent to the hosting
 * Fragment_mainActivity. A plus click also passes a small round copy of the product picture and
 * its window position to the CallbackShopCard. batchUpdateShopCar uploads every product flagged as
 * in the cart through CommonTask and, on failure, shows a toast and resends the summed count.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.model.ShopCarData;
import com.soltario.jiangdou.model.ShopCardMeData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.ui.activity.Fragment_mainActivity;
import com.soltario.jiangdou.ui.fragment.SpecialSaleFragment;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.ExImageView;
import com.soltario.jiangdou.view.ExImageViewCircle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 超级配送右侧listview的适配器
 */
public class SuperSendRightAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Replaced in the constructor by the caller's list object, so setNumber and setIsInShopCar
	 * below change the caller's products.
	 */
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
	private ToastUtils toastUtils;
	private static final int RECODE_2 = 2;
	/**
	 * Position-to-visibility for lin_sale; isVisible_2 holds the matching value for text_buy. Both
	 * are filled once in initDate from the list as it was at construction.
	 */
	private HashMap<Integer, Integer> isVisible_1;
	private HashMap<Integer, Integer> isVisible_2;
	private Activity mActivity;
	private ExImageViewCircle buyImg;
	/**
	 * Text the count view held when it gained focus, restored if the text is left empty or exceeds
	 * sellCount.
	 */
	private String oldSaleCount = null;
	private ShopCarData shopCarData = new ShopCarData();
	private String history;
	private SharedPreferences sp;
	private SharedPreferences spnumber;
	/**
	 * Sum of counts of in-cart products, rebuilt by batchUpdateShopCar and sent to the activity
	 * when the upload fails.
	 */
	int numberPro = 0;
	private CallbackShopCard mCallback;
	private Fragment_mainActivity _fragment_mainActivity;
	private List<ShopCardMeData> shopCarMdeList = new ArrayList<ShopCardMeData>();

	public SuperSendRightAdapter(Context context, List<ProductResultsData> lists, Activity activity, CallbackShopCard callback) {
		this.context = context;
		this.lists = lists;
		this.mActivity = activity;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.toastUtils = new ToastUtils(activity);
		mCallback = callback;
		sp = context.getSharedPreferences("shopcard_history", Context.MODE_PRIVATE);
		history = sp.getString("history", "");
		// A parse failure is swallowed, leaving shopCarData as the empty ShopCarData created at
		// its declaration.
		try {
			shopCarData = JsonParser.parseData(history, ShopCarData.class);
		} catch (Exception e) {
		}
		// The activity must be a Fragment_mainActivity, or this cast throws during construction.
		_fragment_mainActivity = (Fragment_mainActivity) activity;
		isVisible_1 = new HashMap();
		isVisible_2 = new HashMap();
		initDate();
	}

	/**
	 * limit_number 0 hides the sale controls and shows text_buy; any other value does the reverse.
	 * Example: limits [0, 5] give isVisible_1 {0: GONE, 1: VISIBLE} and isVisible_2 {0: VISIBLE,
	 * 1: GONE}.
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
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Rows are recycled, so every visibility and text below is set again on each bind rather
		// than only when the view is inflated.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_super_send_right_content, null);
			vh.dottedView = (View) convertView.findViewById(R.id.dotted_view);
			vh.img_youxuan = (ImageView) convertView.findViewById(R.id.img_youxuan);
			vh.relCuxiao = (RelativeLayout) convertView.findViewById(R.id.rel_cuxiao);
			vh.hotImage = (ExImageView) convertView.findViewById(R.id.hot_image);
			vh.textTitle = (TextView) convertView.findViewById(R.id.text_title);
			vh.textPrice = (TextView) convertView.findViewById(R.id.text_price);
			vh.saleCount = (TextView) convertView.findViewById(R.id.sale_count);

			vh.subtraction = (ImageView) convertView.findViewById(R.id.subtraction);
			vh.subbt = (ImageView) convertView.findViewById(R.id.subbt);
			vh.value = (TextView) convertView.findViewById(R.id.value);

			vh.lin_act_typename = (LinearLayout) convertView
					.findViewById(R.id.lin_act_typename);
			vh.text_act_typename = (TextView) convertView
					.findViewById(R.id.text_act_typename);

			vh.lin_sale = (LinearLayout) convertView
					.findViewById(R.id.lin_sale);
			vh.text_buy = (TextView) convertView.findViewById(R.id.text_buy);
			vh.lin_number = (LinearLayout) convertView.findViewById(R.id.lin_number);

			Log.e("postion", "postion:" + position);
			Log.e("lists.size()", "lists.size():" + lists.size());

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Checked on every bind, so the dotted line is hidden only for the row at the last position.
		if (position == lists.size() - 1) {
			vh.dottedView.setVisibility(View.INVISIBLE);
		} else {
			vh.dottedView.setVisibility(View.VISIBLE);
		}

		// The stock check after this block wins: a product with limit_number -10001 and stock 0
		// ends with the sale controls hidden and the restock text.
		if (lists.get(position).limit_number == -10001) {
			vh.lin_sale.setVisibility(View.GONE);
			vh.text_buy.setVisibility(View.VISIBLE);
			vh.text_buy.setText("不满足购买条件");
		} else {
			vh.lin_sale.setVisibility(getIsVisible_1().get(position));
			vh.text_buy.setVisibility(getIsVisible_2().get(position));
			vh.text_buy.setText("补货中");
		}

		if (lists.get(position).stock <= 0) {
			vh.lin_sale.setVisibility(View.GONE);
			vh.text_buy.setVisibility(View.VISIBLE);
			vh.text_buy.setText("补货中");
		}

		// isPriority matches only "Y" or "y" after trimming surrounding spaces.
		if (lists.get(position).isPriority != null && (lists.get(position).isPriority.trim().equals("Y") || lists.get(position).isPriority.trim().equals("y"))) {
			vh.img_youxuan.setVisibility(View.VISIBLE);
		} else {
			vh.img_youxuan.setVisibility(View.GONE);
		}

		// An empty value or the literal text "null" counts as no activity name; INVISIBLE keeps
		// the label's space in the row.
		if (lists.get(position).activityTypeName != null
				&& !lists.get(position).activityTypeName.equals("")
				&& !lists.get(position).activityTypeName.equals("null")) {
			vh.lin_act_typename.setVisibility(View.VISIBLE);
			vh.text_act_typename
					.setText(lists.get(position).activityTypeName);
			vh.text_act_typename.setVisibility(View.VISIBLE);
		} else {
			vh.lin_act_typename.setVisibility(View.INVISIBLE);
		}

		vh.subtraction.setVisibility(View.INVISIBLE);
		vh.saleCount.setVisibility(View.INVISIBLE);

		vh.hotImage.setImageUrl(lists.get(position).picUrl);
		vh.textTitle.setText(lists.get(position).name);
		vh.textPrice.setText(String.valueOf(lists.get(position).price));
		vh.saleCount.setText("0");
		vh.value.setText(lists.get(position).value);

		// The basket count, not the product's own number, sets the counter; the click handlers
		// then read it back from saleCount's text.
		int basketNum = SingletonEnumBasket.instance.getNum(lists.get(position).id);

		vh.saleCount.setText(String.valueOf(basketNum));

		if (basketNum > 0) {
			vh.subtraction.setVisibility(View.VISIBLE);
			vh.saleCount.setVisibility(View.VISIBLE);
		} else {
			vh.subtraction.setVisibility(View.INVISIBLE);
			vh.saleCount.setVisibility(View.INVISIBLE);
		}

		// Each button carries its row's holder, and the listeners are attached again on every
		// bind, so the captured position matches the row's current product.
		vh.subtraction.setTag(vh);
		
		vh.subtraction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HttpUtils_2.isConnect(context)) {
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
					return;
				}
				ViewHolder _vh = (ViewHolder) v.getTag();
				
				// The minus button is visible only while the count is above zero, so a count of 1
				// becomes 0 here and the minus button and count are hidden.
				int currentCount = Integer.parseInt(_vh.saleCount.getText().toString()) - 1;
				_vh.saleCount.setText(String.valueOf(currentCount));
				
				if (currentCount == 0) {
					_vh.subtraction.setVisibility(View.INVISIBLE);
					_vh.saleCount.setVisibility(View.INVISIBLE);
				}
				
				lists.get(position).setNumber(currentCount);
				addOrUpdateShopCar(position);
				
				// The badge value comes from the "history" int in spnumber_history minus one; this
				// adapter reads that preference but does not write it.
				spnumber = context.getSharedPreferences("spnumber_history", Context.MODE_PRIVATE);
				int numberPro = spnumber.getInt("history", 0);
				numberPro--;
				_fragment_mainActivity.getNumberShopCard(numberPro);
			}
		});
		vh.subbt.setTag(vh);
		vh.subbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HttpUtils_2.isConnect(context)) {
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
					return;
				}
				int currentCount;
				ViewHolder _vh = (ViewHolder) v.getTag();
				Log.e("lists.get(position).sellCount", "lists.get(position).sellCount:" + lists.get(position).sellCount);
				Log.e("Integer.parseInt(vh.saleCount.getText().toString())", "Integer.parseInt(vh.saleCount.getText().toString()):" + _vh.saleCount.getText().toString());
				// Empty or "null" text is treated as a count of 0, so the first click gives 1.
				if (_vh.saleCount.getText().toString().equals("") || _vh.saleCount.getText().toString().equals("null")) {
					currentCount = 1;
				} else {
					currentCount = Integer.parseInt(_vh.saleCount.getText().toString()) + 1;
				}
				
				// judgeNumber decides from limit_number and stock whether the new count is
				// allowed; when it returns false nothing on the row or in the basket changes.
				boolean isContinue = SpecialSaleFragment.judgeNumber(context, currentCount, lists.get(position).limit_number, lists.get(position).stock);
				if (isContinue) {
					Log.e("currentCount", "currentCount:" + currentCount);
					_vh.saleCount.setText(String.valueOf(currentCount));
					_vh.subtraction.setVisibility(View.VISIBLE);
					_vh.saleCount.setVisibility(View.VISIBLE);
					lists.get(position).setNumber(currentCount);
					addOrUpdateShopCar(position);
					spnumber = context.getSharedPreferences("spnumber_history", Context.MODE_PRIVATE);
					int numberPro = spnumber.getInt("history", 0);
					numberPro++;
					_fragment_mainActivity.getNumberShopCard(numberPro);
					// The picture's window coordinates and size let the host animate the 70 by 70
					// circle image from the row's picture.
					int[] start_location = new int[2];
					_vh.hotImage.getLocationInWindow(start_location);
					buyImg = new ExImageViewCircle(context);// buyImg是动画的图片的实例对象
					buyImg.setScaleType(ImageView.ScaleType.FIT_XY);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(70, 70);
					buyImg.setLayoutParams(params);  
					buyImg.setImageUrl(lists.get(position).picUrl);
					mCallback.addShopCard(buyImg, start_location, _vh.hotImage.getWidth(), _vh.hotImage.getHeight());
				}	
			}
		});
		vh.saleCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {                                    //editText的焦点改变监听事件，判断当前输入的数字是否超过，库存数量
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus the current text is saved; on losing it, empty text or a number
				// above sellCount is rolled back to that saved text.
				if (hasFocus == true) {
					oldSaleCount = ((TextView) v).getText().toString();
				} else if (((TextView) v).getText().toString().equals("")) {
					((TextView) v).setText(oldSaleCount);
				} else if (Integer.parseInt(((TextView) v).getText().toString()) > lists.get(position).sellCount) {		
					toastUtils.showToast("商品数量不能超过库存数量（" + lists.get(position).sellCount + "）");
					((TextView) v).setText(oldSaleCount);
				}
			}

		});

		vh.relCuxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HttpUtils_2.isConnect(context)) {
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
					return;
				}
				// Opens the product screen with its id, limit_number and status "1"; the result
				// comes back to mActivity under request code RECODE_2.
				Intent intent = new Intent(context, FastSendComActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(lists.get(position).id));
				bundle.putInt("limit_number", lists.get(position).limit_number);
				bundle.putString("status", "1");//status == 1 超级配送
				intent.putExtras(bundle);
				mActivity.startActivityForResult(intent, RECODE_2);
			}
		});
		
		vh.lin_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				return;
			}
		});
		
		return convertView;
	}
	
	private void addOrUpdateShopCar(int position) {
		if (lists.get(position).getIsInShopCar()) {
			addShopCar(position);
		} else {
			addShopCar(position);
		}
	}

	/**
	 * Marks the product as in the cart and saves a Basket of its id and current number; the
	 * context given to the constructor must be an Activity for this cast.
	 */
	private void addShopCar(int position) {
		lists.get(position).setIsInShopCar(true);
		SingletonEnumBasket.instance.saveBasketList((Activity) context, new Basket(lists.get(position).id,lists.get(position).getNumber() ));
	}

	/**
	 * Sends every in-cart product's shopCarId and number in one request; products never flagged by
	 * addShopCar are left out.
	 */
	public void batchUpdateShopCar() {
		// 上传购物车信息到服务器

		shopCarMdeList.clear();
		numberPro = 0;
		for (int i = 0; i < lists.size(); i++) {
			// 对比是否加入购物车，如果加入重新上传

			if (lists.get(i).getIsInShopCar()) {
				ShopCardMeData shopCardMeData = new ShopCardMeData();
				shopCardMeData.setShopCar_id(lists.get(i).shopCarId);
				shopCardMeData.setNumber(lists.get(i).getNumber());
				shopCarMdeList.add(shopCardMeData);
				// Only numbers of items in the cart are added to numberPro, which is reset above.
				numberPro = numberPro + lists.get(i).getNumber();
			}

		}
		// Produces a JSON array with one object per in-cart product, which is sent as the second
		// task parameter.
		Gson gson = new Gson();
		String detailData = gson.toJson(shopCarMdeList);
		CommonTask task = new CommonTask(context, mActivity);
		// 第一个参数为方法名，第二个参数为要传的参数，需要自己去拼它是JSON格式的字符串接口才能解析。
		String[] params = { "BATCH_UPDATE_SHOP_CAR", detailData };
		// Runs without a progress dialog, so the list stays usable while the upload is in flight.
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				// Only a failure is handled; the badge then gets numberPro as summed in the loop
				// above.
				if (!isSuccess) {
					new ToastUtils(mActivity).showToast("购物车更新失败");
					_fragment_mainActivity.getNumberShopCard(numberPro);
				}
			}
		});
		task.execute(params);
	}

	/**
	 * Holds one row's views so a recycled row skips the findViewById lookups; the minus and plus
	 * buttons also carry it as their tag.
	 */
	static class ViewHolder {
		ImageView img_youxuan;
		RelativeLayout relCuxiao; // 促销
		ExImageView hotImage;
		TextView textTitle;
		TextView textPrice;
		TextView saleCount;
		ImageView subtraction;
		ImageView subbt;
		TextView value;
		View dottedView;
		LinearLayout lin_act_typename;
		TextView text_act_typename;
		LinearLayout lin_sale;
		TextView text_buy;
		LinearLayout lin_number;
	}

	/**
	 * 给主界面传值的接口
	 */
	public interface CallbackShopCard {
		/**
		 * buyImage is a new view not yet attached to any layout; startLocation holds the x and y
		 * window coordinates of the row's picture, and width and height are that picture's size.
		 */
		void addShopCard(ExImageViewCircle buyImage, int[] startLocation, int width, int height);
	}
}

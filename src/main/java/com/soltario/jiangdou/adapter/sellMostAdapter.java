/*
 * Binds a list of ProductResultsData to two-column grid cells. Each cell shows an image, name,
 * price, an optional struck-through original price, a promotion tag and a basket counter with plus
 * and minus buttons. The constructor precomputes per-position visibility maps from limit_number;
 * getView applies them, and the -10001 and out-of-stock cases then override them. Plus and minus
 * clicks write the new count into the item and into SingletonEnumBasket, pass an adjusted running
 * total to SingletonEnum, and ask the host activity to refresh its badge. A successful plus also
 * hands a circular image to CallbackShopCard for the add-to-cart animation.
 */
package com.soltario.jiangdou.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.ui.activity.Fragment_mainActivity;
import com.soltario.jiangdou.ui.fragment.SpecialSaleFragment;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.SingletonEnum;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.ExImageView;
import com.soltario.jiangdou.view.ExImageViewCircle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the product item grid.
 * */
public class sellMostAdapter extends BaseAdapter
{
	/**
	 * Used for inflating, preferences and connectivity checks, and cast to Activity in
	 * addOrUpdateShopCar.
	 */
	Context context;
	/**
	 * The visibility maps are built from this list only in the constructor, so items added later
	 * have no map entries.
	 */
	public ArrayList<ProductResultsData> sellMostList;

	private Activity mActivity;
	private CallbackShopCard mCallback;
	private SharedPreferences spnumber;
	private Fragment_mainActivity _fragment_mainActivity;
	/**
	 * Replaced with a new view on every successful plus click; only the latest is referenced.
	 */
	private ExImageViewCircle buyImg;
	/**
	 * Visibility for lin_sale, keyed by list position.
	 */
	private HashMap<Integer, Integer> isVisible_1;
	/**
	 * Visibility for text_buy, keyed by list position; always the opposite of isVisible_1 for the
	 * same position.
	 */
	private HashMap<Integer, Integer> isVisible_2;
	/**
	 * Request code passed with the FastSendComActivity launch, so the result comes back to
	 * mActivity under this code.
	 */
	private static final int RECODE_2 = 2;
	
	public sellMostAdapter(Context context, ArrayList<ProductResultsData> sellMostList,Activity mActivity,CallbackShopCard callback)
	{
		super();
		this.context = context;
		this.sellMostList = sellMostList;
		this.mActivity = mActivity;
		this.mCallback = callback;
		// Throws ClassCastException at construction if the activity is not a
		// Fragment_mainActivity; the click handlers rely on this reference to refresh the badge.
		_fragment_mainActivity = (Fragment_mainActivity) mActivity;
		isVisible_1 = new HashMap<Integer, Integer>();
		isVisible_2 = new HashMap<Integer, Integer>();
		initDate();
	}
	
	/**
	 * For limits [0, 3], isVisible_1 becomes {0: GONE, 1: VISIBLE} and isVisible_2 becomes {0:
	 * VISIBLE, 1: GONE}; any non-zero limit, including -10001, takes the else branch.
	 */
	private void initDate()
	{
		Log.e("sellMostList.size()", "sellMostList.size()"+sellMostList.size());
		for (int i = 0; i < sellMostList.size(); i++)
		{
	    		if (sellMostList.get(i).limit_number==0)
	    		{
					getIsVisible_1().put(i, View.GONE);
					getIsVisible_2().put(i, View.VISIBLE);
				}
	    		else {
					getIsVisible_1().put(i, View.VISIBLE);
					getIsVisible_2().put(i, View.GONE);
				}
	    }
	}
	
	/**
	 * Returns the live map, so changes made by a caller are applied on the next getView.
	 */
	public HashMap<Integer, Integer> getIsVisible_1()
	{
		return isVisible_1;
	}
	
	public HashMap<Integer, Integer> getIsVisible_2()
	{
		return isVisible_2;
	}
	
	@Override
	public int getCount()
	{
		return sellMostList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return sellMostList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		// A fresh cell is inflated when there is nothing to recycle or the recycled holder lacks
		// rel_top.
		if(convertView==null||((ViewHolder)convertView.getTag()).rel_top==null)
		{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_fresh_item4, null);
			vh.img_pro=(ExImageView)convertView.findViewById(R.id.img_pro);
			
			vh.rel_top = (RelativeLayout)convertView.findViewById(R.id.rel_top);
			vh.img_youxuan = (ImageView)convertView.findViewById(R.id.img_youxuan);
			
			vh.pro_name = (TextView)convertView.findViewById(R.id.pro_name);
			vh.pro_price = (TextView)convertView.findViewById(R.id.pro_price);
			vh.pro_original_price = (TextView)convertView.findViewById(R.id.pro_original_price);
			vh.lin_number = (LinearLayout)convertView.findViewById(R.id.lin_number);
			vh.subtraction=(ImageView) convertView.findViewById(R.id.subtraction);  
			vh.subbt=(ImageView) convertView.findViewById(R.id.subbt);  
			vh.sale_count=(TextView) convertView.findViewById(R.id.sale_count);
			
			vh.lin_cuxiao = (LinearLayout)convertView.findViewById(R.id.lin_cuxiao);
			vh.lin_act_typename = (LinearLayout)convertView.findViewById(R.id.lin_act_typename);
			vh.text_act_typename = (TextView)convertView.findViewById(R.id.text_act_typename);
			vh.pro_value = (TextView)convertView.findViewById(R.id.pro_value);
			
			vh.lin_sale = (LinearLayout)convertView.findViewById(R.id.lin_sale);
			vh.text_buy = (TextView)convertView.findViewById(R.id.text_buy);
			// Keeps the layout's own button text so it can be restored after a recycled cell
			// showed one of the override messages.
			vh.buyText = vh.text_buy.getText();
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// The -10001 limit forces the text_buy message and ignores the precomputed maps.
		if (sellMostList.get(position).limit_number==-10001)
		{
			vh.lin_sale.setVisibility(View.GONE);
			vh.text_buy.setVisibility(View.VISIBLE);
			vh.text_buy.setText("\u4e0d\u6ee1\u8db3\u8d2d\u4e70\u6761\u4ef6");
		}
		else
		{
			vh.text_buy.setText(vh.buyText);
			// The size check skips positions beyond the maps, leaving whatever visibility the
			// recycled cell had.
			if (getIsVisible_1().size() > position) {
				vh.lin_sale.setVisibility(getIsVisible_1().get(position));  
			}  
			if (getIsVisible_2().size() > position) {
				vh.text_buy.setVisibility(getIsVisible_2().get(position));  
			}
		}
		
		// Even positions get 15 px left padding and odd positions 15 px right padding, giving both
		// grid columns an outer margin.
		if (position%2==0)
		{
			vh.rel_top.setPadding(15, 0, 0, 0);
		}
		else
		{
			vh.rel_top.setPadding(0, 0, 15, 0);
		}
		
		// Runs after the limit branches, so zero or negative stock overrides them, including the
		// -10001 message.
		if (sellMostList.get(position).stock<=0)
		{
			vh.lin_sale.setVisibility(View.GONE);
			vh.text_buy.setVisibility(View.VISIBLE);
			vh.text_buy.setText("\u8865\u8d27\u4e2d");
		}
		
		vh.pro_value.setText(sellMostList.get(position).value);
		// Only "Y" or "y" after trimming shows the priority badge.
		if (sellMostList.get(position).isPriority!=null&&(sellMostList.get(position).isPriority.trim().equals("Y")||sellMostList.get(position).isPriority.trim().equals("y")))
		{
			vh.img_youxuan.setVisibility(View.VISIBLE);
		}
		else
		{
			vh.img_youxuan.setVisibility(View.GONE);
		}
		// The literal text "null" is treated as absent. INVISIBLE rather than GONE keeps the tag's
		// space, so cells stay aligned.
		if (sellMostList.get(position).activityTypeName!=null&&!sellMostList.get(position).activityTypeName.equals("")&&!sellMostList.get(position).activityTypeName.equals("null"))
		{
			vh.lin_act_typename.setVisibility(View.VISIBLE);
			vh.text_act_typename.setText(sellMostList.get(position).activityTypeName);
			vh.text_act_typename.setVisibility(View.VISIBLE);
		}
		else
		{
			vh.lin_act_typename.setVisibility(View.INVISIBLE);
		}
		// A NullPointerException from image loading is swallowed, leaving the recycled image in
		// place.
		try
		{
			vh.img_pro.setImageUrl(sellMostList.get(position).picUrl);
		}
		catch (NullPointerException e)
		{
		}
		vh.pro_name.setText(sellMostList.get(position).name);
		vh.pro_price.setText("\uffe5"+sellMostList.get(position).price);
		vh.sale_count.setText("0");

		// String.valueOf turns a null field into "null", which is hidden like an empty value. For
		// example, 12.5 is shown struck through with the currency prefix.
		if(!String.valueOf(sellMostList.get(position).originalPrice).trim().equals("")&&!String.valueOf(sellMostList.get(position).originalPrice).trim().equals("null")
				&&!String.valueOf(sellMostList.get(position).originalPrice).trim().equals("NULL"))
		{
			SpannableString sp = new SpannableString("\uffe5"+String.valueOf(sellMostList.get(position).originalPrice).trim());
			sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.pro_original_price.setText(sp);
			vh.pro_original_price.setVisibility(View.VISIBLE);
		}
		else
		{
			vh.pro_original_price.setVisibility(View.GONE);
		}
		
		// The stored basket count, looked up by product id, decides whether the minus button and
		// count are shown.
		int basketNum = SingletonEnumBasket.instance.getNum(sellMostList.get(position).id);
		Log.e("getView", "basketNum"+basketNum);
		vh.sale_count.setText(String.valueOf(basketNum));
		if(basketNum>0)
		{
			vh.subtraction.setVisibility(View.VISIBLE);
			vh.sale_count.setVisibility(View.VISIBLE);
		}
		else
		{
			vh.subtraction.setVisibility(View.INVISIBLE);
			vh.sale_count.setVisibility(View.INVISIBLE);
	    }
		
		// decrease the item count in the basket
		vh.subtraction.setTag(vh);
		// Listeners are recreated on every getView and capture that call's position.
		vh.subtraction.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!HttpUtils_2.isConnect(context))
				{
					new ToastUtils(mActivity).showToast("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u8fde\u63a5\uff01");
				}
				else
				{
					 ViewHolder _vh = (ViewHolder) v.getTag();
					 // The count is parsed from the displayed text: 2 becomes 1, and reaching 0
					 // hides the minus button and the count.
					 int currentCount =Integer.parseInt(_vh.sale_count.getText().toString())-1;
					 _vh.sale_count.setText(String.valueOf(currentCount));
					 if(currentCount==0)
					 {
					 _vh.subtraction.setVisibility(View.INVISIBLE);
					 _vh.sale_count.setVisibility(View.INVISIBLE);
					 }
					 sellMostList.get(position).setNumber(currentCount);
					 addOrUpdateShopCar(position);
					 // Reads the running total stored under "history", subtracts one, passes it to
					 // SingletonEnum, then asks the activity to redraw its badge.
					 spnumber = context.getSharedPreferences("spnumber_history", Context.MODE_PRIVATE);
					 int numberPro = spnumber.getInt("history", 0);
					 numberPro = numberPro - 1;
					 SingletonEnum.instance.setNumberShopCard(mActivity, numberPro);
					 _fragment_mainActivity.setShopCardNumber();
					 Log.e("ssssssssssssssss", "sssssssssssssss:"+SingletonEnum.instance.getNumberShopCard(mActivity));
				}
			}
		}); 
		
		
		// increase the item count in the basket
			vh.subbt.setTag(vh);
			vh.subbt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!HttpUtils_2.isConnect(context))
					{
						new ToastUtils(mActivity).showToast("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u8fde\u63a5\uff01");
					}
					else
					{
						int currentCount;
						ViewHolder _vh = (ViewHolder) v.getTag();
						if (_vh.sale_count.getText().toString().equals("")&&_vh.sale_count.getText().toString().equals("null"))
						{
							currentCount = 1;
						}
						else 
						{
							// The displayed count plus one is checked before anything changes. For
							// example, "2" gives 3.
							currentCount =Integer.parseInt(_vh.sale_count.getText().toString())+1;
						}
        				 // Nothing is updated unless judgeNumber returns true for the new count,
        				 // the limit and the stock.
        				 boolean isContinue = SpecialSaleFragment.judgeNumber(context, currentCount, sellMostList.get(position).limit_number,sellMostList.get(position).stock);
						 if (isContinue)
						 {
				 			 Log.e("currentCount", "currentCount:"+currentCount);
							 _vh.sale_count.setText(String.valueOf(currentCount));
	
							 _vh.subtraction.setVisibility(View.VISIBLE);
							 _vh.sale_count.setVisibility(View.VISIBLE);
							 
							 sellMostList.get(position).setNumber(currentCount);
							 addOrUpdateShopCar(position);
							 
							 // Mirrors the minus path: the stored total plus one goes to
							 // SingletonEnum before the badge refresh.
							 spnumber = context.getSharedPreferences("spnumber_history", Context.MODE_PRIVATE);
							 int numberPro = spnumber.getInt("history", 0);
							 numberPro = numberPro + 1;
							 Log.i("tag", "==================="+numberPro);
							 SingletonEnum.instance.setNumberShopCard(mActivity,numberPro);
							 _fragment_mainActivity.setShopCardNumber();
							 // window location of the product image, start point of the add-to-cart animation
							 int[] start_location = new int[2];
							 // Fills start_location with the image's x and y in window
							 // coordinates.
							 _vh.img_pro.getLocationInWindow(start_location);
							 buyImg = new ExImageViewCircle(context);
							 buyImg.setScaleType(ImageView.ScaleType.FIT_XY);
							 // The animated copy is a fixed 70 by 70 px circle loaded from the
							 // same picUrl.
							 buyImg.setLayoutParams(new ViewGroup.LayoutParams(70,70));
							 buyImg.setImageUrl(sellMostList.get(position).picUrl);
							 mCallback.addShopCard(buyImg, start_location, _vh.img_pro.getWidth(), _vh.img_pro.getHeight());
						}
					}
					}
			}); 
				
				
		vh.lin_cuxiao.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v)
			{
				if (!HttpUtils_2.isConnect(context))
				{
					new ToastUtils(mActivity).showToast("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u8fde\u63a5\uff01");
				}
				else
				{
					// Opens the product page with the id as a string, the limit and the status
					// "4"; the result returns to mActivity with RECODE_2.
					Intent intent = new Intent(context,FastSendComActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", String.valueOf(sellMostList.get(position).id));
					bundle.putInt("limit_number", sellMostList.get(position).limit_number);
					bundle.putString("status", "4");
					intent.putExtras(bundle);
					mActivity.startActivityForResult(intent, RECODE_2);
				}
		}});
		
		
		// The empty listener makes lin_number clickable, so taps on the counter area are handled
		// here and do nothing.
		vh.lin_number.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v)
			{
		}});
			
			return convertView;
	}
	
	
	/**
	 * Caches the cell's views in the convertView tag; buyText holds the original text_buy text for
	 * restoring.
	 */
	static class ViewHolder
	{
		ExImageView img_pro;
		
		RelativeLayout rel_top;
		ImageView img_youxuan;
		
		TextView pro_name;
		TextView pro_price;
		TextView pro_original_price;
		LinearLayout lin_number;
		ImageView subbt;  
		TextView sale_count;  
		ImageView subtraction;  
		
		LinearLayout lin_cuxiao;
		LinearLayout lin_act_typename;
		TextView text_act_typename;
		TextView pro_value;
		
		LinearLayout lin_sale;
		TextView text_buy;
		CharSequence buyText;
	}
	
	/**
	 * Saves a Basket with the item's id and its current number; the context must be an Activity or
	 * the cast throws.
	 */
	private void addOrUpdateShopCar(int position)
	{
		SingletonEnumBasket.instance.saveBasketList((Activity)context, new Basket(sellMostList.get(position).id,sellMostList.get(position).getNumber()));
	}
	
	/**
	 * Callback used to show the add-to-cart animation.
	 * 
	 * @param shopCardView
	 * @param startLocation
	 * @param _width
	 * @param _height
	 */
	public interface CallbackShopCard {
		/**
		 * Receives the animated image, its window start point, and the product image's width and
		 * height.
		 */
		void addShopCard(ExImageViewCircle shopCardView, int[] startLocation,int _width, int _height);
	}
}

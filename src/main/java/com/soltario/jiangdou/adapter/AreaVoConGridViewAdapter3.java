/*
 * Shows product cells in a grid, each with an image, name, price, a struck-through original price
 * and a plus/minus quantity stepper. The constructor reads the saved cart JSON and fills two
 * position-keyed visibility maps from each item's limit_number. getView uses those maps unless the
 * item is flagged -10001 or is out of stock. Plus and minus clicks store a Basket through
 * SingletonEnumBasket, change the stored cart total through SingletonEnum, then notify the
 * Callback. A successful plus also hands a circular copy of the product image and its window
 * position to addShopCard.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ProductResultsData;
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

/**商品网格视图对应的适配器
 * 
 */
public class AreaVoConGridViewAdapter3 extends BaseAdapter {
	/**
	 * sp reads "shopcard_history"; spnumber is fetched again inside each stepper click before the
	 * cart total is read from it.
	 */
	private SharedPreferences sp,spnumber;
	private String history;
	/**
	 * Starts as an empty ShopCarData, so if parsing the saved history throws, the object is still
	 * non-null.
	 */
	private ShopCarData shopCarData=new ShopCarData();
	private List<ProductResultsData> lists;
	private Context context;
	private Activity mActivity;
	private String titleName;
	private Callback mCallback;
	
	private ExImageViewCircle buyImg;
	/**
	 * Request code passed to startActivityForResult when the promotion screen is opened; the host
	 * activity receives the result.
	 */
	private static final int RECODE_2=2;
	//控制隐藏显示的两种状态字典
	private HashMap<Integer,Integer> isVisible_1;
	/**
	 * isVisible_1 drives lin_sale (the stepper) and isVisible_2 drives text_buy; both are keyed by
	 * list position.
	 */
	private HashMap<Integer,Integer> isVisible_2;
	/**
	 * lists must be non-null, because initDate walks it at once.
	 */
	public AreaVoConGridViewAdapter3(Context context,List<ProductResultsData> lists,Activity mActivity,String titleName,Callback callback){
		this.context=context;
		this.lists=lists;
		this.mActivity=mActivity;
		this.titleName=titleName;
		this.mCallback=callback;
		sp=context.getSharedPreferences("shopcard_history", Context.MODE_PRIVATE);
		history=sp.getString("history", "");
		//格式化json字符串，忽略解析异常
		try{
			shopCarData=JsonParser.parseData(history, ShopCarData.class);
		}catch(Exception e){}
		//实例化字典对象
		isVisible_1 = new HashMap<Integer, Integer>();
		isVisible_2 = new HashMap<Integer, Integer>();
		initDate();
	}
	
	//重新设置view中数据的方法
	public void setLists(List<ProductResultsData> lists){
		// The list is replaced and the visibility maps are refilled for it, because getView reads
		// them by position.
		this.lists=lists;
		initDate();
	}
	//初始化数据，让每个view对应一个隐藏和显示
	private void initDate(){
		// Example: an item at position 3 with limit_number 0 gets lin_sale GONE and text_buy
		// VISIBLE; any other limit_number shows the stepper. Keys left over from a longer earlier
		// list are not removed, but getView only reads positions below getCount.
		for(int i=0;i<lists.size();i++){
			if(lists.get(i).limit_number==0){
				getIsVisible_1().put(i,View.GONE);
				getIsVisible_2().put(i,View.VISIBLE);
			}else{
				getIsVisible_1().put(i,View.VISIBLE);
				getIsVisible_2().put(i,View.GONE);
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
	public View getView(final int position,View convertView,ViewGroup parent) {
		// Recycled cells keep their ViewHolder in the view tag, so findViewById runs only when a
		// cell is first inflated.
		ViewHolder vh=null;
		if(convertView==null){
			vh=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_fresh_item4, null);
			vh.img_pro=(ExImageView)convertView.findViewById(R.id.img_pro);
			vh.rel_top=(RelativeLayout)convertView.findViewById(R.id.rel_top);
			vh.img_youxuan=(ImageView)convertView.findViewById(R.id.img_youxuan);
			vh.pro_name=(TextView)convertView.findViewById(R.id.pro_name);
			vh.pro_price=(TextView)convertView.findViewById(R.id.pro_price);
			vh.pro_original_price=(TextView)convertView.findViewById(R.id.pro_original_price);
			vh.lin_number=(LinearLayout)convertView.findViewById(R.id.lin_number);
			vh.subtraction=(ImageView)convertView.findViewById(R.id.subtraction);
			vh.subbt=(ImageView)convertView.findViewById(R.id.subbt);
	        vh.sale_count=(TextView)convertView.findViewById(R.id.sale_count);
	        vh.lin_cuxiao=(LinearLayout)convertView.findViewById(R.id.lin_cuxiao);
	        vh.lin_act_typename=(LinearLayout)convertView.findViewById(R.id.lin_act_typename);
	        vh.text_act_typename=(TextView)convertView.findViewById(R.id.text_act_typename);
	        vh.pro_value=(TextView)convertView.findViewById(R.id.pro_value);
	        vh.lin_sale=(LinearLayout)convertView.findViewById(R.id.lin_sale);
	        vh.text_buy=(TextView)convertView.findViewById(R.id.text_buy);
	        // Saves the button text from the layout so a recycled cell that last showed a status
	        // message can get the normal text back in the else branch below.
	        vh.buyText=vh.text_buy.getText();
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		
		// -10001 overrides the visibility maps: the stepper is hidden and a "purchase conditions
		// not met" message is shown.
		if(lists.get(position).limit_number==-10001){
			vh.lin_sale.setVisibility(View.GONE);
			vh.text_buy.setVisibility(View.VISIBLE);
			vh.text_buy.setText("不满足购买条件");
		}else{
			vh.lin_sale.setVisibility(getIsVisible_1().get(position));
			vh.text_buy.setVisibility(getIsVisible_2().get(position));
			vh.text_buy.setText(vh.buyText);
		}
		// Padding alternates by position parity: even positions get 15px on the left, odd
		// positions 15px on the right.
		if(position%2==0){
			vh.rel_top.setPadding(15, 0, 0, 0);
		}else{
			vh.rel_top.setPadding(0, 0, 15, 0);
		}
		// Runs after the branch above, so stock of zero or less replaces any earlier text with the
		// restocking message, even for -10001 items.
		if(lists.get(position).stock<=0){
			vh.lin_sale.setVisibility(View.GONE);
			vh.text_buy.setVisibility(View.VISIBLE);
			vh.text_buy.setText("补货中");
		}
		vh.pro_value.setText(lists.get(position).value);
		// The priority badge shows only when isPriority, trimmed, is "Y" or "y".
		if(lists.get(position).isPriority!=null&&(lists.get(position).isPriority.trim().equals("Y")||lists.get(position).isPriority.trim().equals("y"))){
			vh.img_youxuan.setVisibility(View.VISIBLE);
		}else{
			vh.img_youxuan.setVisibility(View.GONE);
		}
		// A null, empty or literal "null" activityTypeName counts as absent; INVISIBLE keeps the
		// label's space in the layout.
		if(lists.get(position).activityTypeName!=null&&!lists.get(position).activityTypeName.equals("")&&!lists.get(position).activityTypeName.equals("null")){
			vh.lin_act_typename.setVisibility(View.VISIBLE);
			vh.text_act_typename.setText(lists.get(position).activityTypeName);
			vh.text_act_typename.setVisibility(View.VISIBLE);
		}else{
			vh.lin_act_typename.setVisibility(View.INVISIBLE);
		}
		// A NullPointerException from loading the image is swallowed, and the cell keeps whatever
		// image it already had.
		try{
			vh.img_pro.setImageUrl(lists.get(position).picUrl);
		}catch(NullPointerException e){}
		vh.pro_name.setText(lists.get(position).name);
		vh.pro_price.setText("￥"+String.valueOf(lists.get(position).price));
		
		//area 原价格
		if(!String.valueOf(lists.get(position).originalPrice).trim().equals("")&&!String.valueOf(lists.get(position).originalPrice).trim().equals("null")&&!String.valueOf(lists.get(position).originalPrice).trim().equals("NULL")){
			SpannableString sp=new SpannableString("￥"+String.valueOf(lists.get(position).originalPrice).trim());
			sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.pro_original_price.setText(sp);
			vh.pro_original_price.setVisibility(View.VISIBLE);
		}else{
			vh.pro_original_price.setVisibility(View.GONE);
		}
		//area 赋值
		vh.sale_count.setText("0");
		// The count shown comes from the stored basket by product id, not from the item's own
		// number field, so it matches what was saved.
		int basketNum=SingletonEnumBasket.instance.getNum(lists.get(position).id);
		vh.sale_count.setText(String.valueOf(basketNum));
		//设置数量加减器图标的显隐
		if(basketNum>0){
	      	 vh.subtraction.setVisibility(View.VISIBLE);
	      	 vh.sale_count.setVisibility(View.VISIBLE);
	        }else{
	      	 vh.subtraction.setVisibility(View.INVISIBLE);
	      	 vh.sale_count.setVisibility(View.INVISIBLE);
	      }
		// Each button's tag holds the current holder, so click handlers on a recycled cell act on
		// that cell's views.
		vh.subtraction.setTag(vh);
		//减
		vh.subtraction.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// With no network a toast is shown and the count, basket and total are left
				// unchanged.
				if(!HttpUtils_2.isConnect(context)){
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
				}else{
					ViewHolder _vh=(ViewHolder)v.getTag();
		            // The minus button is hidden at zero, so the count read here is normally at
		            // least 1. Example: 2 becomes 1 and stays visible; 1 becomes 0 and hides both
		            // the minus button and the count.
		            int currentCount=Integer.parseInt(_vh.sale_count.getText().toString());
		            currentCount=currentCount-1;
		            _vh.sale_count.setText(String.valueOf(currentCount));
		            if(currentCount==0){
		      		  _vh.subtraction.setVisibility(View.INVISIBLE);
		      		  _vh.sale_count.setVisibility(View.INVISIBLE);
		            }
		            
		          //设置点击对象的数量给类中的domain对象 
		          	lists.get(position).setNumber(currentCount);
		    		//存储已购物商品数量
		    		addOrUpdateShopCar(position);
		    		//获取sp
		    		spnumber=context.getSharedPreferences("spnumber_history", Context.MODE_PRIVATE);
		    		// The cart total is read from "spnumber_history" under the key "history"
		    		// (default 0), lowered by one and written back through SingletonEnum;
		    		// calShopCard then lets the host refresh.
		    		int number_pro=spnumber.getInt("history", 0);
		    		number_pro=number_pro-1;
		    		SingletonEnum.instance.setNumberShopCard(mActivity, number_pro);
					mCallback.calShopCard();
				}
			}
		});
		//加
		vh.subbt.setTag(vh);
		vh.subbt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!HttpUtils_2.isConnect(context)){
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
				}else{
					ViewHolder _vh=(ViewHolder)v.getTag();
		            int currentCount;
		            if(_vh.sale_count.getText().toString().equals("")&&_vh.sale_count.getText().toString().equals("null")){
		            	currentCount=1;
		            }else{
		                // The count shown on screen is parsed and raised by one, e.g. "3" becomes
		                // 4.
		                currentCount=Integer.parseInt(_vh.sale_count.getText().toString());
		                currentCount=currentCount+1;
		            }
		            // judgeNumber checks the proposed count against limit_number and stock; if it
		            // returns false, nothing on screen or in storage changes.
		            boolean isContinue=SpecialSaleFragment.judgeNumber(context, currentCount, lists.get(position).limit_number, lists.get(position).stock);
		            if(isContinue){
		            	Log.e("currentCount", "currentCount:"+currentCount);
		            	_vh.sale_count.setText(String.valueOf(currentCount));
			      		_vh.subtraction.setVisibility(View.VISIBLE);
			      		_vh.sale_count.setVisibility(View.VISIBLE);
			      		
			    		//设置点击对象的数量给类中的domain对象 
			          	lists.get(position).setNumber(currentCount);
			          	addOrUpdateShopCar(position);
			          	//获取sp
			    		spnumber=context.getSharedPreferences("spnumber_history", Context.MODE_PRIVATE);
			    		// Mirrors the minus path: the stored total goes up by one before
			    		// calShopCard is called.
			    		int number_pro=spnumber.getInt("history", 0);
			    		number_pro=number_pro+1;
			    		SingletonEnum.instance.setNumberShopCard(mActivity, number_pro);
						mCallback.calShopCard();
						// Gets the product image's window position and builds a square circular
						// copy with its width as both sides; addShopCard receives it with the
						// source width and height for the animation.
						int[] start_location = new int[2];
						_vh.img_pro.getLocationInWindow(start_location);
						buyImg=new ExImageViewCircle(context);// buyImg是动画的图片的IamgeView
						buyImg.setScaleType(ImageView.ScaleType.FIT_XY);
						buyImg.setLayoutParams(new LayoutParams(_vh.img_pro.getWidth(),_vh.img_pro.getWidth()));
						buyImg.setImageUrl(lists.get(position).picUrl);// 设置动画的图片  
						mCallback.addShopCard(buyImg, start_location,_vh.img_pro.getWidth(),_vh.img_pro.getHeight());
		            }
				}
			}
		});
		
		
		
		//点击改变促销方式
		vh.lin_cuxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!HttpUtils_2.isConnect(context)){
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
				}else{
					// Opens FastSendComActivity with the product id as a string, status "3" and
					// the item's limit_number; the result goes to mActivity under RECODE_2.
					Intent intent=new Intent(context,FastSendComActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("id", String.valueOf(lists.get(position).id));
					bundle.putString("status", "3");
					bundle.putInt("limit_number", lists.get(position).limit_number);
					intent.putExtras(bundle);
					mActivity.startActivityForResult(intent, RECODE_2);
				}
			}
		});
		// Giving lin_number a no-op listener makes it clickable, so taps between the stepper
		// buttons are consumed here and do not reach the grid cell.
		vh.lin_number.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}
	
	//存储商品数据
	private void addOrUpdateShopCar(int position){
			// context is cast to Activity here, so the adapter must be built with an Activity
			// context or this throws ClassCastException.
			SingletonEnumBasket.instance.saveBasketList((Activity)context,new Basket(lists.get(position).id,lists.get(position).getNumber()));
	}
	
	/**自定义view**/
	static class ViewHolder{
		ExImageView img_pro;
		RelativeLayout rel_top;
		ImageView img_youxuan;
		TextView pro_name;
		TextView pro_price;
		TextView pro_original_price;
		LinearLayout lin_number;
		ImageView subtraction;
		TextView sale_count;
		ImageView subbt;
		LinearLayout lin_cuxiao;
		LinearLayout lin_act_typename;
		TextView text_act_typename;
		TextView pro_value;
		LinearLayout lin_sale;
		TextView text_buy;
		/**
		 * Text the buy label had when it was inflated, restored when a reused cell shows a normal
		 * item.
		 */
		CharSequence buyText;
	}
	
	//活动接口
	public interface Callback{
		/**
		 * calShopCard is called after every count change; addShopCard is called only after an
		 * increment that judgeNumber allows.
		 */
		void calShopCard();
		void addShopCard(ExImageViewCircle buyImg,int[] start_location,int myWidth,int myHeight);
	}
	
}

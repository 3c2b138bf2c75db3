/*
 * Builds a full-screen popup where the shopper picks product attributes and a quantity, then
 * either saves the item to the basket or opens the order form. The constructor inflates the
 * layout, wires the quantity buttons and fires a "GET_PRO_ATTR" request whose callback fills
 * picture, stock and price and hands attrList to AttrAdapter, which reports back through
 * AttrCallback. The confirm button routes on mSingle to addShopCar or inputOrder. Both rebuild the
 * attr string from the checked flags in attrList and stop with a toast if any group is unchecked.
 * getSKUvalue sends the checked value names to refresh stock and price.
 */
package com.soltario.jiangdou.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.AttrAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ProductAttrData;
import com.soltario.jiangdou.model.ProductAttrResultsData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.model.SkuValueData;
import com.soltario.jiangdou.model.attrData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.ExImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格、属性选择弹出窗体
 */
@SuppressLint("InflateParams")
public class SpecialWindowDialog extends PopupWindow implements View.OnClickListener, AttrAdapter.AttrCallback{
	private Context mContext;
	private Activity mActivity;
	/**
	 * Selects what the confirm button does: 1 saves to the basket, 2 opens the order form, and any
	 * other value makes the tap do nothing.
	 */
	private int mSingle = 1;
	private View view;
	TextView saleCount;
	ImageView subtraction,subbt;
	
	private ProductResultsData mProResData;
	private ProductAttrResultsData proAttrResData;
	public static final String SER_START = "proAttrResData";
	
	private Button btnLogin;
	private ExImageView hotImage;
	private TextView textStock;
	TextView price;
	/**
	 * Rebuilt from scratch on each submit as comma-joined "name:value" pairs, then copied into
	 * mProResData.
	 */
	private String attr = "";
	private CommonListView commonlistview;
	/**
	 * Starts empty and is replaced only when the server returns a non-empty attribute list, so
	 * until then the submit loops find nothing to check and go straight through.
	 */
	private List<attrData> attrList = new ArrayList<attrData>();
	
	/**
	 * 无参数的构造方法
	 */
	public SpecialWindowDialog() {
	}
	
	/**
	 * 构造方法
	 * @param context                      上下文
	 * @param proResData                   商品
	 * @param activity
	 * @param single                       购物车:1 商品详情：2
	 */
	public SpecialWindowDialog(Context context,ProductResultsData proResData, Activity activity, int single) {
		super();
		this.mContext = context;
		this.mActivity = activity;
		this.mProResData = proResData;
		mSingle = single;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.activity_special_shopping_taste, null);
		
		btnLogin = (Button) view.findViewById(R.id.btn_login);
		hotImage = (ExImageView) view.findViewById(R.id.hot_image);
		textStock = (TextView) view.findViewById(R.id.text_stock);
		saleCount = (TextView) view.findViewById(R.id.sale_count);
		subtraction = (ImageView) view.findViewById(R.id.subtraction);
		subbt= (ImageView) view.findViewById(R.id.subbt);
		
		price = (TextView) view.findViewById(R.id.price);
		commonlistview = (CommonListView) view.findViewById(R.id.commonlistview);
		
		// The request callback writes into hotImage, textStock, price and commonlistview, so every
		// view must already be looked up before this point.
		setTextView();
		getProductAttr();
		// 设置按钮监听
		btnLogin.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
		this.setHeight(LayoutParams.MATCH_PARENT);// 设置弹出窗体的高
		this.setFocusable(true);// 设置弹出窗体可点击
		ColorDrawable dw = new ColorDrawable(0xb0000000);    //设置半透明度
		this.setBackgroundDrawable(dw);// 设置弹出窗体的背景
	}
	
	private void setTextView() {
		subtraction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int sine;
				// Keeps the count at 1 or more: "3" becomes "2", while a tap at "1" is ignored;
				// the label text must parse as an integer.
				if (Integer.parseInt(saleCount.getText().toString().trim()) != 1) {
					sine = Integer.parseInt(saleCount.getText().toString().trim())- 1;
					saleCount.setText(String.valueOf(sine));
				} 
			}
		});
		subbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper bound is applied, so "5" becomes "6" whatever stock textStock shows.
				int count = Integer.parseInt(saleCount.getText().toString()) + 1;
				saleCount.setText(String.valueOf(count));
			}
		});
	}
	
	/**
	 * 绑定事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if(mSingle == 1){
				addShopCar();
			} else if(mSingle == 2) {
				inputOrder();
			}
			break;
		default:

			break;
		}
		
	}
	
	private void addShopCar() {
		// Cleared first so a second tap does not append to the string built by the previous one.
		attr = "";
		if(attrList!=null){
			for(int i =0;i<attrList.size();i++){
				
				// The first group whose own checked flag is false aborts with a toast naming it,
				// leaving mProResData unchanged.
				if(attrList.get(i).getIsChecked() == false){
					ToastUtils toastUtils = new ToastUtils(mActivity);
				    toastUtils.showToast("请选择商品"+attrList.get(i).name+"再提交！");
					return;
				}else{
					for(int j = 0;j<attrList.get(i).attrValueList.size();j++){
						if(attrList.get(i).attrValueList.get(j).getIsChecked()==true){
							// Example: groups Color and Size with Red and L checked give
							// "Color:Red,Size:L"; the comma is omitted only in the last group.
							if(i == attrList.size()-1){
								attr += attrList.get(i).name + ":" + attrList.get(i).attrValueList.get(j).name;
							}else{
								attr+=attrList.get(i).name + ":" + attrList.get(i).attrValueList.get(j).name+",";
							}
						}
					}
				}
			}
		}
        
		// Quantity and attributes go into the shared mProResData, but the Basket entry is built
		// from just the product id and that number.
		mProResData.setNumber(Integer.parseInt(saleCount.getText().toString()));
		mProResData.setAttr(attr);
		SingletonEnumBasket.instance.saveBasketList((Activity) mContext, new Basket(
				mProResData.id, mProResData.getNumber()));
	}
	
	/**
	 * 请求服务器获取规格、属性
	 */
	public void getProductAttr() {
		CommonTask task = new CommonTask(mContext, mActivity);
		Log.e("mProResData.id", "mProResData.id:" + mProResData.id);
		// The first element picks the request type and the second carries the product id.
		String[] params = { "GET_PRO_ATTR",
				String.valueOf(mProResData.id) };
		// With no progress dialog the popup stays usable while the attributes load.
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String result) {
				if (isSuccess) {
					ProductAttrData productAttrResultsData = JsonParser
							.parseData(result, ProductAttrData.class);
					// A failed request or an unparsable body leaves the views and attrList as they
					// were.
					if (productAttrResultsData != null) {
						proAttrResData = productAttrResultsData.results;
						hotImage.setImageUrl(proAttrResData.picUrl);
						textStock.setText(String.valueOf(proAttrResData.stock));
						price.setText(String.valueOf(proAttrResData.price));
						if(proAttrResData.attrList!=null&&proAttrResData.attrList.size()>0){
							attrList = proAttrResData.attrList;
							
							// Passing this popup as the callback lets the adapter report attribute
							// clicks through attrClick.
							commonlistview.setAdapter(new AttrAdapter(mContext, attrList,SpecialWindowDialog.this));
						}
					}
				} 
			}
		});
		task.execute(params);
	}
	
	/**
	 * 请求服务器点击属性后改变商品的数量、属性、规格等
	 */
	public void getSKUvalue() {
		// Unlike attr, this holds value names only, and unchecked groups are skipped rather than
		// aborting, so partial choices are sent too. With Red and L checked it becomes "Red,L".
		String value = "";
		if(attrList!=null){
			for(int i =0;i<attrList.size();i++){
				
				if(attrList.get(i).getIsChecked()){
					for(int j = 0;j<attrList.get(i).attrValueList.size();j++){
						if(attrList.get(i).attrValueList.get(j).getIsChecked()==true){
							if(i == attrList.size()-1){
								value += attrList.get(i).attrValueList.get(j).name;
							}else{
								value+=attrList.get(i).attrValueList.get(j).name+",";
							}
						}
					}
				}
			}
		}
		CommonTask task = new CommonTask(mContext, mActivity);
		String[] params = { "GET_SKU_VALUE",
				String.valueOf(mProResData.id), value };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String result) {
				if (isSuccess) {
					SkuValueData skuValueData = JsonParser.parseData(result, SkuValueData.class);
					if (skuValueData != null) {
						// Only stock and price are refreshed; the picture and attribute list stay
						// as loaded.
						textStock.setText(String.valueOf(skuValueData.results.stock));
						price.setText(String.valueOf(skuValueData.results.price));
					}
				} 
			}
		});
		task.execute(params);
	}
	
	/**
	 * 提交订单的方法
	 */
	public void inputOrder() {
		attr = "";
		if(attrList!=null){
			for(int i =0;i<attrList.size();i++){
				if(attrList.get(i).getIsChecked() == false){
					ToastUtils toastUtils = new ToastUtils(mActivity);
				    toastUtils.showToast("请选择商品"+attrList.get(i).name+"再提交！");
					return;
				}else{
					for(int j = 0;j<attrList.get(i).attrValueList.size();j++){
						if(attrList.get(i).attrValueList.get(j).getIsChecked()==true){
							if(i == attrList.size()-1){
								attr += attrList.get(i).name + ":" + attrList.get(i).attrValueList.get(j).name;
							}else{
								attr+=attrList.get(i).name + ":" + attrList.get(i).attrValueList.get(j).name+",";
							}
						}
					}
				}
			}
		}
		// The price comes from the label text, so it is whatever the latest attribute or SKU
		// response displayed, and it must parse as a double.
		mProResData.setPrice(Double.parseDouble(price.getText().toString()));
		mProResData.setNumber(Integer.parseInt(saleCount.getText().toString()));
		Double money = mProResData.price * mProResData.number;
		mProResData.setAttr(attr);
		Intent intent = new Intent(mContext, FillBillActivity.class);
		Bundle bundle = new Bundle();
		// The isShopCard flag is set to false and the whole product travels under the SER_START
		// key.
		bundle.putBoolean("isShopCard", false);
		bundle.putSerializable(SER_START, mProResData);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		
	}

	/*
	 * @see com.soltario.jiangdou.adapter.AttrAdapter.AttrCallback#attrClick()
	 */
	@Override
	public void attrClick() {
	}
	
	
	
}

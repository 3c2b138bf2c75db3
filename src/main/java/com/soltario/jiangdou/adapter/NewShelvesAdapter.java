/*
 * Lists shelf products from ProductResultsData with picture, name, price, sales count and, where
 * one exists, a struck-through original price. Rows are recycled through a ViewHolder in the view
 * tag, and every field is rebound on each call. Tapping a row's lin_specsale area opens
 * FastSendComActivity with the product id, its purchase limit and a status string that marks the
 * source page. The item's type picks which of two layout variants is visible.
 */
package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.view.ExImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 货架商品
 */
public class NewShelvesAdapter extends BaseAdapter {

	private Context context;//上下文
	/**
	 * The constructor replaces this empty list with its argument, so the adapter works on the
	 * caller's list.
	 */
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();//ListView的集合
	private LayoutInflater layoutInflater;//布局转换器

	//初始化构造方法
	public NewShelvesAdapter(Context context,List<ProductResultsData> lists) {
		this.context = context;
		this.lists = lists;
		this.layoutInflater = LayoutInflater.from(this.context);
	}

	/**
	 * 获取ListView数据的个数
	 */
	public int getCount() {
		return lists.size();
	}

	/**
	 * 获取集合中的对象
	 */
	public Object getItem(int position) {
		return lists.get(position);
	}

	/**
	 * 获取对象的位置
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_goods_content, null);//商品货架
			vh.linSpecsale = (LinearLayout) convertView.findViewById(R.id.lin_specsale);//特价专区
			vh.imagePic = (ExImageView) convertView.findViewById(R.id.image_pic);//图片
			vh.specialSubitemTitle = (TextView) convertView.findViewById(R.id.special_subitem_title);//商品名称
			vh.originaPrice = (TextView) convertView.findViewById(R.id.origina_price);//商品标价
			vh.sellCount = (TextView) convertView.findViewById(R.id.sell_count);//销售量
			vh.price = (TextView) convertView.findViewById(R.id.price);//销售价格
			vh.lin_type_1 = (LinearLayout) convertView.findViewById(R.id.lin_type_1);//类型一
			vh.lin_type_2 = (LinearLayout) convertView.findViewById(R.id.lin_type_2);//类型二
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 设置图片
		vh.imagePic.setImageUrl(lists.get(position).picUrl);
		// 设置商品名称
		vh.specialSubitemTitle.setText(lists.get(position).name);
		// 设置商品价格
		vh.price.setText(String.valueOf(lists.get(position).price));
		// 点击进入商品页面
		vh.linSpecsale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FastSendComActivity.class);
				Bundle bundle = new Bundle();
				// The id goes as a string and limit_number as an int, so the receiving activity
				// has to read them with those types.
				bundle.putString("id", String.valueOf(lists.get(position).id));
				bundle.putInt("limit_number",lists.get(position).limit_number);
				bundle.putString("status", "1204");//1204为商品货架页面
				intent.putExtras(bundle);
				context.startActivity(intent);
			}

		});
		// Type 1 shows lin_type_1 and the original price, and any other type shows lin_type_2 and
		// hides it. Both branches set all three views, so a recycled row never keeps the previous
		// state.
		if (lists.get(position).type == 1) {
			vh.lin_type_1.setVisibility(View.VISIBLE);
			vh.originaPrice.setVisibility(View.VISIBLE);
			vh.lin_type_2.setVisibility(View.GONE);
		} else {
			vh.lin_type_1.setVisibility(View.GONE);
			vh.originaPrice.setVisibility(View.GONE);
			vh.lin_type_2.setVisibility(View.VISIBLE);
		}
		// 销售量
		vh.sellCount.setText(String.valueOf(lists.get(position).sellCount));
		// 商品标价
		if(!String.valueOf(lists.get(position).originalPrice).trim().equals("")
				&& !String.valueOf(lists.get(position).originalPrice).trim().equals("null")
				&& !String.valueOf(lists.get(position).originalPrice).trim().equals("NULL")
				){
			// An original price of 59.9 shows as "￥59.9", and the strike-through span covers the
			// whole string, currency sign included.
			SpannableString sp = new SpannableString("￥"+String.valueOf(lists.get(position).originalPrice).trim());
			sp.setSpan(new StrikethroughSpan(), 0, sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 中划线
			vh.originaPrice.setText(sp);
		}else{
			vh.originaPrice.setVisibility(View.GONE);
		}

		return convertView;
	}

	/************** ViewHolder**************/
	static class ViewHolder {
		LinearLayout linSpecsale;//特价专区
		LinearLayout lin_type_1;//类型一
		LinearLayout lin_type_2;//类型二
		ExImageView imagePic;//图片
		TextView specialSubitemTitle;//商品名称
		TextView originaPrice;//商品标价
		TextView sellCount;//销售量
		TextView price;//销售价格
	}
}

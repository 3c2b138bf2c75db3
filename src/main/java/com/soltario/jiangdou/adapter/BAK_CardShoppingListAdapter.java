/*
 * Shows shopping-cart groups as rows, and each row holds an inner list over that group's results.
 * getView inflates a row or reuses one, picks the row icon from the first result's type, and
 * attaches a new CardShoppingAdapter. It passes itself to that adapter as the callback, along with
 * the row's position. getCount and getItem read the public listSet directly, so edits to that list
 * appear after the next refresh.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ShopCarData;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.ExImageViewCircle;

import java.util.List;

public class BAK_CardShoppingListAdapter extends BaseAdapter implements
		CardShoppingAdapter.Callback {
	/**
	 * One holder field is shared by all rows and reassigned on every getView call, so it always
	 * refers to the row bound most recently.
	 */
	private ViewHolder vh = new ViewHolder();
	private LayoutInflater layoutInflater;// 单行布局视图对象
	private Context context;// 上下文
	private Callback mCallback;
	/**
	 * Must not be null: getCount reads its size on every call, so the row count follows this list
	 * as it stands.
	 */
	public List<ShopCarData> listSet;
	private Boolean isFlag = false;
	private CardShoppingAdapter adapter;// 购物车的适配器
	private int myPostion;

	public BAK_CardShoppingListAdapter(Context context,List<ShopCarData> listSet,
			Callback callback, Boolean isFlag) {
		this.context = context;
		this.listSet = listSet;
		this.mCallback = callback;
		this.isFlag = isFlag;
		layoutInflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return listSet.size();
	}

	public Object getItem(int position) {
		return listSet.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so a given item's id changes if the list is reordered.
		return position;
	}

	@SuppressLint({"ViewHolder", "InflateParams"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. The holder kept in the tag
		// saves the findViewById lookups when a view is reused.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_shopping_cartlist, null);
			vh = new ViewHolder();
			vh.imgShopCard = (ImageView) convertView.findViewById(R.id.img_shop_card);
			vh.sendMoney = (TextView) convertView.findViewById(R.id.send_money);
			vh.cardShopping = (CommonListView) convertView.findViewById(R.id.card_shopping);// 可点击的列表

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		for (int i=0;i<listSet.get(position).results.size();i++){

		}
		// The results list must hold at least one entry, or get(0) throws. Only type 1 and type 2
		// change the row. Any other type leaves a recycled row showing what it last showed.
		// Each row's inner list shows that row's results; the host is the main tabs' activity.
		adapter = new CardShoppingAdapter(context, listSet.get(position).results, this, position, (Activity) context);
		// Type 1 and type 2 differ only in the icon drawable. Both clear sendMoney and attach the
		// inner adapter.
		if (listSet.get(position).results.get(0).type == 1) { // 特价
			vh.imgShopCard.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_shop_special));// 背景设置
			vh.sendMoney.setText("");
			vh.cardShopping.setAdapter(adapter);// list自定义适配器
		} else if (listSet.get(position).results.get(0).type == 2) { // 赠品
			vh.imgShopCard.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_shop_card));// 背景设置
			vh.sendMoney.setText("");
			vh.cardShopping.setAdapter(adapter);// list自定义适配器
		}
		return convertView;
	}

	class ViewHolder{// 显示刚开始的静态布局
		ImageView imgShopCard;// 购物车里面卡片的图标
		TextView sendMoney;// 购物车里面送钱
		CommonListView cardShopping;// 购物车里面的相关信息
	}

	@Override
	public void click(int cardId, int position,
			int child) {

	}

	@Override
	public void addShopCard(ExImageViewCircle buyImg, int[] start_location,int myWidth,int myHeight) {

	}

	@Override
	public void clickGoToBuy(Boolean isCanBuy) {

	}
	@Override
	public void clickTotalMoney(int childId) {

	}

	@Override
	public void freshShopCard(Boolean isFresh) {

	}

	public void SaveOrEdit(int single) {

	}
	
	/**
	 * The owner supplies this through the constructor; the signature carries a card id and the row
	 * position.
	 */
	public interface Callback {

		void cardClick(int cardId, int position);
	}
}

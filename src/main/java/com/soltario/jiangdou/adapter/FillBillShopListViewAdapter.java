/*
 * Binds shopping-cart entries to order-filling rows showing product name, quantity and price, plus
 * a second block with the same name and quantity. The constructor walks the list once and
 * precomputes two per-position visibility maps and a list of cart ids for entries flagged as held.
 * getView then only reads those maps while filling recycled rows. Because the maps are built only
 * at construction, they describe the list as it was then, and every position getView shows needs
 * an entry.
 */
package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ShopCarResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FillBillShopListViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ShopCarResultData> lists = new ArrayList<ShopCarResultData>();
	/**
	 * Maps position to View visibility for the lin_pro_ishave block: GONE when the entry's
	 * getIsHave is true, VISIBLE otherwise.
	 */
	private HashMap<Integer, Integer> isVisible;
	/**
	 * Maps position to View visibility for rel_bottom: VISIBLE only when the product's
	 * activityType is 2, GONE for any other value.
	 */
	private HashMap<Integer, Integer> isVisible_2;
	/**
	 * Holds the cart ids, as strings and in list order, of the entries whose getIsHave is true.
	 */
	private List<String> shopCardIdList = new ArrayList<String>();
	/**
	 * Leaves the inflater and both maps unset, so only an adapter made with the two-argument
	 * constructor can render rows.
	 */
	public FillBillShopListViewAdapter(){
		
	}
	public FillBillShopListViewAdapter(Context context,List<ShopCarResultData> lists){
		this.mContext = context;
		this.lists = lists;
		this.mInflater = LayoutInflater.from(mContext);
		this.isVisible = new HashMap<Integer, Integer>();
		this.isVisible_2 = new HashMap<Integer, Integer>();
		// Logs each entry's cart id and its isHave flag under the tag "tag".
		for(int i = 0; i < lists.size(); i++){
			Log.i("tag", lists.get(i).getShopCarId()+"====" + lists.get(i).getIsHave());
		}
		initDate();
	}

	/**
	 * Fills both visibility maps and shopCardIdList in one pass. For example, an entry at position
	 * 0 with getIsHave true and activityType 2 gets isVisible 0→GONE and isVisible_2 0→VISIBLE,
	 * and its id is appended.
	 */
	private void initDate() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);  
        lp.gravity=Gravity.RIGHT;  
        lp.gravity=Gravity.BOTTOM;  
		for (int i = 0; i < lists.size(); i++) {
			if(lists.get(i).getIsHave()){
				lists.get(i).getIsHave().booleanValue();
				getIsVisible().put(i, View.GONE);
				shopCardIdList.add(lists.get(i).getShopCarId()+"");
			}else{
				getIsVisible().put(i, View.VISIBLE);
			}
			if(lists.get(i).product.activityType==2){
				getIsVisible_2().put(i, View.VISIBLE);
			}else{
				getIsVisible_2().put(i, View.GONE);
			}
		} 
	}
	
	public HashMap<Integer,Integer> getIsVisible(){
		return isVisible;
	}
	public HashMap<Integer,Integer> getIsVisible_2(){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_fill_bill_input_content, null);
			vh.lin_pro_ishave = (LinearLayout) convertView.findViewById(R.id.lin_pro_ishave);
			vh.pro_title = (TextView) convertView.findViewById(R.id.pro_title);
			vh.pro_number = (TextView) convertView.findViewById(R.id.pro_number);
			vh.pro_price = (TextView) convertView.findViewById(R.id.pro_price);
			vh.rel_bottom = (RelativeLayout) convertView.findViewById(R.id.rel_bottom);
			vh.pro_title_send = (TextView) convertView.findViewById(R.id.pro_title_send);
			vh.pro_number_send = (TextView) convertView.findViewById(R.id.pro_number_send);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// Visibility comes from the precomputed maps and is set on every call, so a recycled row
		// never keeps the state of the row it showed before. The map value is unboxed, so the
		// position must have an entry.
		vh.rel_bottom.setVisibility(getIsVisible_2().get(position));
		vh.lin_pro_ishave.setVisibility(getIsVisible().get(position));
		vh.pro_title.setText(lists.get(position).product.name);
		// The quantity is prefixed with a multiplication sign, so a number of 3 shows as ×3. The
		// same name and quantity are repeated in the _send views below.
		vh.pro_number.setText("×" + lists.get(position).number);
		vh.pro_price.setText("￥" + lists.get(position).product.price);
		vh.pro_title_send.setText(lists.get(position).product.name);
		vh.pro_number_send.setText("×" + lists.get(position).number);
		return convertView;
	}
	 /**
	  * Caches the row's child views, which are found once when the row is inflated and stored as
	  * the row's tag.
	  */
	 private static class ViewHolder{
		 private TextView pro_title;
		 private TextView pro_number;
		 private TextView pro_price;
		 private LinearLayout lin_pro_ishave;
		 private RelativeLayout rel_bottom;
		 private TextView pro_title_send;
		 private TextView pro_number_send;
	 }
}

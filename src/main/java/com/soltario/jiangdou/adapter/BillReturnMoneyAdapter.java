/*
 * Shows an order's product lines for the refund flow, using the same row layout as the
 * order-details list. Tapping a product's area opens FastSendComActivity with the product's id,
 * its limit_number and a fixed status string. The constructor builds a map from position to
 * visibility using each product's activityType, and getView reads that map to show or hide the
 * lower gift section. Positions added after construction have no map entry and throw when unboxed
 * in getView.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.view.ExImageView;

import java.util.HashMap;
import java.util.List;

public class BillReturnMoneyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<ProductResultsData> lists;

	public BillReturnMoneyAdapter(Context context, List<ProductResultsData> lists) {
		this.context = context;
		this.lists = lists;
		layoutInflater = LayoutInflater.from(this.context);
		// The map must be created before initDate, which fills it through the getter.
		isVisible_2 = new HashMap<>();
		initDate();
	}

	// 初始化isVisible_2的数据
	private void initDate() {
		// activityType 2 maps to VISIBLE and anything else to GONE. For example, types [2, 0, 2]
		// give {0: VISIBLE, 1: GONE, 2: VISIBLE}.
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).activityType == 2) {
				getIsVisible_2().put(i, View.VISIBLE);
			}else {
				getIsVisible_2().put(i, View.GONE);
			}
		}
	}

	private HashMap<Integer, Integer> isVisible_2;

	/**
	 * Returns the live map; a change made through it shows on the next bind of that position.
	 */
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

	@SuppressLint({"ViewHolder", "InflateParams"})
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// The view lookups run only for a freshly inflated row; reused rows take the holder from
		// the tag.
		if (convertView == null) {
			vh=new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_goods_content_else_two, null);

			vh.dotted_view = convertView.findViewById(R.id.dotted_view);

			vh.relSpecsale = (RelativeLayout) convertView.findViewById(R.id.rel_specsale);
			vh.imagePic = (ExImageView) convertView.findViewById(R.id.image_pic);// 图片
			vh.specialSubitemTitle = (TextView) convertView.findViewById(R.id.special_subitem_title);// 商品名称
			vh.price = (TextView) convertView.findViewById(R.id.price);

			vh.titleVlaue = (TextView) convertView.findViewById(R.id.title_vlaue);

			vh.value_1 = (TextView) convertView.findViewById(R.id.value_1);
			vh.value_2 = (TextView) convertView.findViewById(R.id.value_2);

			vh.lin_act_typename = (LinearLayout) convertView.findViewById(R.id.lin_act_typename);//活动标签
			vh.text_act_typename = (TextView) convertView.findViewById(R.id.text_act_typename);//活动标签值

			vh.rel_bottom = (RelativeLayout) convertView.findViewById(R.id.rel_bottom);
			vh.pro_title_send = (TextView) convertView.findViewById(R.id.pro_title_send);//赠送商品名称
			vh.pro_number_send = (TextView) convertView.findViewById(R.id.pro_number_send);//赠送商品个数

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Only the last row hides the dotted divider, using INVISIBLE so the row height stays the
		// same.
		if (position == lists.size() - 1){
			vh.dotted_view.setVisibility(View.INVISIBLE);
		} else {
			vh.dotted_view.setVisibility(View.VISIBLE);
		}

		// Unboxes the map's value, so this position must have been in the list when the adapter
		// was built.
		vh.rel_bottom.setVisibility(getIsVisible_2().get(position));//二级内容是否需要显示

		// The label counts as absent when the name is null, empty or the literal text "null". In
		// that case the label group is hidden but keeps its space.
		if (lists.get(position).activityTypeName != null && !lists.get(position).activityTypeName.equals("") && !lists.get(position).activityTypeName.equals("null")) {//一级活动标签是否显示
			vh.lin_act_typename.setVisibility(View.VISIBLE);
			vh.text_act_typename.setText(lists.get(position).activityTypeName);
			vh.text_act_typename.setVisibility(View.VISIBLE);
		} else {
			vh.lin_act_typename.setVisibility(View.INVISIBLE);
		}

		// 商品展示图

		vh.imagePic.setImageUrl(lists.get(position).picUrl);
		vh.specialSubitemTitle.setText(lists.get(position).name);// 商品名称
		vh.price.setText(String.valueOf(lists.get(position).price));// 商品价格

		// A new listener is set on every bind and captures the final position, so a recycled row
		// opens the product it shows now.
		vh.relSpecsale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				Intent intent = new Intent(context, FastSendComActivity.class);
				Bundle bundle=new Bundle();
				// The id goes out as a string and limit_number as an int. The status value is the
				// same for every row.
				bundle.putString("id",String.valueOf(lists.get(position).id));
				bundle.putInt("limit_number",lists.get(position).limit_number);
				bundle.putString("status","1204");
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

		// Same absence rule as the activity label. When value is absent, the title value text is
		// cleared.
		if (lists.get(position).value != null && !lists.get(position).value.equals("") && !lists.get(position).value.equals("null")) {
			vh.titleVlaue.setText(lists.get(position).value);
		} else {
			vh.titleVlaue.setText("");
		}


		// value_1 shows qty and value_2 shows number, so the two quantity views can differ here.
		vh.value_1.setText("x"+lists.get(position).qty);
		vh.value_2.setText("x"+ lists.get(position).number );
		vh.pro_title_send.setText( lists.get(position).name );
		vh.pro_number_send.setText("×" + lists.get(position).qty );


		return convertView;
	}



	/**
	 * Static, so holders keep no reference to the adapter; the tag keeps each holder with its row.
	 */
	static class ViewHolder {

		RelativeLayout relSpecsale;
		ExImageView imagePic;
		TextView specialSubitemTitle;
		TextView sellCount;
		TextView price;//商品价格
		LinearLayout linOriginaPrice;//原价layout

		LinearLayout lin_act_typename;//有无活动显示
		TextView text_act_typename;

		TextView titleVlaue;

		TextView value_1;//商品数量
		TextView value_2;//商品数量


		TextView pro_title_send;//赠送商品名称
		TextView pro_number_send;//赠送商品数量

		RelativeLayout rel_bottom;//下面

		View dotted_view;//虚线
	}

}

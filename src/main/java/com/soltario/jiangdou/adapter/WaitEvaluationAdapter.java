/*
 * Lists order products still awaiting evaluation, showing each product's picture, name, value and
 * description. Tapping a row opens BillEvaluateConActivity through the host Activity's
 * startActivityForResult. The request carries the item itself and its list position, so the result
 * comes back to that Activity tagged with RESULT_1.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.NoComProResData;
import com.soltario.jiangdou.ui.activity.BillEvaluateConActivity;
import com.soltario.jiangdou.view.ExImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 等待评价订单产品信息视图显示适配器
 */
public class WaitEvaluationAdapter extends BaseAdapter {

	private Context context;
	private List<NoComProResData> lists;
	private LayoutInflater layoutInflater;

	private Activity mActivity;
	/**
	 * Request code passed to startActivityForResult; the host Activity's onActivityResult receives
	 * the same value.
	 */
	private static final int RESULT_1 = 1;

	public WaitEvaluationAdapter(Context context, List<NoComProResData> lists,
			Activity mActivity) {
		this.context = context;
		this.lists = lists;
		this.mActivity = mActivity;
		layoutInflater = LayoutInflater.from(this.context);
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
	@SuppressLint({"InflateParams", "ViewHolder"})
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the child views only for a new row. Recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.activity_wait_evaluation_content, null);

			holder.eva_image = (ExImageView) convertView
					.findViewById(R.id.eva_image);
			holder.special_subitem_title = (TextView) convertView
					.findViewById(R.id.special_subitem_title);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			holder.description = (TextView) convertView
					.findViewById(R.id.description);
			holder.lin_eva = (LinearLayout) convertView
					.findViewById(R.id.lin_eva);
			holder.dotted_view = convertView.findViewById(R.id.dotted_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last row hides its divider.
		if (position == lists.size() - 1) {
			holder.dotted_view.setVisibility(View.INVISIBLE);
		} else {
			holder.dotted_view.setVisibility(View.VISIBLE);
		}

		// The image is set only for a real URL, which rules out null, empty or the text "null".
		// Otherwise a recycled row keeps the picture it last showed.
		if (lists.get(position).productVO != null
				&& lists.get(position).productVO.picUrl != null
				&& !lists.get(position).productVO.picUrl.equals("null")
				&& !lists.get(position).productVO.picUrl.equals("")) {
			holder.eva_image.setImageUrl(lists.get(position).productVO.picUrl);
		}
		// With no productVO the three texts are not touched, so a recycled row keeps its previous
		// texts.
		if (lists.get(position).productVO != null) {
			holder.special_subitem_title.setText(lists.get(position).productVO.name);// 显示产品名称对象
			holder.value.setText(lists.get(position).productVO.value);
			holder.description.setText(lists.get(position).productVO.description);
		}

		// The listener is rebound on every getView so it captures the current position, not one
		// from a previous use of the recycled view.
		holder.lin_eva.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转该产品的评论内容页面 传值到下一个页面
				Intent intent = new Intent(context, BillEvaluateConActivity.class);
				Bundle bundle = new Bundle();
				// The cast requires the list item to implement Serializable, or it throws here on
				// tap.
				bundle.putSerializable("noComProResData", (Serializable) lists.get(position));
				bundle.putInt("position", position);
				intent.putExtras(bundle);// 将数据转载进intent
				// Uses the Activity rather than the adapter's Context, because
				// startActivityForResult is an Activity method.
				mActivity.startActivityForResult(intent, RESULT_1);// 跳转activity
			}
		});

		return convertView;
	}

	/**
	 * 产品信息视图管理
	 */
	static class ViewHolder {
		ExImageView eva_image; // 图片控件

		TextView special_subitem_title;// 商品名

		TextView value;//商品属性

		TextView description;// 商页描述

		LinearLayout lin_eva;// 线性布局

		View dotted_view;// 分割线
	}

}

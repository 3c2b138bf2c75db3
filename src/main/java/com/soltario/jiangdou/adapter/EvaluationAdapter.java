/*
 * Shows one evaluation per row of a list view, filling each row from the matching
 * EvaluationResultData: avatar, a five-star rating, user name, comment and purchase times,
 * content, product attributes and an image grid. Row views are looked up once when a row is
 * inflated and kept in a ViewHolder on the row's tag, so recycled rows only rebind data. Every
 * method reads the public lists field on each call, so the list's owner can change it and then
 * refresh the adapter.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.EvaluationResultData;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.view.ExImageViewCirclePerson;
import com.soltario.jiangdou.view.GridListView;

import java.util.List;

public class EvaluationAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Read on every getCount, getItem and getView call rather than copied, so edits made by the
	 * owner show up after the list view is told the data changed.
	 */
	public List<EvaluationResultData> lists;

	public EvaluationAdapter(Context context, List<EvaluationResultData> lists) {
		super();
		this.context = context;
		this.lists = lists;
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
		// The id is the position itself, so ids are not tied to the items and shift if the list is
		// reordered.
		return position;
	}

	/**
	 * Binds one row; fields are set on every call because convertView may be a recycled row still
	 * showing another evaluation.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a new row: inflate it without a parent, find each child view
		// once and keep them in a fresh holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.activity_evaluation_content, null);
			viewHolder.user_url = (ExImageViewCirclePerson) convertView
					.findViewById(R.id.user_url);
			viewHolder.img_url_1 = (ImageView) convertView
					.findViewById(R.id.img_url_1);
			viewHolder.img_url_2 = (ImageView) convertView
					.findViewById(R.id.img_url_2);
			viewHolder.img_url_3 = (ImageView) convertView
					.findViewById(R.id.img_url_3);
			viewHolder.img_url_4 = (ImageView) convertView
					.findViewById(R.id.img_url_4);
			viewHolder.img_url_5 = (ImageView) convertView
					.findViewById(R.id.img_url_5);
			viewHolder.username = (TextView) convertView
					.findViewById(R.id.username);
			viewHolder.comment_Time = (TextView) convertView
					.findViewById(R.id.comment_Time);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.product_Attr = (TextView) convertView
					.findViewById(R.id.product_Attr);
			viewHolder.buy_time = (TextView) convertView
					.findViewById(R.id.buy_time);
			viewHolder.listview_grid = (GridListView) convertView
					.findViewById(R.id.listview_grid);
			// The holder rides on the row's tag so the else branch can reuse the same lookups when
			// the row is recycled.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The avatar is set only when userUrl is non-blank and not the text "null" after trimming.
		// Otherwise the default person icon is shown, so a reused row view does not keep the one it
		// showed before.
		if (lists.get(position).userUrl != null
				&& !lists.get(position).userUrl.trim().equals("")
				&& !lists.get(position).userUrl.trim().equals("null")) {
			viewHolder.user_url.setImageUrl(lists.get(position).userUrl);
		} else {
			viewHolder.user_url.setImageResource(R.drawable.center_person);
		}
		// Only 1, 3 and 5 are handled: 1 lights the first star and greys four, 3 lights three and
		// greys two, 5 lights all five. Any other value sets nothing, so a recycled row keeps the
		// stars of the row it showed before.
		if (lists.get(position).star == 1) {
			viewHolder.img_url_1
			.setBackgroundResource(R.drawable.icon_xing_yellow);
			viewHolder.img_url_2
					.setBackgroundResource(R.drawable.icon_xing_grey);
			viewHolder.img_url_3
					.setBackgroundResource(R.drawable.icon_xing_grey);
			viewHolder.img_url_4
					.setBackgroundResource(R.drawable.icon_xing_grey);
			viewHolder.img_url_5
					.setBackgroundResource(R.drawable.icon_xing_grey);
		} else if (lists.get(position).star == 3) {
			viewHolder.img_url_1
			.setBackgroundResource(R.drawable.icon_xing_yellow);
			viewHolder.img_url_2
					.setBackgroundResource(R.drawable.icon_xing_yellow);
			viewHolder.img_url_3
					.setBackgroundResource(R.drawable.icon_xing_yellow);
			viewHolder.img_url_4
					.setBackgroundResource(R.drawable.icon_xing_grey);
			viewHolder.img_url_5
					.setBackgroundResource(R.drawable.icon_xing_grey);
		} else if (lists.get(position).star == 5) {
			viewHolder.img_url_1
			.setBackgroundResource(R.drawable.icon_xing_yellow);
			viewHolder.img_url_2
					.setBackgroundResource(R.drawable.icon_xing_yellow);
			viewHolder.img_url_3
					.setBackgroundResource(R.drawable.icon_xing_yellow);
			viewHolder.img_url_4
					.setBackgroundResource(R.drawable.icon_xing_yellow);
			viewHolder.img_url_5
					.setBackgroundResource(R.drawable.icon_xing_yellow);
		}
		// The name line is filled from the mobile field.
		viewHolder.username.setText(lists.get(position).mobile);
		// Both timestamps go through DateUtils.getDateToLongString before display.
		viewHolder.comment_Time.setText(DateUtils
				.getDateToLongString(lists.get(position).commentTime));
		viewHolder.content.setText(lists.get(position).content);
		viewHolder.product_Attr.setText(lists.get(position).productAttr);
		viewHolder.buy_time.setText(DateUtils
				.getDateToLongString(lists.get(position).buyTime));
		// The image grid gets a new adapter only when url is non-null and non-empty. Otherwise the
		// grid's adapter is cleared.
		if (lists.get(position).url != null
				&& !lists.get(position).url.equals("")
				&& !lists.get(position).url.equals("")) {
			// A new grid adapter is built on each bind from this row's url string.
			viewHolder.listview_grid
					.setAdapter(new GridEvaluationListAdapter(context,
							lists.get(position).url));
		} else {
			viewHolder.listview_grid.setAdapter(null);
		}

		return convertView;
	}

	/**
	 * Holds the child views of one inflated row; created only when a row is inflated and read back
	 * from the tag on reuse.
	 */
	static class ViewHolder {
		ExImageViewCirclePerson user_url;// 用户头像
		ImageView img_url_1;// 评价星级
		ImageView img_url_2;// 评价星级
		ImageView img_url_3;// 评价星级
		ImageView img_url_4;// 评价星级
		ImageView img_url_5;// 评价星级
		TextView username;// 用户名
		TextView comment_Time;// 评价时间
		TextView content;// 评价内容
		TextView product_Attr;// 商品属性
		TextView buy_time;// 购买时间
		GridListView listview_grid;
	}

}

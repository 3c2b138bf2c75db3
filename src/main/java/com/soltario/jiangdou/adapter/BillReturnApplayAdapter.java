/*
 * Lists products in a return application and lets the user pick a return quantity for each row
 * through a RetNumberDialog. Two maps keyed by position hold the selected flag and the quantity
 * text. They are filled at construction and updated in click(), which also stores the count on the
 * product and tells the owner through Callback.click(). getView reads both maps, so a row shows
 * the latest choice once notifyDataSetChanged redraws it.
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
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.BackGoodsApplayRsultData;
import com.soltario.jiangdou.view.ExImageView;
import com.soltario.jiangdou.view.dialog.RetNumberDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillReturnApplayAdapter extends BaseAdapter implements RetNumberDialog.Callback {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * The empty list given here is replaced by the list passed to the constructor.
	 */
	private List<BackGoodsApplayRsultData> lists = new ArrayList<>();
	private Callback mCallback;

	public BillReturnApplayAdapter(Context context, List<BackGoodsApplayRsultData> lists, Callback callback) {
		this.context = context;
		this.lists = lists;
		this.mCallback = callback;
		layoutInflater = LayoutInflater.from(this.context);
		// Both maps must exist before initDate fills them. Every index starts unselected with
		// empty text.
		isSelected = new HashMap<>();
		strText = new HashMap<>();
		initDate();

	}


	// 初始化isSelected的数据
	private void initDate() {
		for (int i = 0; i < lists.size(); i++) {
			getIsSelected().put(i, false);
			getRadionText().put(i, "");
		}
	}

	private HashMap<Integer, Boolean> isSelected;
	private HashMap<Integer, String> strText;

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}


	public HashMap<Integer, String> getRadionText() {
		return strText;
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
		final ViewHolder vh;
		if (convertView == null) {
			vh=new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_bill_return_applay_content, null);
			vh.image_pic = (ExImageView) convertView.findViewById(R.id.image_pic);//图片

			vh.lin_return = (LinearLayout) convertView.findViewById(R.id.lin_return);//退货数量

			vh.lin_radion = (LinearLayout) convertView.findViewById(R.id.lin_radion);//单选按钮
			vh.text_radion = (TextView) convertView.findViewById(R.id.text_radion);//退货的数量

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.image_pic.setImageUrl(lists.get(position).picUrl);

		// The product's number is the largest quantity that can be returned; it is passed to the
		// dialog built below.
		vh.max_number =lists.get(position).number;//退货的最大数量

		// A new dialog is built on each bind and captures this position, so its callback reports
		// the row it was opened from.
		final RetNumberDialog sign_user = new RetNumberDialog(context, vh.max_number, this,position);

		// The listener is replaced on every bind, so a recycled row opens the dialog of the
		// position it shows now.
		vh.lin_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				sign_user.setTouchable(true);
				sign_user.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 底部显示


			}
		});



		// The Boolean is unboxed here, so a position added after construction, with no map entry,
		// throws.
		vh.lin_radion.setSelected(getIsSelected().get(position));
		vh.text_radion.setText(getRadionText().get(Integer.valueOf(position)));


		return convertView;
	}


	static class ViewHolder {

		LinearLayout lin_return;//退货数量
		int max_number;
		LinearLayout lin_radion;//单选按钮
		TextView text_radion;//退货的数量
		ExImageView image_pic;//图片
	}



	@Override
	public void click(int return_number,int position) {

		Log.e("return_number","return_number:"+return_number);
		Log.e("position","position:"+position);

		// Zero clears the selection and the text and stores 0 on the product. Any other count, for
		// example 3, marks the row selected, shows "3" and stores 3.
		if (return_number == 0){
			getIsSelected().put(position, false);
			getRadionText().put(position,"");
			notifyDataSetChanged();
			lists.get(position).setRetNumber(0);
			// The owner is told only after setRetNumber, so when it reads the product list it
			// finds the new count.
			mCallback.click();
		}else {
			getIsSelected().put(position, true);
			getRadionText().put(position,String.valueOf(return_number));
			notifyDataSetChanged();
			lists.get(position).setRetNumber(return_number);
			mCallback.click();
		}

	}

	/**
	 * 回调方法
	 */
	public interface Callback {
		/**
		 * Takes no arguments, so the owner has to read the chosen counts from the products' stored
		 * return numbers.
		 */
		void click();

	}
}

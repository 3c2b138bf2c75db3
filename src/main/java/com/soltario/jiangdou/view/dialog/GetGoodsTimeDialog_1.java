/*
 * A full-screen popup picks a delivery day and a slot from a caller-supplied list. It stores the
 * trimmed choice on the first item of a goods list rather than writing text into the view. The day
 * wheel and the slot wheel sit side by side, and changing the day reloads the slot list. Confirm
 * checks a slot for today against the current hour, using a stored delivery-hours string for the
 * cut-off and a fixed hour table indexed by slot position, then saves and closes. setWhell saves
 * the current choice without the checks, and setSubmitButtonClickListener can replace the confirm
 * handler.
 */
package com.soltario.jiangdou.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.ShopCarResultData;
import com.soltario.jiangdou.view.widget.ArrayDateWheelAdapter;
import com.soltario.jiangdou.view.widget.OnWheelChangedListener;
import com.soltario.jiangdou.view.widget.OnWheelScrollListener;
import com.soltario.jiangdou.view.widget.WheelView;

import java.util.Calendar;
import java.util.List;

@SuppressLint("InflateParams")
public class GetGoodsTimeDialog_1 extends PopupWindow {



	/**
	 * Start hours are looked up by the slot wheel's index, not parsed from the slot text. Index 0
	 * maps to 24, so with HOUR_OF_DAY at most 23 the "earlier than now" check never refuses index
	 * 0.
	 */
	public static int[] rightInt = new int[] { 24, 9, 10, 11, 12, 13, 14, 15,
			16, 17, 18, 19, 20 };

	protected OnClickListener submitButtonClickListener = null;

	protected OnClickListener cancelButtonClickListener = null;
	public String[] left = new String[] { "  今天  ", "  明天  ", "  后天  " };
	public String str_text = "";
	public WheelView wheelLeft = null;
	public WheelView wheelRight = null;
	public String[] rightCurrent;

	private Context context;
	private View view;
	private TextView btnCancel;
	private TextView btnConfirm;

	private List<ShopCarResultData> lists;

	public GetGoodsTimeDialog_1() {

	}

	public interface Callback {
		public void click(String textString);
	}

	public GetGoodsTimeDialog_1(final Context context, Callback callback,
			TextView textGoodsTime,
			List<ShopCarResultData> goodLists,String[] tiems) {

		this.context = context;
		this.lists = goodLists;
		this.rightCurrent = tiems;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.get_goods_time_dialog, null);
		btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
		LinearLayout llContent = (LinearLayout) view.findViewById(R.id.wheel_month);
		llContent.setOrientation(LinearLayout.HORIZONTAL);
		wheelLeft = new WheelView(context);
		wheelLeft.setVisibleItems(5);
		wheelLeft.setCyclic(false);
		wheelLeft.setAdapter(new ArrayDateWheelAdapter<String>(left));
		wheelRight = new WheelView(context);
		wheelRight.setVisibleItems(5);
		wheelRight.setCyclic(true);
		wheelRight.setAdapter(new ArrayDateWheelAdapter<String>(rightCurrent));

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 4);
		params1.gravity = Gravity.LEFT;
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 6);
		params3.gravity = Gravity.RIGHT;
		llContent.addView(wheelLeft, params1);
		llContent.addView(wheelRight, params3);

		wheelLeft.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Both branches reload the same slots. Only a day other than today also moves the
				// slot wheel back to index 0, while today keeps its position.
				int leftPosition = wheelLeft.getCurrentItem();
				if (leftPosition != 0) {
					wheelRight.setAdapter(new ArrayDateWheelAdapter<String>(
							rightCurrent));
					wheelRight.setCurrentItem(0);
				} else {
					wheelRight.setAdapter(new ArrayDateWheelAdapter<String>(
							rightCurrent));
				}
			}
		});
		wheelLeft.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int leftPosition = wheelLeft.getCurrentItem();
				int rightPosition = wheelRight.getCurrentItem();

				String vLeft = left[leftPosition];
				String vRight = "";
				if (leftPosition != 0) {
					vRight = rightCurrent[rightPosition];
				} else {
					vRight = rightCurrent[rightPosition];
				}
				str_text = vLeft + " " + vRight;
				Log.e("s11111111", "leftPosition:" + leftPosition);
				Log.e("s22222222", "rightPosition:" + rightPosition);
				
				
				// 判断时间
				int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				Log.e("hour", "::" + hour);
				if (wheelLeft.getCurrentItem() == 0) {

					// The cut-off hour defaults to 20. It is replaced by the part after "-" when
					// the stored string is non-empty and contains one, so "8-21" gives 21, and
					// that part must parse as an integer. The string is read again on each
					// confirm.
					String deliveryHours=MySharePreferenceHelper.getDutirc_time();
					int endHour=20;
					if(!"".equals(deliveryHours)&&deliveryHours.contains("-")){
					String[] s=deliveryHours.split("-");
					 endHour=Integer.parseInt(s[1]);
					}
					// For today at or past the cut-off hour, only the first slot is refused here.
					if (hour >= endHour) {	// 配送结束时间以后
						if(wheelRight.getCurrentItem()==0){
							Toast.makeText(context, "晚上"+endHour+"点以后停止配送，请选择其他时间！", Toast.LENGTH_LONG).show();
							return;
						}
					}
					// For example, at hour 12 with the slot wheel on index 3, 12 > 11 refuses the
					// choice, while index 4 compares against 12 and passes.
					if (hour > rightInt[wheelRight.getCurrentItem()]) {
						Toast.makeText(context, "开始配送时间，不能小于当前时间！", Toast.LENGTH_LONG).show();
						return;
					}
				}
				
				
				
				// The chosen text is not set on the TextView here. The selection reaches the
				// caller through the goods list and str_text.
				textGoodsTime.invalidate();
				setLeftAndRightStr(vLeft.trim(), vRight.trim());
				dismiss();
			}
		});

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

	}

	/**
	 * Saves the current wheel choice to str_text and to the first goods item, with no time checks
	 * and without closing the popup.
	 */
	public void setWhell() {
		int leftPosition = wheelLeft.getCurrentItem();
		int rightPosition = wheelRight.getCurrentItem();
		String vLeft = left[leftPosition];
		String vRight = "";
		if (leftPosition != 0) {
			vRight = rightCurrent[rightPosition];
		} else {
			vRight = rightCurrent[rightPosition];
		}
		str_text = vLeft + " " + vRight;
		
		setLeftAndRightStr(vLeft.trim(), vRight.trim());
		
		Log.e("sssssssss22", "leftPosition:" + leftPosition);
		Log.e("sssssssss22", "rightPosition:" + rightPosition);
	}

	
	/**
	 * Writes only onto the first goods item, so the list must hold at least one item. Values
	 * arrive trimmed, for example "今天" from "  今天  ".
	 */
	private void setLeftAndRightStr(String vLeft,String vRight){
		lists.get(0).setLeftStr(vLeft);
		lists.get(0).setRightStr(vRight);
	}

	/**
	 * Sets the submit button click listener
	 */
	public void setSubmitButtonClickListener(
			android.view.View.OnClickListener submitListener) {
		// Replacing the confirm listener drops the built-in today checks and the save to the goods
		// list, unless the new listener does them itself.
		this.submitButtonClickListener = submitListener;
		btnConfirm.setOnClickListener(this.submitButtonClickListener);
	}
}

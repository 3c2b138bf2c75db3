/*
 * A full-screen popup lets the user pick a delivery day and a one-hour slot on two wheels, then
 * writes the choice into a caller's TextView. The constructor turns a "start-end" hour string into
 * slot labels, places the day wheel and the slot wheel side by side, and wires the two buttons.
 * Confirm checks a slot chosen for today against the current hour before it writes the "day slot"
 * text and closes the popup. setWhell builds the same text from the wheels without those checks
 * and without touching the TextView.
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
import com.soltario.jiangdou.view.widget.ArrayDateWheelAdapter;
import com.soltario.jiangdou.view.widget.OnWheelChangedListener;
import com.soltario.jiangdou.view.widget.OnWheelScrollListener;
import com.soltario.jiangdou.view.widget.WheelView;

import java.util.Calendar;

@SuppressLint("InflateParams")
public class GetGoodsTimeDialog extends PopupWindow {

	private Callback mCallback;

	protected OnClickListener submitButtonClickListener = null;

	protected OnClickListener cancelButtonClickListener = null;
	/**
	 * These are padded day labels. Index 0 on the day wheel is today, and it is the only index the
	 * confirm checks treat specially.
	 */
	public String[] left = new String[] { "  今天  ", "  明天  ", "  后天  " };
	public String[] times;
	public String str_text = "";
	WheelView wheelLeft = null;
	WheelView wheelRight = null;
	/**
	 * 外部引用时需要传个时间进来
	 */
	String time;

	private Context context;
	private View view;
	private TextView btnCancel;
	private TextView btnConfirm;

	public GetGoodsTimeDialog() {

	}

	public interface Callback {
		public void click(String textString);
	}

	public GetGoodsTimeDialog(Context context,
			Callback callback, TextView textGoodsTime,String time) {

		this.context = context;
		mCallback = callback;
		this.time = time;
		// The hour range must look like "start-end" with integer parts, or split and parseInt
		// throw. For "9-12" the loop yields "9:00-10:00", "10:00-11:00" and "11:00-12:00". If end
		// is not above start, the loop never runs and times stays null.
		String[] s = time.split("-");
		int start = Integer.parseInt(s[0]), end = Integer.parseInt(s[1]);
		String tt;
		for (int i = 0; i < end - start; i++) {
			tt = (start + i) +":00-"+ (start + i + 1) +":00";
			if (i == 0) times = new String[end - start];
			times[i] = tt;
		}

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.get_goods_time_dialog, null);
		btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
		LinearLayout llContent = (LinearLayout) view
				.findViewById(R.id.wheel_month);
		llContent.setOrientation(LinearLayout.HORIZONTAL);
		wheelLeft = new WheelView(context);
		wheelLeft.setVisibleItems(5);
		wheelLeft.setCyclic(false);
		wheelLeft.setAdapter(new ArrayDateWheelAdapter<String>(left));
		wheelRight = new WheelView(context);
		wheelRight.setVisibleItems(5);
		wheelRight.setCyclic(true);
		wheelRight.setAdapter(new ArrayDateWheelAdapter<String>(times));

		// Weights 4 and 6 share the row's spare width between the day wheel and the slot wheel.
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
				// Any day change reloads the same slot list and centres the slot wheel, for
				// example on index 1 of three slots.
				wheelRight.setAdapter(new ArrayDateWheelAdapter<String>(times));
				wheelRight.setCurrentItem(times.length / 2);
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
				int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				Log.e("hour", "::" + hour);
				// Both checks apply only when today is selected. At 22:00 or later, the first slot
				// is refused. As an example, at hour 10 with slots from "9-12", "9:00-10:00" is
				// refused because 10 > 9, while "10:00-11:00" passes because 10 is not above 10.
				if (wheelLeft.getCurrentItem() == 0) {
					if (hour >= 22) {	// 晚上十点以后
						if(wheelRight.getCurrentItem()==0){
							Toast.makeText(context, "晚上10点以后停止配送，请选择其他时间！", Toast.LENGTH_LONG).show();
							return;
						}
					}
					// A slot is refused once the current hour is past the start hour in its text.
					if (hour > Integer.parseInt(times[rightPosition].substring(0, times[rightPosition].indexOf(":")))) {
						Toast.makeText(context, "开始配送时间，不能小于当前时间！", Toast.LENGTH_LONG).show();
						return;
					}
				}
				String vLeft = left[leftPosition];
				String vRight = times[rightPosition];
				// The text is the padded day label, a space, then the slot label, for example "
				// 明天   10:00-11:00".
				str_text = vLeft + " " + vRight;
				Log.e("s11111111", "leftPosition:" + leftPosition);
				Log.e("s22222222", "rightPosition:" + rightPosition);
				textGoodsTime.setText(str_text);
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
	 * Recomputes str_text from the current wheel positions. It runs no time checks, does not
	 * update the TextView and does not close the popup.
	 */
	public void setWhell() {
		int leftPosition = wheelLeft.getCurrentItem();
		int rightPosition = wheelRight.getCurrentItem();
		String vLeft = left[leftPosition];
		String vRight = times[rightPosition];
		str_text = vLeft + " " + vRight;
		Log.e("sssssssss22", "leftPosition:" + leftPosition);
		Log.e("sssssssss22", "rightPosition:" + rightPosition);
	}

}

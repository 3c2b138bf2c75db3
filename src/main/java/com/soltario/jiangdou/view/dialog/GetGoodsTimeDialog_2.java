/*
 * Shows a full-screen popup with two wheels for choosing a delivery slot: a day (today, tomorrow,
 * the day after) and a one-hour slot within the opening hours passed as "start-end". The slot list
 * is built in the constructor and rebuilt whenever the day wheel moves. For today it is cut to the
 * hours still ahead, with an immediate-delivery entry first. Confirm reads both wheels, rejects
 * slots for today that are already too late, and writes the trimmed day and slot into the first
 * element of the shared cart list.
 */
package com.soltario.jiangdou.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ShopCarResultData;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.view.widget.ArrayDateWheelAdapter;
import com.soltario.jiangdou.view.widget.OnWheelChangedListener;
import com.soltario.jiangdou.view.widget.OnWheelScrollListener;
import com.soltario.jiangdou.view.widget.WheelView;

import java.util.Calendar;
import java.util.List;

@SuppressLint("InflateParams")
public class GetGoodsTimeDialog_2 extends PopupWindow {
	/**
	 * Kept for the Toast messages shown by the confirm handler.
	 */
	private Context context;
	protected View.OnClickListener submitButtonClickListener = null;
	protected View.OnClickListener cancelButtonClickListener = null;

	/**
	 * Index 0 is always today; the confirm check and the slot filtering both key on that index,
	 * and the padding is trimmed before storing.
	 */
	public String[] left = { "  今天  ", "  明天  ", "  后天  " };

	/**
	 * Every one-hour slot from the opening to the closing hour, offered for any day other than
	 * today.
	 */
	public String[] right;
	/**
	 * Holds the same array reference as right, not a copy.
	 */
	public String[] torrow_right;
	/**
	 * What the right wheel shows while today is selected; confirm reads from it when the day index
	 * is 0.
	 */
	public String[] rightCurrent;
	// 最终文本
	public String str_text = "";
	public WheelView wheelLeft = null;
	public WheelView wheelRight = null;

	private View view;
	private TextView btnCancel;
	private TextView btnConfirm;
	private List<ShopCarResultData> lists;
	/**
	 * Opening hour, parsed from the part of nowtime before '-'.
	 */
	private int small;
	/**
	 * Closing hour; 0 is turned into 24 so that a midnight close still yields slots.
	 */
	private int big ;
	private String time;

	public GetGoodsTimeDialog_2() {

	}

	public GetGoodsTimeDialog_2(Context context,final Callback callback,final TextView textGoodsTime,final List<ShopCarResultData> lists,String nowtime) {
		this.context=context;
		this.lists=lists;
		// nowtime must be two integers joined by '-', otherwise the split or parseInt throws.
		String times[]=nowtime.split("-");
		small = Integer.parseInt(times[0]);
		big = Integer.parseInt(times[1]);
		if(big==0){
			big=24;
		}
		// One slot per hour, so big must exceed small; an empty array would fail at right[0]
		// below.
		right = new String[big-small];
		for(int i=0;i<big-small;i++){

			// Example: "9-21" gives 12 slots, "9:00-10:00" through "20:00-21:00".
			right[i]=(small+i)+":00"+"-"+(small+1+i)+":00";
		}
		torrow_right=right;

		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.get_goods_time_dialog, null);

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

		// 临近营业结束时只显示“营业结束”；营业开始前显示全部时段；否则显示“闪电送达”及之后的时段
		String temp=DateUtils.getCurrentHour();
		// Takes the text between '-' and the last ':', the end hour of the first slot;
		// "9:00-10:00" gives "10".
		String tempRight=right[0].substring(right[0].indexOf("-")+1, right[0].lastIndexOf(":")).trim();
		String tempLast=right[right.length-1].substring(right[right.length-1].indexOf("-")+1, right[right.length-1].lastIndexOf(":")).trim();
		// Because tempRight is small+1, this equals the current hour minus small, the index of the
		// slot that starts now.
		int tempRightInt=Integer.parseInt(temp)+1-Integer.parseInt(tempRight);
		// From the hour before closing onward, today offers only the single closed entry.
		if(Integer.parseInt(temp)+1>=Integer.parseInt(tempLast)){
			rightCurrent=new String[1];
			rightCurrent[0]="营业结束    ";
		}else{

			// Before opening, today gets the whole day's slots.
			if(Integer.parseInt(temp)<small){
				rightCurrent=torrow_right;
			}else{
				// Example with "9-21" at 14:00: length 21-14 = 7, the immediate entry plus
				// right[6..11], "15:00-16:00" through "20:00-21:00".
				rightCurrent=new String[Integer.parseInt(tempLast)-Integer.parseInt(temp)];
				int offSet = 0;
				// 添加闪电送达
				rightCurrent[offSet] = "闪电送达";
				for (int i = tempRightInt + 1; i < right.length; i++) {
					offSet++;
					rightCurrent[offSet] = right[i];
				}
			}
		}
		wheelRight.setAdapter(new ArrayDateWheelAdapter<String>(rightCurrent));

		// The 4:6 weights give the slot wheel more width than the day wheel.
		LinearLayout.LayoutParams paramsleft = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f);
		paramsleft.gravity = Gravity.LEFT;
		LinearLayout.LayoutParams paramsright = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 6.0f);
		paramsright.gravity = Gravity.RIGHT;

		llContent.addView(wheelLeft, paramsleft);
		llContent.addView(wheelRight, paramsright);

		// 添加change事件
		wheelLeft.addChangingListener(new OnWheelChangedListener() {

			// Rebuilds the right wheel's items whenever the day changes, so the list matches what
			// confirm will index into.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int currSelectIndex = wheelLeft.getCurrentItem();

				if(currSelectIndex !=0){
					// Any day but today offers every slot, starting at the first.
					wheelRight.setAdapter(new ArrayDateWheelAdapter<String>(right));
					wheelRight.setCurrentItem(0);
				}else{

					// Repeats the constructor's filtering with a fresh current hour, so a dialog
					// left open reflects the time of the switch.
					rightCurrent = null;
					String temp=DateUtils.getCurrentHour();
					String tempRight=right[0].substring(right[0].indexOf("-")+1, right[0].lastIndexOf(":")).trim();
					String tempRightLast=right[right.length-1].substring(right[right.length-1].indexOf("-")+1, right[right.length-1].lastIndexOf(":")).trim();
					int tempRightInt=Integer.parseInt(temp)+1-Integer.parseInt(tempRight);
					if(Integer.parseInt(temp)+1>=Integer.parseInt(tempRightLast)){
						rightCurrent=new String[1];
						rightCurrent[0]="营业结束    ";
					}else{

						if(Integer.parseInt(temp)<small){
							rightCurrent=torrow_right;
							wheelRight.setCurrentItem(0);
						}else{
							rightCurrent=new String[Integer.parseInt(tempRightLast)-Integer.parseInt(temp)];
							int offSet = 0;
							// 添加闪电送达
							rightCurrent[offSet] = "闪电送达";
							for(int i=tempRightInt+1;i<right.length;i++){
								offSet++;
								rightCurrent[offSet] =right[i];
								wheelRight.setCurrentItem(0);
							}

						}
					}
					wheelRight
					.setAdapter(new ArrayDateWheelAdapter<String>(
							rightCurrent));
				}

			}
		});

		wheelLeft.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
			}
		});

		// 添加onclick事件
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Cancel writes nothing back to the list.
				dismiss();

			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 记录框数据
				int currSelectIndex = wheelLeft.getCurrentItem();
				// 记录框数据
				int currSelectIndex2 = wheelRight.getCurrentItem();
				// 当前选中项显示
				String vLeft = left[currSelectIndex];
				String vRight =null;
				// The source array must match what the right wheel currently shows, or the index
				// would point at a different slot.
				if(currSelectIndex!=0) {
					vRight=right[currSelectIndex2];
				}else{
					vRight = rightCurrent[currSelectIndex2];


				}

				// Keeps the untrimmed pair, e.g. "  今天   闪电送达".
				str_text = vLeft + " " + vRight;

				Log.e("s11111111", "leftPosition:"+currSelectIndex);
				Log.e("s22222222", "rightPosition:"+currSelectIndex2);

				// The time checks below use a fresh hour from Calendar, not the one used when the
				// list was built.
				Calendar ca = Calendar.getInstance();
				int hour = ca.get(Calendar.HOUR_OF_DAY);// 获取当前小时
				Log.e("hour", "::"+hour);
				if(wheelLeft.getCurrentItem()==0){
					// The first row is rejected once the last hour before closing begins. Other
					// rows are compared with the start hour in their slot text.
					if(hour+1>=big&&wheelRight.getCurrentItem()==0){
						Toast.makeText(GetGoodsTimeDialog_2.this.context, "今天已经停止配送，请选择其他时间！", Toast.LENGTH_LONG).show();
						return;
					}else if(vRight.contains(":")&&hour>Integer.parseInt(vRight.substring(0, vRight.indexOf(":")).trim())){
						Toast.makeText(GetGoodsTimeDialog_2.this.context, "开始配送时间，不能小于当前时间！", Toast.LENGTH_LONG).show();
						return;
					}

				}

				textGoodsTime.invalidate();
				// Only reached when the checks pass; the stored values have the padding removed.
				setLeftAndRightStr(vLeft.trim(), vRight.trim());
				dismiss();

			}
		});

		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	/**
	 * Writes the current wheel selection into the list like confirm does, but without the time
	 * checks and without dismissing.
	 */
	public void setWhell(){

		// 记录框数据
		int currSelectIndex = wheelLeft.getCurrentItem();
		// 记录框数据
		int currSelectIndex2 = wheelRight.getCurrentItem();
		// 当前选中项显示
		String vLeft = left[currSelectIndex];
		String vRight =null;
		if(currSelectIndex!=0) {
			vRight=right[currSelectIndex2];
		}else{
			vRight = rightCurrent[currSelectIndex2];


		}

		str_text = vLeft + " " + vRight;
		setLeftAndRightStr(vLeft.trim(), vRight.trim());

		Log.e("sssssssss22", "leftPosition:"+currSelectIndex);
		Log.e("sssssssss22", "rightPosition:"+currSelectIndex2);
	}

	/**
	 * Requires a non-empty list; only element 0 receives the day and slot.
	 */
	private void setLeftAndRightStr(String leftStr, String rightStr) {

		lists.get(0).setLeftStr(leftStr);
		lists.get(0).setRightStr(rightStr);

	}


	/**
	 * Replaces the built-in confirm handler outright, so its time checks and list write-back no
	 * longer run.
	 */
	public void setSubmitButtonClickListener(View.OnClickListener listener) {
		submitButtonClickListener = listener;
		btnConfirm.setOnClickListener(submitButtonClickListener);
	}


	/**
	 * Callback type taken by the constructor.
	 */
	public interface Callback{
		public void click(String nowtime);

	}
}

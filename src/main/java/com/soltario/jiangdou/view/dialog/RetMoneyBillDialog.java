/*
 * Shows a full-screen popup with a single wheel of refund reasons, reusing the same layout as the
 * delivery-time picker. Confirm passes the selected reason text to the callback and dismisses.
 * Cancel only dismisses, without calling back.
 */
package com.soltario.jiangdou.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.view.widget.ArrayDateWheelAdapter;
import com.soltario.jiangdou.view.widget.OnWheelScrollListener;
import com.soltario.jiangdou.view.widget.WheelView;

@SuppressLint("InflateParams")
public class RetMoneyBillDialog extends PopupWindow {
	protected View.OnClickListener submitButtonClickListener = null;
	protected View.OnClickListener cancelButtonClickListener = null;

	/**
	 * The padding spaces are part of each entry and reach the callback untrimmed.
	 */
	public String[] left = { "  信息填写错误，重新买  ","  选错商品了  ", "  商品缺货无法发货  ", "  未按约定时间配送  " ,"  其他  "};


	// 最终文本
	public String str_text = "";
	/**
	 * Package-private, so classes in the same package can read the selection directly.
	 */
	WheelView wheelLeft = null;

	private View view;
	private TextView btnCancel;
	private TextView btnConfirm;
	private Callback mCallback;
	private Context mContext;
	private Activity mActivity;
	private String order_id;

	public RetMoneyBillDialog() {

	}

	public RetMoneyBillDialog(final Context context,final Activity activity,String order_id,final Callback callback) {
		this.mContext=context;
		mActivity = activity;
		this.order_id=order_id;
		this.mCallback=callback;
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
		// 5 / 2 = 2, so the wheel opens on the third reason.
		wheelLeft.setCurrentItem(left.length/2);

		// Full width with weight 0 lets this single wheel span the row instead of sharing it.
		LinearLayout.LayoutParams paramsleft = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.0f);
		paramsleft.gravity = Gravity.CENTER;

		llContent.addView(wheelLeft, paramsleft);

		wheelLeft.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
			}
		});

		// 添加onclick事件
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No callback on cancel, so the caller sees nothing when the user backs out.
				dismiss();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The wheel is not cyclic and holds exactly the entries of left, so the index
				// stays within the array.
				int curPosition = wheelLeft.getCurrentItem();
				callback.click(left[curPosition]);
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
	 * Receives the chosen reason text exactly as listed in left.
	 */
	public interface Callback{
		public void click(String string);

	}

}

/*
 * Shows a full-screen popup with a single wheel of coupons, one row per entry of the given list.
 * Only entries that are flagged, or whose stored position equals the given position, get text. The
 * other rows stay null and cannot be confirmed. Confirm or cancel updates the text_daijing label
 * inside the caller's view and reports the wheel index, a cancel flag and the position to the
 * callback.
 */
package com.soltario.jiangdou.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.DisVolResultData;
import com.soltario.jiangdou.view.widget.ArrayDateWheelAdapter;
import com.soltario.jiangdou.view.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class GetUserDisVolDialog extends PopupWindow {

	protected View.OnClickListener submitButtonClickListener = null;
	protected View.OnClickListener cancelButtonClickListener = null;

	public String[] center;

	public String str_text = "";

	private Callback mCallback;
	/**
	 * Replaced by the constructor's list argument; wheel indexes line up with indexes in this
	 * list.
	 */
	private List<DisVolResultData> listsDisVol=new ArrayList<DisVolResultData>();
	WheelView wheelCenter = null;
	private Context context;
	private int oldPostion;
	private View view;
	private TextView btnCancel;
	private TextView btnConfirm;
	public GetUserDisVolDialog() {

	}

	public GetUserDisVolDialog(Context context, final Callback callback, List<DisVolResultData> listsDisVol, final View _view, final int position){
		this.context=context;
		this.mCallback=callback;
		this.listsDisVol=listsDisVol;
		// Sized to the whole list so that a wheel index is also a list index; rows not filled
		// below stay null.
		center=new String[listsDisVol.size()];
		for(int i=0;i<listsDisVol.size();i++){
			if(listsDisVol.get(i).getFlag()||listsDisVol.get(i).getMyPosition()==position){

				// Row text is the price with a currency sign followed by the usage note.
				center[i]="  ￥"+listsDisVol.get(i).price +"  "+listsDisVol.get(i).useExplain+"  ";
			}

		}
		// An empty list leaves the wheel with no rows; the confirm handler checks for this again.
		if(center.length==0){
			this.dismiss();
		}
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.get_goods_time_dialog, null);

		btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);

		LinearLayout llContent = (LinearLayout) view
				.findViewById(R.id.wheel_month);
		llContent.setOrientation(LinearLayout.HORIZONTAL);

		wheelCenter = new WheelView(context);
		wheelCenter.setVisibleItems(5);
		wheelCenter.setCyclic(false);
		wheelCenter.setAdapter(new ArrayDateWheelAdapter<String>(center));

		LinearLayout.LayoutParams paramsCenter = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,4.0f);
		paramsCenter.gravity = Gravity.CENTER;
		llContent.addView(wheelCenter,paramsCenter);

		// 添加onclick事件
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The index is still reported on cancel, with isCancel true so the caller can tell
				// the two apart.
				int currSelectIndex=wheelCenter.getCurrentItem();
				TextView _textView=(TextView) _view.findViewById(R.id.text_daijing);
				// Cancel resets the label to the prompt text rather than keeping an earlier
				// choice.
				_textView.setText("请选择优惠券");
				callback.click(currSelectIndex,true,position);
				dismiss();

			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 记录框数据
				int currSelectIndex=wheelCenter.getCurrentItem();
				if(center.length==0){
					dismiss();
					return;
				}
				// 当前选中项显示
				String vCenter = center[currSelectIndex];
				// A null row is a coupon not offered for this position; the dialog stays open
				// without calling back.
				if(vCenter==null){
					return;
				}

				TextView _textView=(TextView) _view.findViewById(R.id.text_daijing);
				_textView.setText(vCenter);
				callback.click(currSelectIndex,false,position);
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

	public interface Callback{
		public void click(int currSelectIndex, Boolean isCancel, int position);

	}

}

/*
 * Presents a full-screen popup with a wheel of fixed cancellation reasons. On confirm it asks the
 * server to delete the order given at construction. The constructor builds the wheel and the
 * buttons synchronously. Confirm starts deleteOrder, whose asynchronous result calls the Callback
 * only on success and closes the popup on every outcome.
 */
package com.soltario.jiangdou.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.view.widget.ArrayDateWheelAdapter;
import com.soltario.jiangdou.view.widget.OnWheelScrollListener;
import com.soltario.jiangdou.view.widget.WheelView;

@SuppressLint("InflateParams")
public class CancelBillDialog extends PopupWindow  {
		
		private  Context mContext;
		private Activity mActivity;
		private View view;
		/**
		 * Order id sent with DELETE_ORDER. It stays null when the no-argument constructor is used.
		 */
		private String order_id;
		
		private TextView btnCancel;
		private TextView btnConfirm;
		protected View.OnClickListener submitButtonClickListener = null;
		protected View.OnClickListener cancelButtonClickListener = null;
		/**
		 * Five padded reason labels. The wheel opens on index 5 / 2 = 2, the middle one.
		 */
		public  String[] left = {"  信息填写错误，重新买  ","  选错商品了  ","  商品缺货无法发货  ","  未按约定时间配送  ","  其他  "};
		
		public String str_text ="";
		WheelView  wheelLeft = null;
		DialogUtils loadingDialog = new DialogUtils(); 
		boolean isShowDialog = false;
		
		private Callback mCallback;

		
		public interface Callback {
			void click();
		}
		/**
		 * Creates an empty popup with no content, order id or callback.
		 */
		public CancelBillDialog() {}
			
		public CancelBillDialog(Context context, Activity activity, String id, Callback call) {
			
			mContext = context;
			mActivity = activity;
			order_id = id;
			mCallback = call;
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.get_goods_time_dialog, null);
			 btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
			 btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
			LinearLayout llContent = (LinearLayout) view.findViewById(R.id.wheel_month);
			llContent.setOrientation(LinearLayout.HORIZONTAL);
			wheelLeft = new WheelView(context);
			wheelLeft.setVisibleItems(5);
			// The wheel is not cyclic, so scrolling stops at the first and last reasons.
			wheelLeft.setCyclic(false);
			wheelLeft.setAdapter(new ArrayDateWheelAdapter<String>(left));
			wheelLeft.setCurrentItem(left.length/2);
			// FILL_PARENT with weight 0 makes the wheel span the full row width by its own size.
			LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);
			paramsLeft.gravity = Gravity.CENTER;
			llContent.addView(wheelLeft, paramsLeft);
			wheelLeft.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {
				   }

				public void onScrollingFinished(WheelView wheel) {
					
				}
			});

			

			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			// Confirm does not close the popup itself; closing waits for the server reply handled
			// in deleteOrder.
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					deleteOrder();
				}
			});

			

			// 设置弹出窗体的View    
			this.setContentView(view); 
			// 设置弹出窗体的宽    
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); 
			// 设置弹出窗体的高 
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); 
			// 设置弹出窗体可点击    
			this.setFocusable(true); 
			// 设置弹出窗体的背景    
			ColorDrawable dw = new ColorDrawable(0xb0000000); 
			this.setBackgroundDrawable(dw);     
		}

		private void deleteOrder() {
			loadingDialog.showLoadingDialog(mContext);
			CommonTask task = new CommonTask(mContext,mActivity);
			// The request carries only the action name and the order id.
			String[] params = new String[]{"DELETE_ORDER",order_id};
			task.setShowProgressDialog(false);
			task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
				
				@Override
				public void onResult(boolean isSuccess, String data) {
					// On success the Callback is notified before the popup closes. On failure the
					// popup closes without notifying.
					if (isSuccess) {
						mCallback.click();
						dismiss();
					} else {
						dismiss();
					}
					// The loading dialog opened at the start of deleteOrder is closed after either
					// outcome.
					loadingDialog.closeLoadingDialog();
					loadingDialog.disableDialog(true);
				}
			});
			task.execute(params);
		}
	

	
		
		
}

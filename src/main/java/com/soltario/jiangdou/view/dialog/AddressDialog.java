/*
 * Offers a full-screen popup with a scrolling wheel of city names fetched from the server, and
 * reports the chosen name. The constructor inflates the layout, checks the network, starts the
 * GET_CITY request and wires the buttons. The request callback fills city and mCurrentCityName,
 * and only then builds the wheel in setData. Wheel changes update mCurrentCityName through
 * onChanged. Confirm writes that name into the passed TextView and hands it to the Callback.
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
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.CitysAllData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.widget.ArrayDateWheelAdapter;
import com.soltario.jiangdou.view.widget.OnWheelChangedListener;
import com.soltario.jiangdou.view.widget.WheelView;

@SuppressLint("InflateParams")
public class AddressDialog extends PopupWindow implements OnWheelChangedListener {
	
		private Activity mActivity;
		private Context mContext;
		private View view;
		
		private TextView btnCancel;
		private TextView btnConfirm;
		protected View.OnClickListener submitButtonClickListener = null;
		protected View.OnClickListener cancelButtonClickListener = null;
		/**
		 * Display labels for the wheel, each name padded with two spaces on both sides. It holds a
		 * single default entry when the fetch fails or returns no results.
		 */
		public  String[] city;
		int cityValue;
		int provinceValue;
		public String str_text = "";
		WheelView wheelCity = null;
		DialogUtils loadingDialog = new DialogUtils(); 
		boolean isShowDialog = false;
		private CitysAllData citys;
		/**
		 * Unpadded name of the selected city. It starts as the first result or the default entry,
		 * and follows the wheel after that.
		 */
		private String mCurrentCityName;
		private Callback mCallback;

		
		/**
		 * Receives the unpadded city name when the user presses confirm.
		 */
		public interface Callback {
			public void click(String cityName);
		}
		/**
		 * Builds an empty popup with no content, buttons or city data.
		 */
		public AddressDialog() {}
			
		public AddressDialog(
				Activity activity, 
				Context context, 
				final TextView addCity,
				Callback call) {
			mActivity = activity;
			mContext = context;
			mCallback = call;
			
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.get_goods_time_dialog, null);
			 btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
			 btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
			// With no connection a toast is shown and the constructor returns here. No request
			// runs, the buttons get no listeners, and no content view, size, focus or background
			// is set.
			if (!HttpUtils_2.isConnect(context)) {
				new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			
			// The request runs asynchronously, so the wheel is created later in its callback and
			// not during construction.
			getCity(addCity);
			

			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The TextView and the callback get the same unpadded name, which is the first
					// result if the user never scrolled.
					addCity.setText(mCurrentCityName);
					mCallback.click(mCurrentCityName);
					dismiss();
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
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			
			updateCities();
		}
		private void updateCities() {
		   
			// The wheel index is used directly against citys.results. This works because city[i]
			// was built from results.get(i), so both keep the same order.
			int cityValue = wheelCity.getCurrentItem();
			mCurrentCityName = citys.results.get(cityValue).name;
		    
		}


		private void getCity(final TextView addCity) {
			loadingDialog.showLoadingDialog(mContext);
			CommonTask task = new CommonTask(mContext,mActivity);
			String[] params = new String[]{"GET_CITY"};
			task.setShowProgressDialog(false);
			task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
				
				@Override
				public void onResult(boolean isSuccess, String data) {
					if (isSuccess) {
						// Example: results named A and B give city = {"  A  ", "  B  "} and
						// mCurrentCityName = "A".
						citys = JsonParser.parseData(data,CitysAllData.class);
						int _sizeCity = citys.results.size();
						// An empty result list falls back to one default label, the same as a
						// failed request.
						if (_sizeCity > 0) {
							city = new String[_sizeCity];
							for (int i = 0; i < _sizeCity; i++) {
								city[i] = "  "+citys.results.get(i).name+"  ";
							}
						} else {
							city = new String[1];
							city[0] = "  江油市  ";
						}
						// 无城市数据时使用默认城市
						mCurrentCityName = _sizeCity > 0 ? citys.results.get(0).name : city[0].trim();
					} else {
						city = new String[1];
						city[0] = "  江油市  ";
						mCurrentCityName = city[0].trim();
					}
					
					// The loading dialog opened in getCity is closed on both paths before the
					// wheel is built.
					loadingDialog.closeLoadingDialog();
					loadingDialog.disableDialog(true);
					// setData must run after city is filled, because the wheel adapter is created
					// from that array.
					setData(addCity);
				}
			});
			task.execute(params);
		}
		private void setData(final TextView addCity) {
			
			
			LinearLayout llContent = (LinearLayout) view.findViewById(R.id.wheel_month);
			llContent.setOrientation(LinearLayout.HORIZONTAL);

			wheelCity = new WheelView(mContext);
			wheelCity.setVisibleItems(5);
			// The wheel shows five rows and wraps around, so the last city is followed by the
			// first. The weight of 1.0 lets it take the row's free width.
			wheelCity.setCyclic(true);
			wheelCity.setAdapter(new ArrayDateWheelAdapter<String>(city));
			LinearLayout.LayoutParams paramsCenter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			paramsCenter.gravity = Gravity.CENTER;
			llContent.addView(wheelCity, paramsCenter);

			// The listener is attached after the adapter, so each later change of selection calls
			// onChanged and updates mCurrentCityName.
			wheelCity.addChangingListener(AddressDialog.this);
		}
	

		
		

}

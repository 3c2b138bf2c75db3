/*
 * Presale landing page: one request fetches a time-limited list, a quantity-limited list and an
 * end time, fills two list views and starts a per-second countdown. getTime sets diff, the
 * remaining milliseconds, from the server's end time and the device clock. After that, a Handler
 * message every 1000 ms subtracts one second from diff and redraws hours, minutes and seconds
 * through getShowTime until diff is no longer positive. Tapping either section header opens the
 * full list for that kind, and the time-limited page is given the same end time. Pending handler
 * messages are dropped in onDestroy.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.GridOpenBookingNumberAdapter;
import com.soltario.jiangdou.adapter.GridOpenBookingTimeAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.PreSaleData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.GridListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预售商品列表页
 */
public class OpenBookingActivity extends BaseActivity implements View.OnClickListener {

	private GridListView listviewLimittime;
	private CommonListView listviewLimitnumber;
	private RelativeLayout rechargeTopRel1;
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
	/**
	 * Sent as the page number; nothing in this class changes it from 1.
	 */
	private int current_page=1;
	private TextView textHours;
	private TextView textMinutes;
	private TextView textSeconds;
	private PreSaleData preSaleData;
	private List<ProductResultsData> limitTimePresale=new ArrayList<ProductResultsData>();
	private List<ProductResultsData> limitNumberPresale=new ArrayList<ProductResultsData>();
	/**
	 * diff is the remaining time in milliseconds, shared by getTime, the handler and getShowTime;
	 * the other three are its split into whole hours, minutes and seconds.
	 */
	private long diff,hours,minutes,seconds;
	private LinearLayout linLimittime;
	private LinearLayout linLimitnumber;
	private ImageView charging_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_booking);
		onBindView();
		onInitView();
		onRegisterViewAction();
    }
	@Override
	public void onBindView() {
		listviewLimittime = (GridListView) findViewById(R.id.listview_limittime);
		listviewLimitnumber = (CommonListView) findViewById(R.id.listview_limitnumber);
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		textHours = (TextView) findViewById(R.id.text_hours);
		textMinutes= (TextView) findViewById(R.id.text_minutes);
		textSeconds= (TextView) findViewById(R.id.text_seconds);
		linLimittime = (LinearLayout) findViewById(R.id.lin_limittime);
		linLimitnumber = (LinearLayout) findViewById(R.id.lin_limitnumber);
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}
	@Override
	public void onInitView() {
		getPresaleIndex();
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
	}
	@Override
	public void onRegisterViewAction() {
		linLimittime.setOnClickListener(this);
		linLimitnumber.setOnClickListener(this);
		charging_back.setOnClickListener(this);
	}
	public void getPresaleIndex() {
		CommonTask task =new CommonTask(this, OpenBookingActivity.this);
		String[] params= new String[] { "GET_PRE_SALE" ,String.valueOf(current_page)};
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if(isSuccess){
					preSaleData=JsonParser.parseData(data, PreSaleData.class);
					limitTimePresale=preSaleData.limitTimePresale;
					limitNumberPresale=preSaleData.limitNumberPresale;
					// The starting value is drawn at once and the first tick is queued one second
					// later, so the display first changes after a full second.
					getTime(preSaleData.distanceTime);
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
					setPreAdapter();
				}
			}
		});
		task.execute(params);
	}
	private void setPreAdapter() {
		listviewLimittime.setAdapter(new GridOpenBookingTimeAdapter(this, limitTimePresale));
		listviewLimitnumber.setAdapter(new GridOpenBookingNumberAdapter(this, limitNumberPresale));
	}
	/**
	 * distanceTime2 is in seconds since the epoch, hence the multiplication by 1000. Formatting
	 * the current date and parsing it back drops the milliseconds, so d2 is now rounded down to
	 * the whole second.
	 */
	private void getTime(long distanceTime2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置日期格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		try {
			Date d2 = df.parse(date);
			diff = distanceTime2*1000-d2.getTime();

			// Example: a remaining 3,725,000 ms gives hours 1, minutes (3,725,000 − 3,600,000) /
			// 60,000 = 2 and seconds (125,000 − 120,000) / 1000 = 5.
			hours = diff / (1000 * 60 * 60);
			minutes = (diff-hours*(1000 * 60 * 60)) / (1000 * 60);
			seconds = (diff-hours*(1000 * 60 * 60)-minutes*(1000*60))/1000;

			textHours.setText(String.valueOf(hours));
			textMinutes.setText(String.valueOf(minutes));
			textSeconds.setText(String.valueOf(seconds));
		} catch (Exception e1) {
		}
	}
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				// Each tick subtracts exactly 1000 ms instead of re-reading the clock, so the
				// countdown follows the number of ticks handled.
				diff=diff-1000;
				getShowTime();
				// Rescheduling only while time remains is what ends the loop; a zero or negative
				// value is still drawn once before it stops.
				if (diff > 0) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				}
				break;
			
			}
			super.handleMessage(msg);
		}
	};
	private void getShowTime() {
		// Integer division truncates toward zero, so a negative diff gives non-positive parts; for
		// example, −1,500 ms shows 0, 0 and −1.
		hours = diff / (1000 * 60 * 60);
		minutes = (diff-hours*(1000 * 60 * 60)) / (1000 * 60);
		seconds = (diff-hours*(1000 * 60 * 60)-minutes*(1000*60))/1000;

		textHours.setText(String.valueOf(hours));
		textMinutes.setText(String.valueOf(minutes));
		textSeconds.setText(String.valueOf(seconds));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_limittime:
			// 预售数据尚未加载时不跳转
			if(preSaleData==null){
				break;
			}
			Intent intentTime=new Intent(OpenBookingActivity.this,OpenBookingTimeActivity.class);
			Bundle bundle=new Bundle();
			// The end time is passed on so OpenBookingTimeActivity can run its own countdown from
			// it.
			bundle.putLong("distanceTime", preSaleData.distanceTime);
			intentTime.putExtras(bundle);
			startActivity(intentTime);
			break;
		case R.id.lin_limitnumber:
			Intent intentNumber=new Intent(OpenBookingActivity.this,OpenBookingNumberActivity.class);
			startActivity(intentNumber);
			break;
		case R.id.charging_back:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 调用回收内存方法
		 */
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message and callback, so no tick touches this
		// activity's views after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


}

/*
 * Lists time-limited presale products with a countdown to an end time handed over in the
 * "distanceTime" extra, in seconds. The product request is sent only when the extras bundle
 * exists. On success the list gets a new adapter, and getTime computes the remaining milliseconds
 * into diff. A Handler tick every second then lowers diff by 1000 and redraws hours, minutes and
 * seconds until diff is no longer positive. The countdown starts only after the product list has
 * loaded, and onDestroy drops any queued tick.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.GridOpenBookingTimeAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.ProductData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.view.GridListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 限时预售商品列表页
 */
public class OpenBookingTimeActivity extends BaseActivity implements View.OnClickListener {

	private GridListView listviewLimittime;
	private RelativeLayout rechargeTopRel1;
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
	private int current_page=1;
	private TextView textHours;
	private TextView textMinutes;
	private TextView textSeconds;
	/**
	 * Boxed; it is set from the extras before getPresaleIndex runs, which is the only path to
	 * getTime, so it is non-null when unboxed there.
	 */
	private Long distanceTime;
	private List<ProductResultsData> limitTimePresale=new ArrayList<ProductResultsData>();
	private long diff,hours,minutes,seconds;
	private ImageView charging_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_booking_limittime);
		onBindView();
		onInitView();
		onRegisterViewAction();
    }
	@Override
	public void onBindView() {
		listviewLimittime = (GridListView) findViewById(R.id.listview_limittime);
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		textHours = (TextView) findViewById(R.id.text_hours);
		textMinutes= (TextView) findViewById(R.id.text_minutes);
		textSeconds= (TextView) findViewById(R.id.text_seconds);
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}
	@Override
	public void onInitView() {
		Intent intent=getIntent();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				// getLong returns 0 for a missing key, which makes diff roughly the negative of
				// the current epoch time in milliseconds, so the countdown stops after its first
				// tick.
				distanceTime=bundle.getLong("distanceTime");
				getPresaleIndex();
			}
		}
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
	}
	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
	}
	public void getPresaleIndex() {
		CommonTask task =new CommonTask(this, OpenBookingTimeActivity.this);
		String[] params= new String[] { "PRE_LIMIT_TIME" ,String.valueOf(current_page)};
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if(isSuccess){
					ProductData info=JsonParser.parseData(data, ProductData.class);
					limitTimePresale=info.results;
					// getTime fills diff and draws the starting value; the first tick follows one
					// second later.
					getTime();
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
	}
	private void getTime() {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置日期格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		try {
			Date d2 = df.parse(date);
			// Multiplying the seconds value by 1000 aligns it with d2's milliseconds; d2 is the
			// current time with its milliseconds dropped by the format-then-parse round trip.
			diff = distanceTime*1000-d2.getTime();

			// For example, diff 90,061,000 ms gives hours 25, minutes 1 and seconds 1; hours are
			// not folded into days.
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
				// The countdown advances by tick count, not by re-reading the clock.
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
		// Only messages with what 1 are removed, which covers every message this class sends to
		// the handler.
		handler.removeMessages(1);
		super.onDestroy();
	}


}

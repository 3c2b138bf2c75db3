/*
 * Shows the comments for one product as a paged, pull-to-load list, with five filter tabs and a
 * count beside each tab; the product id comes from the launching intent's extras. onCreate binds
 * the views, reads the id and starts two background CommonTask requests: one fills the five
 * counts, the other fetches one page of comments for the current type and page. Each reply arrives
 * in a callback that updates the shared fields lists, currentPage, numPages and adapter, and the
 * list footer. Tapping a tab goes back to page 1 with a new type. Scrolling to the end asks for
 * the next page after a two-second delay.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.EvaluationAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.ComNumberData;
import com.soltario.jiangdou.model.EvaluationData;
import com.soltario.jiangdou.model.EvaluationResultData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价在这个页面
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	
	private final String TAG = "EvaluationActivity";
	private XListView xListView;
	private LinearLayout lin_eva_1,lin_eva_2,lin_eva_3,lin_eva_4,lin_eva_5;	
	private View view_yellow_1,view_yellow_2,view_yellow_3,view_yellow_4,view_yellow_5;
	private TextView eva_1,eva_2,eva_3,eva_4,eva_5;
	private ImageView charging_back;	//返回键
	private Handler mHandler;
	/**
	 * Rows shown by the adapter. A page-1 reply replaces this reference with the reply's list, and
	 * later pages append to it.
	 */
	private List<EvaluationResultData> lists = new ArrayList<EvaluationResultData>();
	/**
	 * Holds only the latest later-page reply until its rows are copied into lists.
	 */
	private List<EvaluationResultData> listsTemp = new ArrayList<EvaluationResultData>();
	private EvaluationAdapter adapter;
	private String product_id;
	/**
	 * The 1-based page last requested. onLoadMore raises it before a request, and a failed reply
	 * lowers it again.
	 */
	private int currentPage=1;	
	/**
	 * Page count from the last reply that had results. It is 0 until then, so onLoadMore sends no
	 * request before the first page arrives.
	 */
	private int numPages=0;
	/**
	 * Filter value sent as the last request parameter. It starts at "5", the value the first tab
	 * sets.
	 */
	private String type="5";
	private EvaluationData evaluationData=null;
	ComNumberData comNumberData;
	

	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setPullLoadEnable(true);
		
		lin_eva_1 = (LinearLayout) findViewById(R.id.lin_eva_1);
		lin_eva_2 = (LinearLayout) findViewById(R.id.lin_eva_2);
		lin_eva_3 = (LinearLayout) findViewById(R.id.lin_eva_3);
		lin_eva_4 = (LinearLayout) findViewById(R.id.lin_eva_4);
		lin_eva_5 = (LinearLayout) findViewById(R.id.lin_eva_5);
		
		view_yellow_1 = findViewById(R.id.view_yellow_1);
		view_yellow_2 = findViewById(R.id.view_yellow_2);
		view_yellow_3 = findViewById(R.id.view_yellow_3);
		view_yellow_4 = findViewById(R.id.view_yellow_4);
		view_yellow_5 = findViewById(R.id.view_yellow_5);
		
		eva_1 = (TextView) findViewById(R.id.eva_1);
		eva_2 = (TextView) findViewById(R.id.eva_2);
		eva_3 = (TextView) findViewById(R.id.eva_3);
		eva_4 = (TextView) findViewById(R.id.eva_4);
		eva_5 = (TextView) findViewById(R.id.eva_5);
		
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}

	@Override
	public void onInitView() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Without extras no id is read and neither request is sent, so the list stays
				// empty.
				product_id = bundle.getString("product_id");
			
				// Both requests run at the same time, and each reply closes the same
				// loadingDialog.
				getCommentNumber();	
				getProductComment();// 获取商品评价列表
			}
		}
	}

	@Override
	public void onRegisterViewAction() {
		lin_eva_1.setOnClickListener(this);
		lin_eva_2.setOnClickListener(this);
		lin_eva_3.setOnClickListener(this);
		lin_eva_4.setOnClickListener(this);
		lin_eva_5.setOnClickListener(this);
		
		charging_back.setOnClickListener(this);
	}
	

	private void getCommentNumber() 
	{
		
		loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this, this);		
		// The first entry names the request for CommonTask and the second is the product id.
		String[] params = new String[]{"GET_COM_NUMBER", product_id};		
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isTrue, String obj) {
				if (isTrue) {
					comNumberData = JsonParser.parseData(obj, ComNumberData.class);
					if(comNumberData!=null)
					{
					  if(comNumberData.results!=null) 	
					  {	
						// eva_1 shows number1 even though its tab filters with type "5". The
						// counts are fetched once here and do not change when a tab is chosen.
						eva_1.setText(String.valueOf(comNumberData.results.number1));
						eva_2.setText(String.valueOf(comNumberData.results.number2));
						eva_3.setText(String.valueOf(comNumberData.results.number3));
						eva_4.setText(String.valueOf(comNumberData.results.number4));		
						eva_5.setText(String.valueOf(comNumberData.results.number5));
					  }
					}
				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
		
	}
	
	
	private void getProductComment() 
	{
		loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this,this);
		// Request parameters are the name, the id, the page as a string and the filter type; for
		// example, the second page of type "1" sends {"GET_PRO_COMMENT", id, "2", "1"}.
		String[] params = new String[]{"GET_PRO_COMMENT", product_id, String.valueOf(currentPage), type};
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isTrue, String obj) {
				if (isTrue) 
				{
					evaluationData = JsonParser.parseData(obj, EvaluationData.class);

					if(evaluationData!=null) {
					   if(evaluationData.results!=null){
						 Log.e("evaluationData.results.size()", "evaluationData.results.size():"+evaluationData.results.size());
						 // Every reply with results overwrites numPages, so it follows the filter
						 // of the last request.
						 numPages = evaluationData.numPages;
						 // A page past the server's last page is clamped back to numPages and only
						 // the end message changes, so the rows already shown stay. If numPages is
						 // 0, the rows are cleared and currentPage stays at 1.
						 if (currentPage > numPages) 
						 {
							if (numPages == 0) {
								lists.clear();
								if (adapter != null) {
									adapter.lists = lists;
									adapter.notifyDataSetChanged();
								}
							}
							currentPage = Math.max(numPages, 1);
							xListView.setLoadMessage("已经加载完毕");									
						 }else{

							// With currentPage 1 and numPages 3, this branch shows page 1 and
							// leaves load-more enabled. Clearing first empties the list the old
							// adapter still holds before the reference moves to the reply's list.
							if(currentPage==1&&numPages>currentPage){
							    lists.clear();
								xListView.setLoadMessage("上拉可以加载更多");							
								lists = evaluationData.results;
								// The page number is taken from the reply, so onLoadMore counts
								// onward from the server's value.
								currentPage = evaluationData.currentPage;
								Log.e("1111111", "1111111:"+lists.size());
								setProductAdapter();
							}else if(currentPage==1&&numPages==1){
								lists.clear();
								xListView.setLoadMessage("已经加载完毕");
								lists = evaluationData.results;
								currentPage = evaluationData.currentPage;
								Log.e("2222222", "2222222:"+lists.size());
								setProductAdapter();
							}else if(currentPage!=1&&currentPage!=evaluationData.numPages+1){
								listsTemp = evaluationData.results;
								currentPage = evaluationData.currentPage;
								Log.e("listsTemp.size()", "listsTemp.size():"+listsTemp.size());
								Log.e("lists.size()", "lists.size():"+lists.size());
								// The rows of a later page are appended; the load-more footer is
								// stopped for every reply, empty or not.
								if (listsTemp.size()>0) {
									
									  for (int i = 0; i <listsTemp.size() ; i++) {															
										lists.add(listsTemp.get(i));
									 }
									   adapter.lists = lists;
									   adapter.notifyDataSetChanged();
									   onLoad();
								}
							}						
						  
						 }							
					  }
				    } else {
				    	// A reply that parses to null empties the list when an adapter exists.
				    	if(adapter!=null){
				    	    lists.clear();
							adapter.lists = lists;
							adapter.notifyDataSetChanged();
				    	}
				    }
					
				} else if (currentPage > 1) {
					// On a failed request, a page raised by onLoadMore is stepped back, so the
					// next load-more asks for the same page again; for example, going from 2 to 3
					// and failing returns it to 2.
					currentPage = currentPage - 1;
				}
				// Runs for every reply, so the header and footer stop spinning even on failure or
				// an empty page.
				onLoad();
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
		
	}
	
	
    private void setProductAdapter() {
    	
    	// A new adapter is built for each page-1 reply, including after a tab switch.
    	adapter = new EvaluationAdapter(EvaluationActivity.this, lists);
		xListView.setAdapter(adapter);
		// The listener and mHandler are set together here, so onRefresh and onLoadMore cannot run
		// before mHandler exists.
		xListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:		
			finish();
			break;
		// Each tab shows only its own underline, sets its type, returns to page 1 and refetches.
		// The rows of the old filter stay until the reply replaces them.
		case R.id.lin_eva_1: //5
			view_yellow_1.setVisibility(View.VISIBLE);
			view_yellow_2.setVisibility(View.INVISIBLE);
			view_yellow_3.setVisibility(View.INVISIBLE);
			view_yellow_4.setVisibility(View.INVISIBLE);
			view_yellow_5.setVisibility(View.INVISIBLE);
			type = "5";
			currentPage=1;
			getProductComment();
			break;
		case R.id.lin_eva_2:	//1
			view_yellow_1.setVisibility(View.INVISIBLE);
			view_yellow_2.setVisibility(View.VISIBLE);
			view_yellow_3.setVisibility(View.INVISIBLE);
			view_yellow_4.setVisibility(View.INVISIBLE);
			view_yellow_5.setVisibility(View.INVISIBLE);
			type = "1";
			currentPage=1;
			getProductComment();
			break;
		case R.id.lin_eva_3:	//2
			view_yellow_1.setVisibility(View.INVISIBLE);
			view_yellow_2.setVisibility(View.INVISIBLE);
			view_yellow_3.setVisibility(View.VISIBLE);
			view_yellow_4.setVisibility(View.INVISIBLE);
			view_yellow_5.setVisibility(View.INVISIBLE);
			type = "2";
			currentPage=1;
			getProductComment();
			break;
		case R.id.lin_eva_4:	//3
			view_yellow_1.setVisibility(View.INVISIBLE);
			view_yellow_2.setVisibility(View.INVISIBLE);
			view_yellow_3.setVisibility(View.INVISIBLE);
			view_yellow_4.setVisibility(View.VISIBLE);
			view_yellow_5.setVisibility(View.INVISIBLE);
			type = "3";
			currentPage=1;
			getProductComment();
			break;
		case R.id.lin_eva_5:	//4
			view_yellow_1.setVisibility(View.INVISIBLE);
			view_yellow_2.setVisibility(View.INVISIBLE);
			view_yellow_3.setVisibility(View.INVISIBLE);
			view_yellow_4.setVisibility(View.INVISIBLE);
			view_yellow_5.setVisibility(View.VISIBLE);		
			type = "4";
			currentPage=1;
			getProductComment();
			break;
	
		default:
			break;
		}
	}

	private void onLoad() {
		// Stops both the header and footer animations and stamps the current time as the refresh
		// time.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(DateUtils.getCurrentHMS());
	}

	@Override
	public void onRefresh() {
		Log.i(TAG, "刷新最新");
		// Refresh does not fetch again; after two seconds it only stops the animations.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		Log.i(TAG, "加载更多");
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.e("numPages", "numPages:"+numPages);
				Log.e("currentPage", "currentPage:"+currentPage);
				// With numPages 3, currentPage 2 becomes 3 and a fetch starts. At 3, the footer
				// shows the end message and no request is sent.
				if (numPages > currentPage) {
					currentPage = currentPage+1;
					getProductComment();
				} else {
					onLoad();
					xListView.setLoadMessage("已经加载完毕");
				}
			}
		}, 2000);
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		
		System.gc();
	}

}

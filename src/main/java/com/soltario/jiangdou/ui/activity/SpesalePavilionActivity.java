/*
 * Shows a horizontal strip of pavilions for one category and, below it, the products of the
 * selected pavilion. onCreate runs onBindView, onInitView and onRegisterViewAction in that order.
 * onInitView reads "type_id" from the intent extras and requests GET_CHAR_MUSEUM, whose callback
 * builds the strip adapter and requests GET_ALL_CLASSIFY for the first pavilion. After that the
 * adapter's menuClick callback requests the products of the tapped pavilion, and each product
 * response replaces musClaResultlists and installs a fresh PavilionAdapter.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.HoriAllCharMuseumAdapter;
import com.soltario.jiangdou.adapter.PavilionAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.MusClaData;
import com.soltario.jiangdou.model.MusClaResultsData;
import com.soltario.jiangdou.model.MuseumData;
import com.soltario.jiangdou.model.MuseumResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:特色展馆
 *  
 */
public class SpesalePavilionActivity extends BaseActivity implements HoriAllCharMuseumAdapter.Callback,View.OnClickListener {

	private HorizontalListView hlv;
	private HoriAllCharMuseumAdapter hlva;
	private CommonListView pavilionListview;                             //特色展馆的商品列表
	private ImageView charging_back;
	/**
	 * Replaced wholesale by each GET_CHAR_MUSEUM response rather than appended to.
	 */
	private List<MuseumResultsData> musResultLists = new ArrayList<MuseumResultsData>();    //存放展馆的List
	/**
	 * Replaced by each GET_ALL_CLASSIFY response; it belongs to whichever pavilion was requested
	 * last.
	 */
	private List<MusClaResultsData> musClaResultlists = new ArrayList<MusClaResultsData>(); //存放展馆所对应的商品List
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_pavilion);
		/*参照模版设计模式生命周期*/
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		pavilionListview = (CommonListView)findViewById(R.id.pavilion_listview);
		hlv = (HorizontalListView) findViewById(R.id.horallcharmuseum);
		charging_back = (ImageView)findViewById(R.id.charging_back);
	}

	@Override
	public void onInitView() {
		final  Intent intent = getIntent();
		// Without an intent or extras nothing is requested and both lists stay empty.
		if(intent!=null){
			Bundle bundle= intent.getExtras();	
			if(bundle!=null){
				String type_id =  bundle.getString("type_id");
				getAllCharacteristicMuseum(type_id);
			}	
		}
	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
	}
	
	/**
	 * 请求服务器获取所有特色展馆名称
	 */
	private void getAllCharacteristicMuseum(String type_id) {
		CommonTask task = new CommonTask(this, this);
		String[] params = {"GET_CHAR_MUSEUM",type_id };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String result) {
				if (isSuccess) {
					MuseumData info = JsonParser.parseData(result, MuseumData.class);
					musResultLists = info.results;
					getMuseumAdapter();
					//默认加载第一项时的数据方法调用
					if (musResultLists != null && !musResultLists.isEmpty()) {
						// Example: pavilions with ids 7, 9 and 12 arrive, so the products of
						// pavilion 7 load without a tap.
						getAllClassify(String.valueOf(musResultLists.get(0).id));
					}
				} 
			}
		});
		task.execute(params);
	}
	
	/**
	 * 请求服务器获取商品
	 * @param id 展馆id
	 */
	private void getAllClassify(String id) {
		CommonTask task = new CommonTask(this, this);
		String[] params = {"GET_ALL_CLASSIFY" , id };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String result) {
				if (isSuccess) {
					MusClaData info = JsonParser.parseData(result, MusClaData.class);
					// A null results field makes getMuseumTypeAdapter keep the previous product
					// adapter.
					musClaResultlists = info.results;
					getMuseumTypeAdapter();
				}
			}
		});
		task.execute(params);
	}
	
	/**
	 * 展馆
	 */
	private void getMuseumAdapter() {
		 // A new adapter is created for every pavilion response, with this activity as the click
		 // callback.
		 hlva = new HoriAllCharMuseumAdapter(this, musResultLists,this);
		 hlva.notifyDataSetChanged();
		 hlv.setAdapter(hlva);
	}
	
	/**
	 * 商品
	 */
	private void getMuseumTypeAdapter() {
		// A null list leaves the currently shown products in place.
		if(musClaResultlists!=null){
			pavilionListview.setAdapter(new PavilionAdapter(this, musClaResultlists));
		}
	}

	/**
	 * 展馆点击回调
	 */
	@Override
	public void menuClick(int menu_id) {
		Log.e("************************menu_id", "*******************menu_id:" +menu_id);
		// Every tap starts a new request; the list shows whichever response is handled last.
		getAllClassify(String.valueOf(menu_id));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon is the only view registered with this listener.
		case R.id.charging_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/*
	 * The system calls this method as the first indication that the user is leaving your activity 
	 * (though it does not always mean the activity is being destroyed;
	 */
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

}

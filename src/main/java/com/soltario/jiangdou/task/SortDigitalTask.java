/*
 * Groups shopping-cart entries by type off the UI thread and delivers the grouped list to the
 * registered callback.
 */
package com.soltario.jiangdou.task;

import com.soltario.jiangdou.model.ShopCarData;
import com.soltario.jiangdou.model.ShopCarResultData;

import java.util.ArrayList;
import java.util.List;

public class SortDigitalTask extends ShopCarAsyncTask{
/**
 * The buckets and output list live in fields and are only appended to, so an instance gives
 * correct output for a single run, which is all AsyncTask allows.
 */
private  List<ShopCarResultData> lists = new ArrayList<ShopCarResultData>();
private List<ShopCarResultData> typeOneLists = new ArrayList<ShopCarResultData>(); 
private List<ShopCarResultData> typeTwoLists = new ArrayList<ShopCarResultData>();
private ShopCarData typeOneData = new ShopCarData();//type:1
private ShopCarData typeTwoData = new ShopCarData();//type:2
private List<ShopCarData> listsets = new ArrayList<ShopCarData>();
/*
 * 按type把数据分组：type为1的放入typeOneData，type为2的放入typeTwoData
 */
	@Override
	public List<ShopCarData> doWorkBackground(List<ShopCarResultData>... params) {
		// Only the first list passed to execute() is read; any extra arguments are ignored.
		lists = params[0];

		for(int i=0;i<lists.size();i++){

		// Entries whose type is neither 1 nor 2 are dropped. Example: types [1,2,1,3] give
		// typeOneLists two entries and typeTwoLists one, and the type-3 entry is discarded.
		if(lists.get(i).type==1){
			typeOneLists.add(lists.get(i));
			
		}else if(lists.get(i).type==2){
			typeTwoLists.add(lists.get(i));
		}
		}
		// Empty groups are left out, and type 1 always precedes type 2, so the output has zero,
		// one or two elements.
		if(typeOneLists.size()>0){
		typeOneData.results=typeOneLists;
		listsets.add(typeOneData);}
		if(typeTwoLists.size()>0){
			typeTwoData.results=typeTwoLists;
			listsets.add(typeTwoData);}
		

		

		return listsets;
	}

	@Override
	public void onPostExecute(List<ShopCarData> result) {
		// addAsyncTaskResultCallBack must have been called first; a null resultCallBack throws
		// here on the UI thread.
		resultCallBack.onResult(result);
	}

}

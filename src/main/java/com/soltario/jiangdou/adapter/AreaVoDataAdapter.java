/*
 * Shows AreaVOData sections in an outer list; each section has a banner image and a nested list or
 * grid of its productVO items. The nested view and adapter are chosen from the section's
 * show_number together with the style given to the constructor. Each nested adapter gets this
 * instance as its callback. This class passes every calShopCard and addShopCard call from the four
 * nested callback interfaces on to one CallbackA.
 */
package com.soltario.jiangdou.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.AreaVOData;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.ExImageViewCircle;
import com.soltario.jiangdou.view.ExImageViewNoAdius;
import com.soltario.jiangdou.view.GridListView;

import java.util.List;

/**展示主view对应的适配器
 * 
 */
public class AreaVoDataAdapter extends BaseAdapter implements AreaVoConDataAdapter1.Callback_A,AreaVoConGridViewAdapter1.Callback_B,AreaVoConDataAdapter2.Callback_C,AreaVoConGridViewAdapter2.Callback_D{
	 /**
	  * Types run from 1 to 4; getItemViewType subtracts 1 so the values fall in 0..3, as
	  * BaseAdapter requires values below getViewTypeCount.
	  */
	 private final int TYPE_ONE = 1;  
     private final int TYPE_TWO = 2;
     private final int TYPE_THREE=3;
     private final int TYPE_FOUR=4;
     private final int TYPE_COUNT = 4; 
	/**
	 * Fixed for the adapter's lifetime and combined with each section's show_number in
	 * getMyViewItem.
	 */
	private int style;
	private List<AreaVOData> lists;
	private Context context;
	private Activity mActivity;
	private CallbackA mCallback;
	
	public AreaVoDataAdapter(Context context,List<AreaVOData> lists,int style,Activity mActivity,CallbackA callback){
		this.context=context;
		this.lists=lists;
		this.style=style;
		this.mActivity=mActivity;
		this.mCallback=callback;
	}
	@Override
	public int getCount() {
		return lists.size();
	}
	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	@Override
	public int getItemViewType(int position) {
		return getMyViewItem(lists.get(position).show_number)-1;
	}
	
	//判断控制视图展示类型的方法
	public int getMyViewItem(int show_number){
		int itemView_type;
		//判断view的类型
		if(show_number==1&&style==1){
			itemView_type=TYPE_ONE;
		}else if(show_number==1&&style==2){
			itemView_type=TYPE_THREE;
		}else if(show_number==2&&style==1){
			itemView_type=TYPE_TWO;
		}else{
			itemView_type=TYPE_FOUR;
		}
		return itemView_type;
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent) {
		ViewHolder1 vh1=null;
        ViewHolder2 vh2=null;
        ViewHolder3 vh3=null;
        ViewHolder4 vh4=null;
        // Recycled views come from the same view type, so the tag cast in the else branch matches
        // the holder stored when that type was inflated.
        int type=getMyViewItem(lists.get(position).show_number);
		if(convertView==null){
			switch (type) {
	            case TYPE_ONE:
	                vh1 =new ViewHolder1();
	                convertView=LayoutInflater.from(context).inflate(R.layout.activity_fresh_con_1, null);
	                //获取自定义对象
	                vh1.rexiao_img=(ExImageViewNoAdius)convertView.findViewById(R.id.rexiao_img);
	                vh1.commonlistview=(CommonListView)convertView.findViewById(R.id.commonlistview);
	                convertView.setTag(vh1);
	                break;
	            case TYPE_TWO:
	                vh2=new ViewHolder2();
	                convertView=LayoutInflater.from(context).inflate(R.layout.activity_fresh_con_2, null);
	                //获取自定义对象
	                vh2.rexiao_img=(ExImageViewNoAdius)convertView.findViewById(R.id.rexiao_img);
	                vh2.gridview=(GridListView)convertView.findViewById(R.id.gridview);
	                convertView.setTag(vh2);
	                break;
	            case TYPE_THREE:
	            	vh3=new ViewHolder3();
	                // ONE and THREE share the list layout and differ only in the nested adapter
	                // class; TWO and FOUR share the grid layout in the same way.
	                convertView=LayoutInflater.from(context).inflate(R.layout.activity_fresh_con_1, null);
	                //获取自定义对象
	                vh3.rexiao_img=(ExImageViewNoAdius)convertView.findViewById(R.id.rexiao_img);
	                vh3.commonlistview=(CommonListView)convertView.findViewById(R.id.commonlistview);
	                convertView.setTag(vh3);
	                break;
	            case TYPE_FOUR:
	                 vh4=new ViewHolder4();
	                 convertView=LayoutInflater.from(context).inflate(R.layout.activity_fresh_con_2, null);
		             //获取自定义对象
		             vh4.rexiao_img=(ExImageViewNoAdius)convertView.findViewById(R.id.rexiao_img);
		             vh4.gridview=(GridListView)convertView.findViewById(R.id.gridview);
		             convertView.setTag(vh4);
	                 break;
	            }
		}else{
			switch (type) {
            case TYPE_ONE:
                vh1 = (ViewHolder1) convertView.getTag();
                break;
            case TYPE_TWO:
                vh2 = (ViewHolder2) convertView.getTag();
                break;
            case TYPE_THREE:
            	vh3 = (ViewHolder3) convertView.getTag();
                break;
            case TYPE_FOUR:
                vh4 = (ViewHolder4) convertView.getTag();
                break;
            }
		}
		// A new nested adapter is built on every getView call, so nested rows always show the
		// current productVO for this position.
		switch (type) {
        case TYPE_ONE:
        	//创建适配器
        	vh1.commonlistview.setAdapter(new AreaVoConDataAdapter1(context,lists.get(position).productVO,mActivity,this));
        	// A NullPointerException from loading the banner is swallowed, and a recycled view
        	// keeps its old banner.
        	try{
        		vh1.rexiao_img.setImageUrl(lists.get(position).picture_url);
        	}catch(NullPointerException e){}
            break;
        case TYPE_TWO:
        	vh2.gridview.setAdapter(new AreaVoConGridViewAdapter1(context,lists.get(position).productVO,mActivity,this));
        	try{
        		vh2.rexiao_img.setImageUrl(lists.get(position).picture_url);
        	}catch(NullPointerException e){}
            break;
        case TYPE_THREE:
        	vh3.commonlistview.setAdapter(new AreaVoConDataAdapter2(context,lists.get(position).productVO,mActivity,this));
        	try{
        		vh3.rexiao_img.setImageUrl(lists.get(position).picture_url);
        	}catch(NullPointerException e){}
            break;
        case TYPE_FOUR:
        	vh4.gridview.setAdapter(new AreaVoConGridViewAdapter2(context,lists.get(position).productVO,mActivity,this));
        	try{
        		vh4.rexiao_img.setImageUrl(lists.get(position).picture_url);
        	}catch(NullPointerException e){}
            break;
        }
		return convertView;
	}
	
	/**自定义view**/
	static class ViewHolder1{
		ExImageViewNoAdius rexiao_img;
		CommonListView commonlistview;
	}
	static class ViewHolder2{
		ExImageViewNoAdius rexiao_img;
		GridListView gridview;
	}
	static class ViewHolder3{
		ExImageViewNoAdius rexiao_img;
		CommonListView commonlistview;
	}
	static class ViewHolder4{
		ExImageViewNoAdius rexiao_img;
		GridListView gridview;
	}
	
	//接口D
	@Override
	public void calShopCardD() {
		// All four calShopCard variants collapse into one call on the host's callback.
		mCallback.calShopCard();
	}
	//接口C
	@Override
	public void calShopCardC() {
		mCallback.calShopCard();
	}
	//接口B
	@Override
	public void calShopCardB() {
		mCallback.calShopCard();
	}
	
	//接口A接口
	@Override
	public void calShopCardA() {
		mCallback.calShopCard();
	}
	@Override
	public void addShopCardA(ExImageViewCircle buyImg, int[] start_location,int myWidth,int myHeight) {
		// Image, start position and size are passed on unchanged, whichever nested adapter started
		// the add.
		mCallback.addShopCard(buyImg, start_location, myWidth, myHeight);
	}
	@Override
	public void addShopCardB(ExImageViewCircle buyImg, int[] start_location,int myWidth,int myHeight) {
		mCallback.addShopCard(buyImg, start_location, myWidth, myHeight);
	}
	@Override
	public void addShopCardC(ExImageViewCircle buyImg, int[] start_location,int myWidth,int myHeight) {
		mCallback.addShopCard(buyImg, start_location, myWidth, myHeight);
	}
	@Override
	public void addShopCardD(ExImageViewCircle buyImg, int[] start_location,int myWidth,int myHeight) {
		mCallback.addShopCard(buyImg, start_location, myWidth, myHeight);
	}
	
	//活动接口
	public interface CallbackA{
		void calShopCard();
		void addShopCard(ExImageViewCircle buyImg,int[] start_location,int myWidth,int myHeight);
	}

}

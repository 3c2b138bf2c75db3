/*
 * Shows each ActivityData entry as one full-width picture row loaded from pic_url. A new
 * mokuai_item row is inflated and sized only when no recycled view is passed in. Its image view is
 * kept in a ViewHodler stored as the row's tag, so later binds skip the lookup and only swap the
 * URL.
 */
package com.soltario.jiangdou.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ActivityData;
import com.soltario.jiangdou.view.ExImageViewNoAdius;

import java.util.ArrayList;

/**
 *  模块适配器
 */
public class MoKuaiAdapter extends BaseAdapter {
	Context context;
	/**
	 * getCount and getView read this list directly, so changes the owner makes to it show up the
	 * next time the list asks for rows.
	 */
	public ArrayList<ActivityData> activityData;
	private Activity mActivity;
	public MoKuaiAdapter(Context context,
			ArrayList<ActivityData> activityData, Activity activity) {
		this.context = context;
		this.activityData = activityData;
		this.mActivity = activity;
	}

	public int getCount() {
		return activityData.size();
	}

	public Object getItem(int position) {
		return activityData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holer = null;
		if (convertView == null) {
			holer = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.mokuai_item, null);
			holer.moluai = (ExImageViewNoAdius) convertView.findViewById(R.id.moluai);//模块图片
			
			// The size is set only on a newly inflated row; recycled rows keep these layout params
			// and only get a new URL below.
			Display display =mActivity.getWindowManager().getDefaultDisplay();
			ViewGroup.LayoutParams lp =holer.moluai.getLayoutParams(); 
	        Point size=new Point();
	        display.getSize(size);
	        lp.width=size.x*1; // 宽度
	        // Height is 22% of the display height, truncated by the cast: on a 1080x1920 screen
	        // the image is 1080 wide and (int) 422.4 = 422 high.
	        lp.height= (int) (size.y*(0.22));
	        holer.moluai.setLayoutParams(lp);
			convertView.setTag(holer);
		}else {
			holer = (ViewHodler) convertView.getTag();
		}
		holer.moluai.setImageUrl(activityData.get(position).pic_url);//加载网络图片地址
		return convertView;
	}

	/****************************ViewHodler*****************************/
	static class ViewHodler 
	{
		ExImageViewNoAdius moluai;//模块图片
	}
}

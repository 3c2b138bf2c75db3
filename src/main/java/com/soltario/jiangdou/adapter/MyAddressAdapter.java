/*
 * Binds a list of AddressResultData to address rows that show the name, a masked mobile number and
 * a joined address, each with delete and edit buttons. Rows are recycled through a ViewHolder kept
 * in the view tag. The adapter never changes the list itself: button presses go to the Callback
 * supplied by the owner, which decides what to do with the data.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.AddressResultData;

import java.util.List;

/**
 * 地址管理适配器
 */
public class MyAddressAdapter extends BaseAdapter
{
	private List<AddressResultData>lists;
	private Context context;
	/**
	 * Receives delete and edit presses; it must be non-null, since the click handlers call it
	 * without a check.
	 */
	private Callback mCallback;
	private LayoutInflater layoutInflater;
	//初始化构造方法
	public MyAddressAdapter(Context context, List<AddressResultData> lists, Callback mCallback)
	{
		this.context = context;
		this.lists = lists;
		this.mCallback = mCallback;
		this.layoutInflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount()
	{
		return this.lists.size();
	}
	@Override
	public Object getItem(int position)
	{
		return this.lists.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@SuppressLint( { "ViewHolder", "InflateParams" })
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		if(convertView == null)
		{
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_my_address_content, null);
			vh.textName = (TextView) convertView.findViewById(R.id.text_name);//用户姓名
			vh.textMobile = (TextView) convertView.findViewById(R.id.text_mobile);//手机号码
			vh.textContentAddress = (TextView) convertView.findViewById(R.id.text_content_address);//地址
			vh.textAddressDelete = (TextView) convertView.findViewById(R.id.text_address_delete);//删除地址
			vh.textAddressEdit = (TextView) convertView.findViewById(R.id.text_address_edit);//地址编辑
			convertView.setTag(vh);//设置ViewHolder对象
		}else{
			vh = (ViewHolder) convertView.getTag();//取出ViewHolder对象
		}
		vh.textName.setText(this.lists.get(position).name);//用户名
		try
		{
			// Masks the middle of the number: the first 3 characters, then "****", then everything
			// from index 7, so "13812345678" becomes "138****5678". A null or shorter number
			// throws, and the view is cleared so it does not keep a recycled row's text.
			vh.textMobile.setText(new StringBuilder(String.valueOf(this.lists.get(position).mobile.substring(0,3))).append("****").append(this.lists.get(position).mobile.substring(7,this.lists.get(position).mobile.length())).toString());//用户手机号码
		}catch (Exception e){vh.textMobile.setText("");}
		// The displayed address is city, cityName and address appended in that order, with no
		// separator between them.
		vh.textContentAddress.setText(new StringBuilder(String.valueOf(this.lists.get(position).city)).append(this.lists.get(position).cityName).append(this.lists.get(position).address).toString());//详细地址
		//删除地址
		vh.textAddressDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				mCallback.deleteClick(lists.get(position).id,position);
			}
		});
		//编辑地址
		vh.textAddressEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.updateClick(lists.get(position).id,lists.get(position));
			}
		});
		return convertView;
	}
	//定义接口
	public interface Callback 
	{
		public void deleteClick(int id,int position);
		public void updateClick(int id,AddressResultData child);
		
	}
	//ViewHolder
	static class ViewHolder
	{
		TextView textName;//用户姓名
		TextView textMobile;//手机号码
		TextView textContentAddress;//地址
		TextView textAddressDelete;//删除地址
		TextView textAddressEdit;//地址编辑
	}
}

/*
 * Shows a list of strings for drop-down content, one myspinner row per entry. getView ignores
 * convertView and inflates a new row on every call, so each bind costs a layout inflation.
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

import java.util.ArrayList;

/**
 * 下拉框适配器
 */
public class MySpinnerAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<String> arrayString;
	/**
	 * Holds only the TextView of the most recently inflated row; each getView call overwrites it.
	 */
	private TextView text_myspinner;
	public MySpinnerAdapter(Context context, ArrayList<String>arrayString)
	{
		this.context = context;
		this.arrayString = arrayString;
		this.layoutInflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount()
	{
		return this.arrayString.size();
	}
	@Override
	public Object getItem(int position)
	{
		return this.arrayString.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@SuppressLint( { "ViewHolder", "InflateParams" })
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = layoutInflater.inflate(R.layout.myspinner, null);
		text_myspinner = (TextView) view.findViewById(R.id.text_myspinner);
		text_myspinner.setText(this.arrayString.get(position));
		return view;
	}
	
}

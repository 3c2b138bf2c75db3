/*
 * Full-screen drop-down that shows a list of strings in a ListView over a translucent dark
 * backdrop. The constructor builds the window through init, and setSpinnerAdatper must then supply
 * the labels before a row can be tapped. A row tap writes the chosen label into the title
 * TextView, reports the position to Callback with type 1 and closes the window. A tap on the root
 * view closes it without any callback.
 */
package com.soltario.jiangdou.spinner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.MySpinnerAdapter;

import java.util.ArrayList;

public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context mContext;
	private ListView mListView;
	private Callback mCallback;
	private TextView mTextTitle;
	private ArrayList<String> arrayId;
	/**
	 * Starts empty so the field is never null. setSpinnerAdatper replaces it by reference, so
	 * later edits to the caller's list show here.
	 */
	private ArrayList<String> arrayString = new ArrayList<String>();
	
	public SpinerPopWindow(Context context,Callback callback,TextView text_title) {
		super(context);
		this.mContext = context;
		this.mCallback = callback;
		this.mTextTitle = text_title;
		init();
	}
	/**
	 * Public and called from the constructor. Calling it again inflates a new content view and
	 * drops the old ListView together with its adapter.
	 */
	@SuppressLint("InflateParams")
	public void init(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_bill_list, null);
		setContentView(view);
		// FILL_PARENT in both directions plus setFocusable(true) makes the window cover the screen
		// and take focus.
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		// ARGB colour: alpha 0xb0 (176 of 255, about 69% opaque) over black, which gives the
		// dimmed backdrop.
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
		this.setBackgroundDrawable(dw);
		// The id must name a ListView inside spinner_bill_list, or the cast throws.
		mListView = (ListView) view.findViewById(R.id.formcustomspinner_text);
		mListView.setOnItemClickListener(this);
		mListView.setOnFocusChangeListener(new  View.OnFocusChangeListener() {  
	        public void onFocusChange(View v, boolean hasFocus) {  
	            
	        }  
	    }); 
		// 点击空白区域关闭弹窗
		view.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				dismiss(); 
			}
		});
	}

	/**
	 * Call this after construction and before any tap, because onItemClick indexes arrayString by
	 * the tapped position. The positions line up because the adapter is built from this same list.
	 */
	public void setSpinnerAdatper(ArrayList<String> arrayString,ArrayList<String> arrayId){
		this.arrayString = arrayString;
		this.arrayId = arrayId;
		mListView.setAdapter(new MySpinnerAdapter(mContext, arrayString));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		mTextTitle.setText(arrayString.get(pos));
		mCallback.clickSpinner(pos, 1);
		dismiss();
	}	
	
	
	/**
	 * 回调接口
	 * @param i
	 * (如果getType = 1，为标题列表，如出库 入库  退货等等 ： 0：1：2：3)
	 * (如果getType = 0，为更多选项列表）
	 * 
	 * 
	 */
	public interface Callback{
		public void clickSpinner(int i,int getType);
	}
}

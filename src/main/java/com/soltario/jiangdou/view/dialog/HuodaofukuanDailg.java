/*
 * Shows a message dialog with confirm and cancel buttons over a transparent window background. By
 * default both buttons only dismiss; the setters let a caller change the message, the button
 * titles or the handlers, or hide the buttons. The constructor sets the content layout before
 * looking up views, so the lookups find the inflated buttons and message.
 */
package com.soltario.jiangdou.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltario.jiangdou.R;

/**
 * 货到付款对话框
 */ 


public class HuodaofukuanDailg extends BaseDialog {

	protected Context mContext;

	protected Button mCancelButton;
	protected Button mSubmitButton;
	protected View mButtons;

	protected View mRootView;

	protected TextView mMessage;

	protected View.OnClickListener submitButtonClickListener = null;
	protected View.OnClickListener cancelButtonClickListener = null;

	public HuodaofukuanDailg(Context context) {

		// Passes the platform dialog theme to the BaseDialog constructor.
		super(context, android.R.style.Theme_Dialog);

		mContext = context;
		// Views are later found through this decor root, which contains the content set just
		// below.
		mRootView = getWindow().getDecorView().getRootView();
		
		// 减少黑色背景
		mRootView.setBackgroundResource(android.R.color.transparent);

		// Must come before initLayout, or the lookups return null and registering handlers throws.
		setContentView(R.layout.dialog_huodao_fukuan);

		initLayout();
	}

	public void initLayout() {

		retrieveUiObjRefs();

		registerUiActionHandler();
	}

	public void retrieveUiObjRefs() {

		mMessage = (TextView) mRootView.findViewById(R.id.text_message);

		mSubmitButton = (Button) mRootView.findViewById(R.id.submitButton);
		mCancelButton = (Button) mRootView.findViewById(R.id.cancelButton);



	}

	/**
	 * These default handlers stay in place until a caller installs its own through the setters.
	 */
	public void registerUiActionHandler() {

		mSubmitButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});

		mCancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});


	}

	
	/** 
	 * 提示信息
	 */ 
	
	public void setMessage(String message) {
		mMessage.setText(message);
	}


	public void hideCancelButton() {
		mCancelButton.setVisibility(View.GONE);
	}

	/**
	 * Hides both buttons, leaving a message-only dialog.
	 */
	public void hideBottomButtons() {
		mSubmitButton.setVisibility(View.GONE);
		mCancelButton.setVisibility(View.GONE);
	}


	/** 
	 * 确认监听
	 */ 
	
	public void setSubmitButtonClickListener(View.OnClickListener listener) {
		submitButtonClickListener = listener;
		mSubmitButton.setOnClickListener(submitButtonClickListener);
	}

	/** 
	 * 取消监听
	 */ 
	
	public void setCancelButtonClickListener(View.OnClickListener listener) {
		cancelButtonClickListener = listener;
		mCancelButton.setOnClickListener(cancelButtonClickListener);
	}

	/** 
	 * 确认按钮标题
	 */ 
	
	public void setSubmitButtonText(String text) {
		mSubmitButton.setText(text);
	}

	/** 
	 * 取消按钮标题
	 */ 
	
	public void setCancelButtonText(String text) {
		mCancelButton.setText(text);
	}
	
}

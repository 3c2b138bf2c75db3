/*
 * Shows a single message with submit and cancel buttons in a BaseDialog, using the
 * dialog_common_message_2 layout. The constructor sets that layout, then initLayout finds the
 * message and the buttons under the decor view and gives both buttons listeners that only dismiss.
 * The setters replace those listeners or change text and visibility on the same views.
 */
package com.soltario.jiangdou.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltario.jiangdou.R;

public class CommonDialog_2 extends BaseDialog {

	protected Context mContext;
	protected View mRootView;
	protected TextView mMessage;
	protected Button mSubmitButton;
	protected Button mCancelButton;
	protected View mButtons;
	

	protected View.OnClickListener submitButtonClickListener = null;
	protected View.OnClickListener cancelButtonClickListener = null;

	public CommonDialog_2(Context context) {
		super(context, android.R.style.Theme_Dialog);
		mContext = context;
		// All lookups in retrieveUiObjRefs start from this decor view, whose background is made
		// transparent here.
		mRootView = getWindow().getDecorView().getRootView();
		mRootView.setBackgroundResource(android.R.color.transparent);
		// This must come before initLayout, since findViewById can only see views the layout has
		// already inflated.
		setContentView(R.layout.dialog_common_message_2);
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
	 * The default handlers just close the dialog. They are replaced rather than chained by the
	 * listener setters.
	 */
	public void registerUiActionHandler() {
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void hideCancelButton() {
		mCancelButton.setVisibility(View.GONE);
	}
	
	public void hideBottomButtons() {
		// A container held in mButtons is hidden in one step. Without one, the buttons are hidden
		// separately, which gives the same visible result.
		if (mButtons != null) {
			mButtons.setVisibility(View.GONE);
		} else {
			mSubmitButton.setVisibility(View.GONE);
			mCancelButton.setVisibility(View.GONE);
		}
	}

	public void setSubmitButtonClickListener(
			final View.OnClickListener submitButtonClickListener) {
		this.submitButtonClickListener = submitButtonClickListener;
		mSubmitButton.setOnClickListener(this.submitButtonClickListener);
	}

	/**
	 * After this call the cancel button runs only the given listener, so that listener must
	 * dismiss if the dialog should close.
	 */
	public void setCancelButtonClickListener(
			final View.OnClickListener cancelButtonClickListener) {
		this.cancelButtonClickListener = cancelButtonClickListener;
		mCancelButton.setOnClickListener(this.cancelButtonClickListener);
	}

	public void setSubmitButtonText(String text) {
		mSubmitButton.setText(text);
	}

	public void setCancelButtonText(String text) {
		mCancelButton.setText(text);
	}
}

/*
 * Shows a title, a main message and a sub-message with submit and cancel buttons in a BaseDialog.
 * The constructor sets the dialog_custom layout, then initLayout finds all five views under the
 * decor view and installs listeners that only dismiss. The title, message and sub-message setters
 * write straight into those views. The button setters replace the default listeners, and the hide
 * methods set views to GONE.
 */
package com.soltario.jiangdou.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltario.jiangdou.R;

public class CustomDialog extends BaseDialog {

	protected Context mContext;
	protected View mRootView;
	protected TextView mTitleLabel;
	protected TextView mMessageLabel;
	protected Button mSubmitButton;
	protected Button mCancelButton;
	protected View mButtons;
	protected TextView mSubMessage;

	protected View.OnClickListener submitButtonClickListener = null;
	protected View.OnClickListener cancelButtonClickListener = null;

	public CustomDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		mContext = context;
		// The views are looked up from this decor view, whose background is made transparent here.
		mRootView = getWindow().getDecorView().getRootView();
		mRootView.setBackgroundResource(android.R.color.transparent);
		// Setting the layout first gives retrieveUiObjRefs a view tree to search.
		setContentView(R.layout.dialog_custom);
		initLayout();
	}

	public void initLayout() {
		retrieveUiObjRefs();
		registerUiActionHandler();
	}

	public void retrieveUiObjRefs() {
		mTitleLabel = (TextView) mRootView.findViewById(R.id.titleLabel);
		mMessageLabel = (TextView) mRootView.findViewById(R.id.messageLabel);
		mSubMessage = (TextView) mRootView.findViewById(R.id.txt_sub_message);
		mSubmitButton = (Button) mRootView.findViewById(R.id.submitButton);
		mCancelButton = (Button) mRootView.findViewById(R.id.cancelButton);
	}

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

	/**
	 * Overrides the Dialog window-title method so a resource id is written into the layout's title
	 * label instead.
	 */
	@Override
	public void setTitle(int titleId) {
		mTitleLabel.setText(titleId);
	}

	public void setTitle(String title) {
		mTitleLabel.setText(title);
	}

	/**
	 * GONE removes the title from the layout rather than leaving a blank gap.
	 */
	public void hideTile() {
		mTitleLabel.setVisibility(View.GONE);
	}

	public void setMessage(int messageId) {
		mMessageLabel.setText(messageId);
	}

	/**
	 * A String argument picks this overload. Other CharSequence values, such as styled text, go to
	 * the next one.
	 */
	public void setMessage(String message) {
		mMessageLabel.setText(message);
	}
	
	public void setMessage(CharSequence text) {
		mMessageLabel.setText(text);
	}

	public void hideCancelButton() {
		mCancelButton.setVisibility(View.GONE);
	}
	/**
	 * Writes into the separate sub-message view found under txt_sub_message.
	 */
	public void setSumMessage(CharSequence text) {
		mSubMessage.setText(text);
	}
	/**
	 * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setVisibleSubMessage(int visible) {
		mSubMessage.setVisibility(visible);
	}
	public void hideBottomButtons() {
		mSubmitButton.setVisibility(View.GONE);
		mCancelButton.setVisibility(View.GONE);
	}

	/**
	 * Replaces the default dismissing listener, so the dialog stays open after a submit click
	 * unless this listener dismisses it.
	 */
	public void setSubmitButtonClickListener(
			final View.OnClickListener submitButtonClickListener) {
		this.submitButtonClickListener = submitButtonClickListener;
		mSubmitButton.setOnClickListener(this.submitButtonClickListener);
	}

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

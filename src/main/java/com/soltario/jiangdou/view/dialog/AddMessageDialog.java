/*
 * Shows a two-line location notice in a BaseDialog with submit and cancel buttons. The constructor
 * sets the content view and then runs initLayout. initLayout first looks up views under the
 * window's decor view and fills the two text lines according to isGps, then installs default
 * listeners that only dismiss. The public setters later swap listeners, change button text or hide
 * buttons, and they work on the views found in initLayout, so they only work once the constructor
 * has finished.
 */
package com.soltario.jiangdou.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltario.jiangdou.R;

@SuppressLint("InflateParams")
public class AddMessageDialog extends BaseDialog {

	protected Context mContext;
	protected View mRootView;

	protected Button mSubmitButton;
	protected Button mCancelButton;
	protected View mButtons;
	
	protected TextView txtSubMessage1;
	protected TextView txtSubMessage2;


	protected View.OnClickListener submitButtonClickListener = null;
	protected View.OnClickListener cancelButtonClickListener = null;
	
	/**
	 * Chooses which message pair retrieveUiObjRefs writes: true gives the GPS wording, false the
	 * no-service wording.
	 */
	private Boolean isGps = false;

	public AddMessageDialog(Context context, Boolean isgps) {
		super(context, android.R.style.Theme_Dialog);
		mContext = context;
		isGps = isgps;
		// Every later view lookup searches from this decor view, whose background is made
		// transparent here.
		mRootView = getWindow().getDecorView().getRootView();
		mRootView.setBackgroundResource(android.R.color.transparent);
		// The layout has to be set before initLayout, because the lookups in retrieveUiObjRefs
		// search the view tree it creates.
		setContentView(R.layout.dialog_gps_location);
		initLayout();
	}
	

	public void initLayout() {
		retrieveUiObjRefs();
		registerUiActionHandler();
	}

	public void retrieveUiObjRefs() {
		
		txtSubMessage1 = (TextView) mRootView.findViewById(R.id.txt_sub_message_1);
		txtSubMessage2 = (TextView) mRootView.findViewById(R.id.txt_sub_message_2);
		
		mSubmitButton = (Button) mRootView.findViewById(R.id.submitButton);
		mCancelButton = (Button) mRootView.findViewById(R.id.cancelButton);
		// The constructor assigns isGps before initLayout, so the right pair is written on the
		// first and only layout pass.
		if (isGps) {
			txtSubMessage1.setText("GPS定位失败");
			txtSubMessage2.setText("请手动输入收货地址吧~");
		} else {
			txtSubMessage1.setText("当前定位暂未开通服务");
			txtSubMessage2.setText("换个地址试试吧~");
		}
	}

	/**
	 * Both default handlers only close the dialog. The setters further down replace them outright,
	 * so a replacement listener that should close the dialog must call dismiss itself.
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

	public void hideCancelButton() {
		mCancelButton.setVisibility(View.GONE);
	}

	public void hideBottomButtons() {
		// When no container view is held in mButtons, each button is hidden on its own instead.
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

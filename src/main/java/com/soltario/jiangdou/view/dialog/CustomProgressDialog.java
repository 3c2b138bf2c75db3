/*
 * A dialog with a transparent window background shows a progress layout, and callers can change
 * its message text through setMessage.
 */
package com.soltario.jiangdou.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltario.jiangdou.R;

public class CustomProgressDialog extends BaseDialog {

	protected Context mContext;
	protected View mRootView;

	protected View mContentView;
	protected TextView mTitleLabel;
	protected TextView mMessageLabel;
	protected ProgressBar progress_bar;
	protected ImageView mImageView;

	public CustomProgressDialog(final Context context) {
		super(context, R.style.theme_Dialog);

		mContext = context;
		// Setup runs only for a non-null context. Otherwise the view fields stay null, and
		// setMessage has no label to write to.
		if (mContext != null) {
			mRootView = this.getWindow().getDecorView().getRootView();
			mRootView.setBackgroundResource(android.R.color.transparent);
			// The layout must be set before layoutInit, because the lookups search the decor view
			// for ids that exist only once this content is attached.
			this.setContentView(R.layout.dialog_toupdate_progress);
			this.layoutInit();
		}
	}

	public void layoutInit(){
		retrieveUiObjRefs();
		registerUiActionHandler();
	}

	public void retrieveUiObjRefs(){

		/***************************************************************/
		/** View Object Indexing **/
		/***************************************************************/
		this.mContentView = mRootView.findViewById(R.id.contentView);
		this.mMessageLabel = (TextView) mRootView.findViewById(R.id.messageLabel);

	}

	public void registerUiActionHandler(){
	}
	public void setMessage(String message) {
		this.mMessageLabel.setText(message);
	}
}

/*
 * Builds a dialog that lists ProductResultsData entries in a ListView through TeJiaShopCardAdapter
 * and redraws the visible rows when the adapter reports a checked item. The constructor sets the
 * layout, looks up the views and installs default submit and cancel handlers that only dismiss.
 * setAdapter must run before updatePositionItem, because that method reads lists. The setter
 * methods replace the default handlers and button texts, and the hide methods remove the buttons
 * from layout.
 */
package com.soltario.jiangdou.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.TeJiaShopCardAdapter;
import com.soltario.jiangdou.model.ProductResultsData;

import java.util.List;

public class ShopCardListDailg extends BaseDialog implements TeJiaShopCardAdapter.Callback{
    protected Context mContext;
    protected View mRootView;
    protected ListView mCardShoppingSpe;
    protected Button mSubmitButton;
    protected Button mCancelButton;
    protected View mButtons;
    protected View.OnClickListener submitButtonClickListener = null;
    protected View.OnClickListener cancelButtonClickListener = null;

    private TeJiaShopCardAdapter adapter;
    public ShopCardListDailg(Context context) {
        super(context, android.R.style.Theme_Dialog);
        mContext = context;
        // Views are later found from the window's decor root, which contains the content view set
        // below, so the lookups in initLayout work only after setContentView.
        mRootView = this.getWindow().getDecorView().getRootView();
        // Render Dialog
        mRootView.setBackgroundResource(
                android.R.color.transparent);
        setContentView(R.layout.dialog_shopping_card);


        initLayout();
    }

    public void initLayout() {
        // Lookup must come before handler registration, because registerUiActionHandler uses the
        // button fields set here.
        retrieveUiObjRefs();
        registerUiActionHandler();
    }

    public void retrieveUiObjRefs() {
        mCardShoppingSpe = (ListView)mRootView.findViewById(R.id.card_shopping_spe);
        mSubmitButton = (Button)mRootView.findViewById(R.id.submitButton);
        mCancelButton = (Button)mRootView.findViewById(R.id.cancelButton);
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

    public List<ProductResultsData> lists;
    public void setAdapter(Context context,List<ProductResultsData> tempShopCardResult){
        lists = tempShopCardResult;
        adapter = new TeJiaShopCardAdapter(context,lists,this);
        mCardShoppingSpe.setAdapter(adapter);
    }

    public void hideCancelButton() {
        mCancelButton.setVisibility(View.GONE);
    }

    public void hideBottomButtons() {
        mSubmitButton.setVisibility(View.GONE);
        mCancelButton.setVisibility(View.GONE);
    }

    public void setSubmitButtonClickListener(View.OnClickListener listener) {
        // Replaces the default dismiss handler, so the dialog stays open on submit unless the new
        // listener dismisses it.
        submitButtonClickListener = listener;
        mSubmitButton.setOnClickListener(submitButtonClickListener);
    }

    public void
    setCancelButtonClickListener(View.OnClickListener listener) {
        cancelButtonClickListener = listener;
        mCancelButton.setOnClickListener(
                cancelButtonClickListener);
    }

    public void setSubmitButtonText(String text) {
        mSubmitButton.setText(text);
    }

    public void setCancelButtonText(String text) {
        mCancelButton.setText(text);
    }

    @Override
    public void updatePositionItem(int myPosition,Boolean isChecked) {
        if (mCardShoppingSpe!=null){
            for(int i=0;i<lists.size();i++){
                // ListView keeps child views only for visible rows, so the list index is shifted
                // by the first visible position; with first visible 3, index 5 maps to child 2,
                // and indices outside the visible range give null and are skipped.
                View view =  mCardShoppingSpe.getChildAt(i - mCardShoppingSpe.getFirstVisiblePosition());
                if (view == null){
                    continue;
                }
                // Only the row at myPosition can be drawn as checked, and only when isChecked is
                // true; every other visible row is drawn as unchecked.
                if (i == myPosition){
                    if (isChecked){
                        adapter.updateView(view,myPosition,true);
                    }else {
                        adapter.updateView(view,myPosition,false);
                    }
                }else{
                    adapter.updateView(view,myPosition,false);
                }

            }
        }
    }
}

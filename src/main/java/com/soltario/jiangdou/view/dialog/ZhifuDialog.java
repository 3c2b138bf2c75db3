/*
 * Shows a full-screen focusable popup with three selectable rows and reports the choice to a
 * Callback as an integer code before closing. The constructor inflates the layout, configures the
 * window, then wires each row so it calls clickZhifuItem and then dismisses. Clicks on the root
 * outside the rows dismiss without any callback.
 */
package com.soltario.jiangdou.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.soltario.jiangdou.R;

/**
 * 支付
 */

public class ZhifuDialog extends PopupWindow implements View.OnClickListener{
    private Context context;
    private View view;
    private LinearLayout lin_weixin;
    private LinearLayout lin_zhifubao;
    private LinearLayout lin_cancel;
    private Callback mCallback;

    public ZhifuDialog(Context context,Callback callback) {
        this.context = context;
        this.mCallback = callback;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.zhifu_dialog, null);
        lin_weixin = (LinearLayout) view.findViewById(R.id.lin_weixin);
        lin_zhifubao = (LinearLayout) view.findViewById(R.id.lin_zhifubao);
        lin_cancel = (LinearLayout) view.findViewById(R.id.lin_cancel);

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        // Row codes are fixed here: lin_weixin sends 1, lin_zhifubao sends 2 and lin_cancel sends
        // 0, so callers branch on these values.
        lin_weixin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCallback.clickZhifuItem(1);
                ZhifuDialog.this.dismiss();

            }
        });
        lin_zhifubao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCallback.clickZhifuItem(2);
                ZhifuDialog.this.dismiss();
            }
        });
        lin_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCallback.clickZhifuItem(0);
                ZhifuDialog.this.dismiss();
            }
        });
        // Dismissing here skips the callback, so a caller that waits for code 0 is not told about
        // this way of closing.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZhifuDialog.this.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {

    }

    public interface Callback {
        /**
         * Receives 0, 1 or 2 from the row handlers in the constructor.
         */
        public void clickZhifuItem(int mPosition);
    }
}

/*
 * Shows a full-screen focusable popup that displays a phone number, with buttons to cancel or to
 * place a call to that number. The constructor inflates the layout, fills in the number,
 * configures the window and wires the click handlers. The call is started through the given
 * activity before the popup closes.
 */
package com.soltario.jiangdou.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltario.jiangdou.R;

/**
 * 点击拨打电话
 */

public class TelephoneDialog extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View view;
    private Button cancelButton;
    private Button submitButton;
    private TextView text_telphone;
    public TelephoneDialog(final Context context, final String telephone, final Activity activity) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_telephone, null);
        text_telphone = (TextView) view.findViewById(R.id.text_telphone);
        cancelButton = (Button) view.findViewById(R.id.cancelButton);
        submitButton = (Button) view.findViewById(R.id.submitButton);

        text_telphone.setText(telephone);
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TelephoneDialog.this.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_CALL dials at once instead of opening the dialer, and it requires the
                // CALL_PHONE permission; the number is appended unchanged after the tel: scheme.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telephone));
                activity.startActivity(intent);
                TelephoneDialog.this.dismiss();
            }
        });
        // Clicks on the root that no child button handles, such as taps outside the buttons, close
        // the popup without placing a call.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TelephoneDialog.this.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {

    }


}

/*
 * Shows a full-screen focusable popup where the user types a whole number, and hands that number
 * to a Callback together with the position given at construction when confirm is pressed. The
 * constructor inflates the layout, wires cancel, confirm and a text watcher, then configures the
 * popup window. The watcher and the confirm handler both write the shared number field. Cancel
 * closes without calling back, and input that cannot be parsed keeps the popup open.
 */
package com.soltario.jiangdou.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.soltario.jiangdou.R;

@SuppressLint("InflateParams")
public class RetNumberDialog extends PopupWindow {

    private Context mContext;
    private View view;
    private Button btnCancel;
    private Button btnConfirm;
    private EditText editNumber;
    private Callback mCallback;
    /**
     * Passed back unchanged to Callback.click so the caller can tell which item the entered number
     * belongs to.
     */
    private int mPosition;
    private int max_number;
    /**
     * Holds the last successfully parsed input; the text watcher overwrites it on each parsable
     * edit and the confirm handler overwrites it again.
     */
    private int number = 0;

    public RetNumberDialog() {
    }

    public RetNumberDialog(Context context, int max_number, Callback callback, int position) {
        this.mContext = context;
        this.max_number = max_number;
        this.mCallback = callback;
        this.mPosition = position;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_return_number, null);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        editNumber = (EditText) view.findViewById(R.id.number);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RetNumberDialog.this.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Parses the current text directly instead of relying on the watcher's value,
                    // so empty text, input such as "12a", or a number beyond int range throws
                    // here.
                    number = Integer.parseInt(editNumber.getText().toString());
                } catch (NumberFormatException e) {
                    // Returning before the callback and dismiss leaves the popup open so the user
                    // can correct the entry.
                    return;
                }
                mCallback.click(number, mPosition);
                RetNumberDialog.this.dismiss();
            }
        });
        editNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入框被清空时不解析
                if (s.length() > 0) {
                    try {
                        // A failed parse, for example "99999999999", leaves number at its previous
                        // value; the confirm handler parses the text again anyway.
                        number = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        // 无法解析时保留上一次的值
                    }
                }
            }
        });

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    public interface Callback {
        public void click(int number, int mPosition);
    }

}

package com.sohu.focus.fxb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

/**
 * Shown when the store code entered for binding is empty or too long: tells the user what a
 * store code is. Confirm lets the user enter it again (onSubmittn); cancel closes the dialog and
 * gives up binding (onCancelBtn).
 */
public class ShowBindInfoDialog extends Dialog implements View.OnClickListener {
    private OnBtnClickListener mOnBtnClickListener;

    public ShowBindInfoDialog(Context context) {
        super(context, R.style.myDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.updatedialog);
        ((TextView) findViewById(R.id.updateversion)).setText("门店码有误");
        ((TextView) findViewById(R.id.update_text)).setText("门店码不能为空，且不超过6位，请向所在门店索取后重新输入");
        findViewById(R.id.update_yes).setOnClickListener(this);
        findViewById(R.id.update_no).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_yes) {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onSubmittn();
            }
        } else if (v.getId() == R.id.update_no) {
            dismiss();
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onCancelBtn();
            }
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        /** Confirm: enter the code again. */
        void onSubmittn();

        /** Cancel: give up binding. */
        void onCancelBtn();
    }
}

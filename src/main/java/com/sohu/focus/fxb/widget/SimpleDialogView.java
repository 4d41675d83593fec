package com.sohu.focus.fxb.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

/**
 * Confirmation dialog with a title, a message and cancel / confirm buttons, built through
 * {@link Builder}. The buttons only report to the IDialogCallbacks; the callbacks decide when to
 * dismiss. Without callbacks (e.g. after the system recreated the fragment) a button just closes
 * the dialog.
 */
public class SimpleDialogView extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    private IDialogCallbacks mCallbacks;

    public void setIDialogCallbacks(IDialogCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.updatedialog, null);
        ((TextView) view.findViewById(R.id.updateversion)).setText(getArguments().getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.update_text)).setText(getArguments().getString(KEY_CONTENT));
        view.findViewById(R.id.update_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallbacks != null) {
                    mCallbacks.cancelCallback();
                } else {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.update_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallbacks != null) {
                    mCallbacks.ensureCallback();
                } else {
                    dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface IDialogCallbacks {
        /** The confirm button was tapped. */
        void ensureCallback();

        /** The cancel button was tapped. */
        void cancelCallback();
    }

    public static class Builder {
        private String title;
        private String content;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * The texts go into the fragment's arguments, so a recreated dialog shows them too.
         */
        public SimpleDialogView Creator() {
            Bundle args = new Bundle();
            args.putString(KEY_TITLE, title);
            args.putString(KEY_CONTENT, content);
            SimpleDialogView dialogView = new SimpleDialogView();
            dialogView.setArguments(args);
            return dialogView;
        }
    }
}

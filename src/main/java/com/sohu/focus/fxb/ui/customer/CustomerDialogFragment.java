/*
 * Shows a bottom-anchored dialog whose title, message, optional embedded view, close-button
 * callback and title and button visibility come from a DialogController filled by Builder.
 * Builder.create() stores its controller in the static field, and newIntance() passes it to the
 * constructor, so each fragment keeps the controller it was built with. onCreateDialog sets up the
 * window. It then calls init(), which inflates the layout and has initData() copy the controller's
 * content into it, and setListener() wires the close button and dismissal. The embedded view is
 * removed from the container on dismiss and destroy, so the same View can be handed to a later
 * dialog.
 */
package com.sohu.focus.fxb.ui.customer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.CommonUtil;

public class CustomerDialogFragment extends DialogFragment {

    /**
     * Copied from the controller in initData; stays null when the builder set no callback, in
     * which case the close button only dismisses.
     */
    private DialogCallbacks mCallBack;

    private LinearLayout c_dialog_container;    // dialog容器
    private RelativeLayout c_dialog_done;       // 取消按钮
    private RelativeLayout c_dialog_title_tx;   // title容器
    private TextView c_dialog_title;            // title
    private TextView c_dialog_description;           // 消息内容
    private LinearLayout c_dialog_description_layout;  // 提示文本容器

    private View view;
    private Dialog mDialog;
    private String mTitle;
    private String mDescription;
    /**
     * Display width in pixels, set by init() before onCreateDialog uses it for the content width.
     */
    private int mScreenWidth;
    /**
     * Static, so newIntance can read the controller from the latest Builder.create(); each
     * instance keeps its own copy in mOwnController.
     */
    private static DialogController mController;

    /**
     * Read from the static field when the object is constructed, so a fragment rebuilt through the
     * no-argument constructor takes whatever controller was published last, or null if none was.
     */
    private DialogController mOwnController = mController;

    /**
     * Pixels taken off the screen width for the content, e.g. a 1080-pixel screen gives a 1080 -
     * 48 = 1032 wide dialog.
     */
    private int padding = 48;

    public CustomerDialogFragment() {
    }


    /**
     * Sets both the shared and the per-instance controller; fragments that the framework recreates
     * use the no-argument constructor instead, hence the lint suppression.
     */
    @SuppressLint("ValidFragment")
    public CustomerDialogFragment(DialogController controller) {
        mController = controller;
        mOwnController = controller;
    }


    /**
     * The empty argument bundle carries no state; everything comes from the static controller,
     * which Builder.create() sets just before calling this.
     */
    public static CustomerDialogFragment newIntance() {
        Bundle args = new Bundle();
        CustomerDialogFragment fragment = new CustomerDialogFragment(mController);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the process restarted, the builder's controller is gone with its content
        // and callback, so there is nothing to show: the dialog closes.
        if (mOwnController == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.myDialog);
        final Window window = mDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.FocusPopupAnim);
        window.setBackgroundDrawableResource(R.color.transparent);

        // init() must come first: it inflates view, finds c_dialog_done and sets mScreenWidth, all
        // of which setListener() and the layout params below depend on.
        init();
        setListener();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScreenWidth - padding, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(view, params);

        return mDialog;
    }

    /**
     * Inflates without a parent because the dialog attaches the view itself. Any exception is
     * printed and swallowed, so fields after the failing step keep their earlier values.
     */
    private void init() {
        try {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.customer_dialog_layout, null);

            c_dialog_container = (LinearLayout) view.findViewById(R.id.c_dialog_container);
            c_dialog_done = (RelativeLayout) view.findViewById(R.id.c_dialog_done);
            c_dialog_title_tx = (RelativeLayout) view.findViewById(R.id.c_dialog_title_tx);
            c_dialog_title = (TextView) view.findViewById(R.id.c_dialog_title);
            c_dialog_description = (TextView) view.findViewById(R.id.c_dialog_description);
            c_dialog_description_layout = (LinearLayout) view.findViewById(R.id.c_dialog_description_layout);
            // Visibility ints come straight from the controller; one the builder never set is 0,
            // which equals View.VISIBLE.
            c_dialog_title_tx.setVisibility(mOwnController.titleVisiable);
            c_dialog_done.setVisibility(mOwnController.buttonVisiable);
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            mScreenWidth = outMetrics.widthPixels;

            // 填充view
            LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vParams.setMargins(CommonUtil.typeValue(getActivity(), 12), 0, CommonUtil.typeValue(getActivity(), 12), 0);
            initData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            if (mOwnController.t != null) {
                c_dialog_title.setText(mOwnController.t + "");
            }
            // A null or empty message hides both the text and its wrapper, so no blank gap is
            // left.
            if (mOwnController.d != null && !"".equals(mOwnController.d)) {
                c_dialog_description.setText(mOwnController.d + "");
            } else {
                c_dialog_description.setVisibility(View.GONE);
                c_dialog_description_layout.setVisibility(View.GONE);
            }
            if (mOwnController.v != null) {
                // A View can have only one parent, so one still attached elsewhere, such as an
                // earlier dialog's container, is removed first; otherwise addView would throw.
                if (mOwnController.v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mOwnController.v.getParent()).removeView(mOwnController.v);
                }
                c_dialog_container.addView(mOwnController.v);
            }
            if (mOwnController.callBack != null) {
                mCallBack = mOwnController.callBack;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {

        // Reports an empty string to the callback and then dismisses the fragment.
        c_dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallBack) {
                    mCallBack.dialogCallBack("");
                }
                CustomerDialogFragment.this.dismiss();
            }
        });

        // Removing the embedded view on dismiss frees it for the next dialog built with the same
        // view.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                c_dialog_container.removeView(mOwnController.v);
            }
        });


    }

    private void sendResult(int resultCode) {
        if (null != mCallBack)
            mCallBack.dialogCallBack("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches again on destroy in case the dialog was torn down without a dismiss callback;
        // removing a view that is not a child does nothing. A dialog closed in onCreate built no
        // container.
        if (c_dialog_container != null) {
            c_dialog_container.removeView(mOwnController.v);
        }
    }

    /**
     * Performs the same removal as the dialog's dismiss listener, here on the fragment's own
     * dismissal path.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        c_dialog_container.removeView(mOwnController.v);
    }

    /**
     * Holds what Builder collected; the fragment reads it only in init() and initData().
     */
    static class DialogController {
        String t;
        String d;
        View v;
        Class<? extends ViewGroup> cls;
        DialogCallbacks callBack;
        int titleVisiable;
        int buttonVisiable;
    }

    /**
     * Receives the close-button event; this fragment always passes an empty string.
     */
    public interface DialogCallbacks {
        public void dialogCallBack(String arg);
    }

    /**
     * The title, description and view setters ignore null and keep earlier values, while
     * setCallBack accepts null and clears the callback.
     */
    public static class Builder {

        DialogController controller;

        public Builder() {
            controller = new DialogController();
        }

        public Builder setDialogTitle(String title) {
            if (null != title) {
                controller.t = title;
            }
            return this;
        }

        public Builder setDialogDescription(String des) {
            if (null != des) {
                controller.d = des;
            }
            return this;
        }


        public Builder setContentView(View view) {
            if (null != view) {
                controller.v = view;
            }
            return this;
        }

        public Builder setCallBack(DialogCallbacks callback) {
            controller.callBack = callback;
            return this;
        }

        public Builder setTitleVisiable(int visiable) {
            controller.titleVisiable = visiable;
            return this;
        }

        public Builder setBtnVisiable(int visiable) {
            controller.buttonVisiable = visiable;
            return this;
        }

        /**
         * Publishes the controller statically first because newIntance() reads it from there; a
         * later create() replaces it for fragments built afterwards, not for this one.
         */
        public CustomerDialogFragment create() {
            CustomerDialogFragment.mController = controller;
            return CustomerDialogFragment.newIntance();
        }
    }

}

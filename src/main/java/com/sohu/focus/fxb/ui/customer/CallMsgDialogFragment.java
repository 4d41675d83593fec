/*
 * Confirmation dialog that, when confirmed, either opens an SMS compose screen or places a phone
 * call to one number. newInstance stores the number in the arguments, setType picks the mode, and
 * onCreateDialog reads the number and builds the view. The mode decides both the text set at
 * creation and the action the confirm button runs when tapped. An optional PhoneSendCallback runs
 * just before the call intent.
 */
package com.sohu.focus.fxb.ui.customer;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

/**
 * 发送短信/拨打电话对话框
 */
public class CallMsgDialogFragment extends DialogFragment {

    /**
     * SEND is 0 and CALL is 1, matching the t == 0 test in setMessage.
     */
    public static final int SEND = 0;
    public static final int CALL = 1;

    Dialog dialog;
    private RelativeLayout mSendNo,mSendYes;
    private TextView mNotice;
    private TextView mMessage;
    /**
     * This defaults to SEND (0). It is not kept in the arguments, so setType must run before the
     * dialog is created. It is kept in the saved instance state when the system recreates the fragment.
     */
    private int type;
    private String phone = "";
    private PhoneSendCallback mPhoneCallListener;

    public static CallMsgDialogFragment newInstance(String phone){
        Bundle args = new Bundle();
        args.putString("phone",phone);
        CallMsgDialogFragment fragment = new CallMsgDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments must be non-null, so the fragment has to be built through newInstance.
        phone = getArguments().getString("phone");
        initView();
        return dialog;
    }

    private void initView(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.updatedialog, null);

        dialog = new Dialog(getActivity(), R.style.myDialog);
        // The title area gets full width and a fixed 100dp height in pixels; at density 2.0 that
        // is 200px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getActivity().getResources().getDisplayMetrics()));
        LinearLayout update_title_layout = (LinearLayout) view.findViewById(R.id.update_title_layout);
        update_title_layout.setLayoutParams(layoutParams);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        mNotice = (TextView) view.findViewById(R.id.updateversion);
        // One params object is shared by both text views: centred horizontally, 10dp top and 5dp
        // bottom margin.
        LinearLayout.LayoutParams params2 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        params2.bottomMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getActivity().getResources().getDisplayMetrics());
        params2.topMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics());

        mMessage = (TextView) view.findViewById(R.id.update_text);
        mNotice.setLayoutParams(params2);
        mMessage.setLayoutParams(params2);

        mSendNo = (RelativeLayout) view.findViewById(R.id.update_no);
        mSendYes = (RelativeLayout) view.findViewById(R.id.update_yes);
        setListener();
        // The text is fixed when the dialog is built, while the confirm handler reads type on each
        // tap.
        setMessage(type);
    }

    private void setMessage(int t){
        mNotice.setText(t == 0?"提示":"确定拨打电话？");
        // SEND shows the send-message string; CALL shows the number, or an empty text when the
        // number is null.
        mMessage.setText(t == 0? getString(R.string.ensuresendmsg) : phone != null ? "" + phone : "");
    }

    private void setListener(){
        try {
            mSendNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();

                }
            });
            mSendYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A type other than SEND or CALL makes the confirm button do nothing and
                    // leaves the dialog open.
                    if (type == SEND) {
                        sendMessage(phone);
                        dialog.dismiss();
                    } else if (type == CALL) {
                        // 拨打电话回调接口
                        if (mPhoneCallListener != null) {
                            // The callback runs before the call intent starts, whether or not the
                            // call succeeds.
                            mPhoneCallListener.callback();
                        }
                        call(phone);
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is the phone number; the smsto URI opens a compose screen addressed to it with
     * no body, and any failure to start it is caught and printed.
     */
    private void sendMessage(String message) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("smsto:" + message));
            getActivity().startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void call(String phone){
        try {
            // ACTION_CALL dials at once and needs the CALL_PHONE permission; a SecurityException
            // or a missing handler is caught and printed, and the dialog is still dismissed.
            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
            getActivity().startActivity(phoneIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPhoneSendCallback(PhoneSendCallback phoneCallListener){
        mPhoneCallListener = phoneCallListener;
    }

    public interface PhoneSendCallback{
        void callback();
    }
}

/*
 * Hosts the library chat screen inside an app fragment by using a MessageChatFragment as a
 * delegate rather than adding it to the fragment manager. The delegate inflates the view, this
 * class fills the title bar, and then the delegate initializes that view. Resume, pause, destroy,
 * clicks and activity results are all forwarded to the delegate. Leaving is done by popping the
 * back stack, from the left title or the back key.
 */
package com.sohu.focus.fxb.ui.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.lib.chat.MessageChatFragment;
import com.sohu.focus.lib.chat.utils.CommonUtils;

public class ChatFragment extends BaseFragment{
    private MessageChatFragment messageChatFragment ;

    @SuppressLint("ValidFragment")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The delegate's finishCurrent and dealResultCodeIsOne are replaced with no-ops, so
        // closing stays with finishFragment here.
        messageChatFragment = new MessageChatFragment(getActivity()){
            @Override
            protected void finishCurrent() {
            }

            @Override
            protected void dealResultCodeIsOne() {
            }
        };
        // The delegate reads the same arguments this fragment was given.
        messageChatFragment.setArguments(getArguments());

        View view = messageChatFragment.onCreateView(inflater,container,savedInstanceState);
        initTitleView(view);
        messageChatFragment.initView(view);
        return view;
    }

    protected void initTitleView(View view) {
        // 初始化左边
        TextView mLeftTitleView = (TextView) view.findViewById(R.id.left_view);
        mLeftTitleView.setText("  ");
        mLeftTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        // 初始化中间view
        TextView mTextView = (TextView) view.findViewById(R.id.center_view);
        mTextView.setText(CommonUtils.getIMNiceName(messageChatFragment.getOtherUid()));
        // 右边文本
        TextView rightTextView = (TextView) view.findViewById(R.id.right_view);
        rightTextView.setText("立即预约");
        rightTextView.setOnClickListener(this);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setTextColor(Color.WHITE);
    }

    @Override
    public void onResume() {
        super.onResume();
        messageChatFragment.dealResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        messageChatFragment.dealPause();
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.left_view:
                finishFragment();
                break;
            case R.id.right_view:
                AppointmentFilter.getInstance(mContext).appoinmentByGroup(messageChatFragment.getGroupId(),"","","1");
                break;
        }
        // Every click is passed on to the delegate after this class has handled it.
        messageChatFragment.onClick(v);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        messageChatFragment.dealDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns true only when an entry was popped; otherwise false leaves the back key to
            // the caller.
            return finishFragment();
        }
        return false;
    }
    private boolean finishFragment(){
        if(getFragmentManager().getBackStackEntryCount() > 0){
            getFragmentManager().popBackStack();
            return true ;
        }
        return false ;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the delegate; the superclass handler is not called.
        messageChatFragment.onActivityResult(requestCode,resultCode,data);
    }
}

/*
 * Builds rows for a call record list. Each row shows an optional date header, the call status, a
 * masked caller name, the caller's number and city, and the hotline and position the call came
 * through. A call icon on each row hands the caller's number to a listener that the host registers
 * with setOnPalyPhoneAndAppoiListenter; with no listener, taps do nothing. Items come from the
 * animation library's ArrayAdapter base, and row views are reused through a holder in the tag.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.haarman.listviewanimations.ArrayAdapter;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.CommlistMode;

public class CommlistAdapter extends ArrayAdapter<CommlistMode> {
    private Context mContext;
    private OnPalyPhoneAndAppoiListenter mOnPalyPhoneAndAppoiListenter;

    public CommlistAdapter(Context mContext) {
        this.mContext = mContext;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHoler mMyHoler;
        final CommlistMode commlistMode = getItem(position);
        if (convertView == null) {
            mMyHoler = new MyHoler();
            convertView = View.inflate(mContext, R.layout.item_percenter_tele, null);
            mMyHoler.time = (TextView) convertView.findViewById(R.id.time);
            mMyHoler.telStatus = (TextView) convertView.findViewById(R.id.tel_status);
            mMyHoler.userName = (TextView) convertView.findViewById(R.id.user_name);
            mMyHoler.userCity = (TextView) convertView.findViewById(R.id.user_city);
            mMyHoler.userTel = (TextView) convertView.findViewById(R.id.user_tel);
            mMyHoler.userCall = (ImageView) convertView.findViewById(R.id.user_call);
            mMyHoler.where400 = (TextView) convertView.findViewById(R.id.where_400);
            convertView.setTag(mMyHoler);
        } else {
            mMyHoler = (MyHoler) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row may still carry the other
        // state from its previous item.
        if (!commlistMode.isshowData()) {
            mMyHoler.time.setVisibility(View.GONE);
        } else {
            mMyHoler.time.setVisibility(View.VISIBLE);
            mMyHoler.time.setText(commlistMode.getDate());
        }
        mMyHoler.telStatus.setText(commlistMode.getStatus_cn());

        // The display name is a fixed prefix plus at most the last four characters of the caller
        // number: "123" gives the prefix plus "123", "5551234" gives the prefix plus "1234", and
        // an empty or null number gives the prefix alone.
        String username = "焦点网友";
        if (!TextUtils.isEmpty(commlistMode.getAni()) && commlistMode.getAni().length() < 4) {
            username = "焦点网友" + commlistMode.getAni();
        } else if (!TextUtils.isEmpty(commlistMode.getAni())) {
            username = "焦点网友" + commlistMode.getAni().substring(commlistMode.getAni().length() - 4, commlistMode.getAni().length());
        }
        mMyHoler.userName.setText(username);
        mMyHoler.userTel.setText(commlistMode.getAni());
        mMyHoler.userCity.setText(commlistMode.getCallerCity());
        // With no position the hotline number is shown on its own; otherwise the hotline and the
        // position fill the commlist_from format string.
        if (TextUtils.isEmpty(commlistMode.getPosition())) {
            mMyHoler.where400.setText(commlistMode.getPhone400());
        } else {
            mMyHoler.where400.setText(pareStr(R.string.commlist_from, commlistMode.getPhone400(), commlistMode.getPosition()));
        }
        // The listener is replaced on every bind so it captures this row's item, not the item a
        // recycled view showed before.
        mMyHoler.userCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnPalyPhoneAndAppoiListenter != null) {
                    mOnPalyPhoneAndAppoiListenter.playPhone(commlistMode.getAni());
                }
            }
        });
        return convertView;
    }


    public void setOnPalyPhoneAndAppoiListenter(OnPalyPhoneAndAppoiListenter mOnPalyPhoneAndAppoiListenter) {
        this.mOnPalyPhoneAndAppoiListenter = mOnPalyPhoneAndAppoiListenter;
    }

    public interface OnPalyPhoneAndAppoiListenter {
        void playPhone(String tel);
    }

    /**
     * Loads a string resource and uses it as a String.format pattern, filling its placeholders in
     * order with the given values.
     */
    private String pareStr(int source, String str1, String str2) {
        String str = mContext.getString(source);
        String str3 = String.format(str, str1, str2);
        return str3;
    }

    private String pareStr(int source, String str1) {
        String str = mContext.getString(source);
        String str3 = String.format(str, str1);
        return str3;
    }


    private class MyHoler {
        TextView time;
        TextView telStatus;
        TextView userName;
        TextView userCity;
        TextView userTel;
        ImageView userCall;
        TextView where400;
    }
}

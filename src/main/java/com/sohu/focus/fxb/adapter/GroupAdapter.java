/*
 * Fills each row of a building list from a GroupInfo taken from the ArrayAdapter base. A row shows
 * the name, district and picture, price/type and agent/intent counts in two BuildInfoLayout views,
 * a tag badge, a commission, a phone number and a gift card label. Taps on the appointment and
 * phone views go to an optional OnPalyPhoneAndAppoiListenter installed through
 * setOnPalyPhoneAndAppoiListenter; with none set, the taps do nothing. Rows are recycled through a
 * holder kept in the view tag, and each conditional field is set in both branches on every bind,
 * so nothing carries over from the item a recycled row showed before.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haarman.listviewanimations.ArrayAdapter;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.GroupInfo;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.widget.BuildInfoLayout;

public class GroupAdapter extends ArrayAdapter<GroupInfo> {
    private Context mContext;
    /**
     * This field stays null until setOnPalyPhoneAndAppoiListenter is called. It is read when a tap
     * happens, not at bind time, so a listener set after rows are on screen still receives their
     * taps.
     */
    private OnPalyPhoneAndAppoiListenter mOnPalyPhoneAndAppoiListenter;

    public GroupAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners created below capture the item bound in this call.
        final GroupInfo groupInfo = getItem(position);
        MyHoler mMyHoler;
        if (convertView == null) {
            mMyHoler = new MyHoler();
            convertView = View.inflate(mContext, R.layout.item_group, null);
            mMyHoler.mImageView = (ImageView) convertView
                    .findViewById(R.id.iv_pic);
            mMyHoler.mtag = (ImageView) convertView.findViewById(R.id.tag);
            mMyHoler.mTextView = (TextView) convertView
                    .findViewById(R.id.groupname);
            mMyHoler.maPpointment = (TextView) convertView
                    .findViewById(R.id.appointment);
            mMyHoler.mPhone = (TextView) convertView.findViewById(R.id.phone);
            mMyHoler.mEareName = (TextView) convertView
                    .findViewById(R.id.eare_name);
            mMyHoler.mCommission = (TextView) convertView
                    .findViewById(R.id.commission);
            mMyHoler.mgroup_image = (RelativeLayout) convertView
                    .findViewById(R.id.group_image);
            mMyHoler.buildinfo_avg = (BuildInfoLayout) convertView
                    .findViewById(R.id.buildinfo_avg);
            mMyHoler.buildinfo_agent = (BuildInfoLayout) convertView
                    .findViewById(R.id.buildinfo_agent);
            mMyHoler.igiftcard = (TextView) convertView
                    .findViewById(R.id.igiftcard);
            // The picture area spans the screen minus the row's 10dp padding on each side, at a 4:3
            // ratio with integer truncation. For example, at density 3, 1080 wide minus 60 gives 1020,
            // so the height is 765. The params stay on the recycled view, so this runs only when
            // inflating.
            int screenWidth = CommonUtil.getScreenWidth(mContext)
                    - CommonUtil.dip2px(mContext, 20.0F);
            int screenHeight = screenWidth * 3 / 4;
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight);
            mMyHoler.mgroup_image.setLayoutParams(param);
            mMyHoler.mLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_yj_parent);
            convertView.setTag(mMyHoler);
        } else {
            mMyHoler = (MyHoler) convertView.getTag();
        }
        mMyHoler.mTextView.setText(groupInfo.getHouseName());
        mMyHoler.mEareName.setText(groupInfo.getDistrictName());
        // A null or empty picture URL shows the fallback drawable straight away. Otherwise the
        // loader gets the same fallback drawable for both of its drawable parameters.
        if (!TextUtils.isEmpty(groupInfo.getHousePic())) {
            RequestLoader.getInstance(mContext).displayImage(
                    groupInfo.getHousePic(), mMyHoler.mImageView,
                    ImageView.ScaleType.FIT_XY, R.drawable.group_no_pic,
                    R.drawable.group_no_pic, "FIT_XY", null);
        } else {
            mMyHoler.mImageView.setImageResource(R.drawable.group_no_pic);
        }
        // Price and house type go into two format-string resources, one for each line of the first
        // BuildInfoLayout.
        mMyHoler.buildinfo_avg.setContent(
                pareStr(R.string.group_hone_avg_single, groupInfo.getHousePrice()),
                pareStr(R.string.group_hone_type_single, groupInfo.getHouseType()));
        // The counts are turned into strings by concatenating with "" because pareStr takes a
        // String, so these resources must take the value as %s. A count of 12 is passed as "12".
        String agentStr = pareStr(R.string.group_hone_agant_single, ""+groupInfo.getAgentCount());
        String customerStr = pareStr(R.string.group_hone_customer_single, ""+groupInfo.getIntentCount());
        mMyHoler.buildinfo_agent.setContent(agentStr, customerStr);

        // Tag values 1 to 6 each pick a badge, and 2 and 6 both use the hot drawable. Any other
        // value hides the badge with INVISIBLE, which keeps its space so the row layout does not
        // shift.
        switch (groupInfo.getTag()) {
            case 1:
                mMyHoler.mtag.setVisibility(View.VISIBLE);
                mMyHoler.mtag.setImageResource(R.drawable.group_new);
                break;
            case 2:
                mMyHoler.mtag.setVisibility(View.VISIBLE);
                mMyHoler.mtag.setImageResource(R.drawable.group_hot);
                break;
            case 3:
                mMyHoler.mtag.setVisibility(View.VISIBLE);
                mMyHoler.mtag.setImageResource(R.drawable.exclusive);
                break;
            case 4:
                mMyHoler.mtag.setVisibility(View.VISIBLE);
                mMyHoler.mtag.setImageResource(R.drawable.deposit);
                break;
            case 5:
                mMyHoler.mtag.setVisibility(View.VISIBLE);
                mMyHoler.mtag.setImageResource(R.drawable.underwrite);
                break;
            case 6:
                mMyHoler.mtag.setVisibility(View.VISIBLE);
                mMyHoler.mtag.setImageResource(R.drawable.group_hot);
                break;
            default:
                mMyHoler.mtag.setVisibility(View.INVISIBLE);
                break;
        }
        // The commission row is shown only when the value is non-empty and differs from the fixed
        // string compared here. GONE removes the row's space from the layout.
        if (!TextUtils.isEmpty(groupInfo.getCommission())
                && !"暂无".equals(groupInfo.getCommission())) {
            mMyHoler.mLinearLayout.setVisibility(View.VISIBLE);
            mMyHoler.mCommission.setText(groupInfo.getCommission());
        } else {
            mMyHoler.mLinearLayout.setVisibility(View.GONE);
        }
        String phone400 = null;
        // An empty number is shown as a single space. The phone click below still passes the raw
        // getPhone400() value, not this substitute.
        if (TextUtils.isEmpty(groupInfo.getPhone400())) {
            phone400 = " ";
        } else {
            phone400 = groupInfo.getPhone400();
        }
        mMyHoler.mPhone.setText("" + phone400);
        // Both listeners are replaced on every bind, so a recycled row reports the item it
        // currently shows.
        mMyHoler.maPpointment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnPalyPhoneAndAppoiListenter != null) {
                    mOnPalyPhoneAndAppoiListenter.appoinment(groupInfo.getHouseName(),
                            groupInfo.getHouseId());
                }
            }
        });
        mMyHoler.mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPalyPhoneAndAppoiListenter != null) {
                    mOnPalyPhoneAndAppoiListenter.playPhone(groupInfo.getPhone400());
                }
            }
        });
        // The flag is compared as a string: "1" shows the gift card label and any other value hides it.
        if ("1".equals(groupInfo.getIsHaveIgiftcard())) {
            mMyHoler.igiftcard.setVisibility(View.VISIBLE);
        } else {
            mMyHoler.igiftcard.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setOnPalyPhoneAndAppoiListenter(
            OnPalyPhoneAndAppoiListenter mOnPalyPhoneAndAppoiListenter) {
        this.mOnPalyPhoneAndAppoiListenter = mOnPalyPhoneAndAppoiListenter;
    }

    /**
     * playPhone receives the raw number from the item. appoinment receives the house name and id.
     */
    public static interface OnPalyPhoneAndAppoiListenter {
        void playPhone(String phone400);

        void appoinment(String houseName, long id);
    }

    private class MyHoler {
        ImageView mImageView;
        TextView mTextView;
        TextView mCommission;
        LinearLayout mLinearLayout;
        TextView mEareName;
        TextView mPhone;
        RelativeLayout mgroup_image;
        TextView maPpointment;
        ImageView mtag;
        BuildInfoLayout buildinfo_avg,buildinfo_agent;
        TextView igiftcard;
    }
    /**
     * Looks up the string resource and fills it with String.format in the default locale. Extra
     * arguments are ignored, while a specifier with no matching argument throws
     * MissingFormatArgumentException.
     */
    private String pareStr(int str, String value1, String value2) {
        String agentStr = mContext.getString(str);
        String formatStr = String.format(agentStr, value1, value2);
        return formatStr;
    }
    private String pareStr(int str, String value) {
        String agentStr = mContext.getString(str);
        String formatStr = String.format(agentStr, value);
        return formatStr;
    }
}

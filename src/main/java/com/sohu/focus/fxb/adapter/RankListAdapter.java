/*
 * Shows a ranking of RankModel entries, one row per entry with its rank, user name, company and a
 * count line. The rank comes from the row position, so the list order is the rank order, and the
 * top three ranks get a different color. The type field picks the word appended to each count and
 * can be changed through setType; rows bound later use the new word.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.RankModel;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter {
    private ArrayList<RankModel> list;
    private Context mContext;
    /**
     * 1 or 2 selects the label word in getType; any other value appends nothing.
     */
    private int type;
    static class ViewHolder {
        TextView no;
        ImageView avatar;
        TextView name;
        TextView company;
        TextView introduce;
    }

    public RankListAdapter(Context content,ArrayList<RankModel> list,int type) {
        this.list = list;
        this.mContext = content;
        this.type = type;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The inflated row's child views are looked up once and kept in a ViewHolder tag; recycled
        // rows read them back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ranklist_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.ranklist_name);
            holder.no = (TextView) convertView.findViewById(R.id.ranklist_no);
            holder.avatar = (ImageView)convertView.findViewById(R.id.ranklist_avatar);
            holder.company = (TextView)convertView.findViewById(R.id.ranklist_company);
            holder.introduce = (TextView)convertView.findViewById(R.id.ranklist_introduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions 0, 1 and 2, shown as ranks 1 to 3, use the theme red and all others grey; both
        // branches set a color so a recycled row never keeps the wrong one.
        if(position<3){
            holder.no.setTextColor(mContext.getResources().getColor(R.color.theme_color_red));
        }else{
            holder.no.setTextColor(mContext.getResources().getColor(R.color.textcolor_979797));
        }
        // Rank is position plus one, turned into text by the string concatenation; position 4
        // shows "5".
        holder.no.setText(position + 1+"");
        holder.name.setText(list.get(position).getUname());
        holder.company.setText(list.get(position).getCompanyName());
        // The count is followed by 组 and the type word; num 12 with type 1 shows "12组报备", and with
        // type 0 just "12组".
        holder.introduce.setText(list.get(position).getNum()+"组"+getType());
        // Every row gets full parent width and a fixed height taken from CommonUtil.typeValue
        // applied to 103.
        final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, CommonUtil.typeValue(mContext, 103));
        convertView.setLayoutParams(params);

        return convertView;
    }

    /**
     * Maps type 1 to 报备 and type 2 to 带看; any other value gives an empty string.
     */
    private String getType(){
        if(type ==1) {
            return "报备";
        }else if(type == 2){
            return "带看";
        }
        return "";
    }

    /**
     * Only rows bound after this call show the new word; visible rows keep the old one until they
     * are rebound.
     */
    public void setType(int type){
        this.type = type;
    }
}

/*
 * Supplies list rows for a set of identity query results: each row shows the app name, a status
 * label and a download date, each prefixed with a fixed label. getView reuses recycled row views
 * through a ViewHolder kept in the view's tag, so the layout is inflated and its three TextViews
 * looked up only once per row view. getCount and getItem read the caller's list directly.
 */
package com.seltavo.ipassport.MainFragment.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltavo.ipassport.Mvp.Bean.identy_list_query_Base;
import com.seltavo.ipassport.R;

import java.util.ArrayList;

public class IdenListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored by reference, not copied, so the row count follows any later change the caller makes
     * to this list.
     */
    private ArrayList<identy_list_query_Base.ResultsBean> list;


    public IdenListAdapter(Context context, ArrayList<identy_list_query_Base.ResultsBean> list) {
        this.context = context;
        this.list = list;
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
        // The id is just the position, so an id identifies a slot in the list rather than a
        // particular result.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled convertView already carries its holder in the tag, so the holder is created
        // and tagged only when a new view is inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_identy_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_list_identy_name);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_list_identy_state);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_list_identy_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText("应用所属:  " + list.get(position).getAppName());

        String state = list.get(position).getStatusX();
        // Starts empty, so a status code outside the mapped ones shows only the label with no
        // status text.
        String states = "";
        // 证书状态码转换为显示文字
        if (state.equals("4"))
            states = "激活";
        else if (state.equals("5"))
            states = "冻结";
        else if (state.equals("6"))
            states = "注销";
        else if (state.equals("7"))
            states = "锁定";
        else if (state.equals("0"))
            states = "不存在";
        viewHolder.tv_state.setText("证书状态:  " + states);

        viewHolder.tv_time.setText("下载时间:  " + getDateToString(list.get(position).getApplyTime()));
        return convertView;
    }

    /**
     * 将以 yyyyMMdd 开头的时间字符串转换为 yyyy.MM.dd
     */
    public static String getDateToString(String milSecond) {
        // Takes the first eight characters in 4-2-2 groups joined by dots, e.g. "12345678xx" gives
        // "1234.56.78"; anything after the eighth character is dropped.
        return milSecond.substring(0,4)+"."+milSecond.substring(4,6)+"."+milSecond.substring(6,8);
    }

    class ViewHolder {
        public TextView tv_name, tv_time, tv_state;
    }
}

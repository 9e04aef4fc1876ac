package com.seltavo.ipassport.Contract.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltavo.ipassport.Mvp.Bean.SignData_c;
import com.seltavo.ipassport.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Rows of the contract list: the contract's name and when it was signed. */
public class ConlistAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<SignData_c.ListBean> list;

    public ConlistAdapter(Context context, ArrayList<SignData_c.ListBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conlist, parent, false);
        }
        SignData_c.ListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_conlist_name)).setText(bean.getCzName());
        // czTimestamp is the signing time in milliseconds
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(bean.getCzTimestamp())));
        ((TextView) convertView.findViewById(R.id.tv_conlist_time)).setText(time);
        return convertView;
    }
}

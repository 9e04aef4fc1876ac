/*
 * Adapter that shows one row per string of the given list. Row views are reused through a
 * ViewHolder stored as the view tag. The divider is hidden on the last row.
 */
package com.seltavo.ipassport.Eid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavo.ipassport.R;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter{
    public Context context;
    public ArrayList<String> list_arr;
    public int  d = 0;

    public CityListAdapter(Context context, ArrayList<String> list){
        this.context = context;
        // Keeps the caller's list object itself, not a copy.
        this.list_arr = list;
    }


    @Override
    public int getCount() {
        return list_arr.size();
    }

    @Override
    public Object getItem(int position) {
        return list_arr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_city, null);
            holder = new ViewHolder();
            holder.rela_item_city = (RelativeLayout) convertView.findViewById(R.id.rela_item_city);
            holder.text_city_name = (TextView) convertView.findViewById(R.id.item_city_name);
            holder.text_line = (TextView) convertView.findViewById(R.id.item_city_line);
            holder.img_right_icon = (ImageView) convertView.findViewById(R.id.right_icon_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may come from the last position with its divider hidden, so visibility is
        // reset before deciding again.
        holder.text_line.setVisibility(View.VISIBLE);
        holder.text_city_name.setText(list_arr.get(position));

        // Example: with 3 items, only position 2 hides its divider line.
        if (position==list_arr.size()-1){
            holder.text_line.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        public RelativeLayout rela_item_city;
        public TextView text_city_name, text_line;
        public ImageView img_right_icon;
    }
}

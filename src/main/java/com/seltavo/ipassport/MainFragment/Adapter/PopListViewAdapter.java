package com.seltavo.ipassport.MainFragment.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavo.ipassport.R;

/** Rows of the "+" menus: an icon and a name, the two arrays read by position. */
public class PopListViewAdapter extends BaseAdapter {

    private final Context context;
    private final String[] names;
    private final int[] icons;

    public PopListViewAdapter(Context context, String[] names, int[] icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pop_list, null);
        }
        ((ImageView) convertView.findViewById(R.id.pop_item_icon)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.pop_item_name)).setText(names[position]);
        return convertView;
    }
}

/*
 * Third level of the area picker, listing the "sec_city" extra under the "country" title. Tapping
 * an entry closes the second- and first-level screens through their static references, stores
 * "country" plus the entry as the "UserArea" preference, and finishes itself.
 */
package com.seltavo.ipassport.Eid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.ipassport.Base.BaseActivity;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.OpenListView;

import java.util.ArrayList;

public class ThirdActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_view)
    ImageView rightView;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.thr_address_scrview)
    ScrollView thrAddressScrview;
    @BindView(R.id.list_thr_city)
    OpenListView listThrCity;

    private String country = "";
    private String countrys = "";
    private String type = "";
    private ArrayList<String> list_arr;

    @Override
    protected int getLayout() {
        return R.layout.activity_thr_region;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The starting Intent must carry extras, because getExtras returns null without them.
        Bundle bundle = getIntent().getExtras();
        list_arr = bundle.getStringArrayList("sec_city");
        country = bundle.getString("country");
        countrys = bundle.getString("countrys");
        type = bundle.getString("type");
        backHome.setOnClickListener(this);
        title.setText(country);
        thrAddressScrview.smoothScrollTo(0, 20);
        listThrCity.setAdapter(new CityListAdapter(this, list_arr));
        listThrCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each earlier screen is closed only when its static reference is set.
                if (SecondCityActivity.SecondCityActivity_2 != null) {
                    SecondCityActivity.SecondCityActivity_2.finish();
                }
                if (CityChooseActivity.CityChooseActivity_2 != null) {
                    CityChooseActivity.CityChooseActivity_2.finish();
                }
                // The saved value is the same two-space format the second level stores, so this
                // choice overwrites any earlier "UserArea" value.
                MyUtil.saveStrPreference(ThirdActivity.this,"UserArea",country+"  "+list_arr.get(position));
                ThirdActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_home) {
            ThirdActivity.this.finish();
        }
    }
}

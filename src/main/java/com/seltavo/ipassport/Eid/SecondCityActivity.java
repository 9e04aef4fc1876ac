/*
 * Second level of an area picker that lists the entries passed in the "sec_city" extra under the
 * "country" title. Tapping an entry stores "country" plus the entry as the "UserArea" preference
 * and closes this screen and the first-level screen. A static reference to the live instance lets
 * the third-level screen close this one as well.
 */
package com.seltavo.ipassport.Eid;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class SecondCityActivity extends BaseActivity implements View.OnClickListener {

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
    @BindView(R.id.list_sec_city)
    OpenListView listSecCity;
    @BindView(R.id.sec_address_scrview)
    ScrollView secAddressScrview;

    private String country = "";
    private String countrys = "";

    private ArrayList<String> list_arres = new ArrayList<>();
    private ArrayList<String> list_arr;
    private Addres_Bean addres_bean;
    /**
     * Lets ThirdActivity finish this screen after a deeper choice.
     */
    static Activity SecondCityActivity_2;
    @Override
    protected int getLayout() {
        return R.layout.activity_sec_city;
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
    protected void onDestroy() {
        // Cleared only if it still points to this instance and the activity is finishing, so a
        // newer instance's reference is not erased.
        if (SecondCityActivity_2 == this && isFinishing()) {
            SecondCityActivity_2 = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Set on each initView, so it points at the most recently shown instance.
        SecondCityActivity_2 = this;
        addres_bean = Addres_Bean.getInstans();
        Bundle bundle = getIntent().getExtras();
        // The starting Intent must carry extras, because getExtras returns null without them.
        list_arr = bundle.getStringArrayList("sec_city");
        country = bundle.getString("country");
        countrys = bundle.getString("countrys");
        backHome.setOnClickListener(this);
        title.setText(country);
        secAddressScrview.smoothScrollTo(0, 20);
        listSecCity.setAdapter(new CityListAdapter(this, list_arr));
        listSecCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first-level screen is closed through its static reference when set. The
                // saved value joins the title and the entry with two spaces, for example "A" and
                // "B" give "A  B".
                SecondCityActivity.this.finish();
                if (CityChooseActivity.CityChooseActivity_2 != null) {
                    CityChooseActivity.CityChooseActivity_2.finish();
                }
                MyUtil.saveStrPreference(SecondCityActivity.this,"UserArea",country+"  "+list_arr.get(position));
                SecondCityActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_home) {
            SecondCityActivity.this.finish();
        }
    }

}

/*
 * Shows the privacy policy screen, titled in initView, with a back icon that finishes the
 * activity. ButterKnife binds its four views after super.onCreate. getLayout supplies the layout,
 * and getbackgcolor returns 0.
 */
package com.seltavo.ipassport;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.ipassport.Base.BaseActivity;

public class privacyActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.back_home)ImageView backHome;
    @BindView(R.id.title)TextView title;
    @BindView(R.id.view_bar_add) View viewBarAdd;
    @BindView(R.id.llSafe) LinearLayout llSafe;

    @Override
    protected void initView() {
        title.setText("隐私政策声明");
        backHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has this listener set, so it is the only id handled.
        switch (v.getId()){
            case R.id.back_home:
                finish();
                break;
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.privacy_layout;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

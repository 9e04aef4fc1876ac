/*
 * Activity screen with a title bar, a notice text view and a button container, bound by
 * ButterKnife on creation. The click handler and initView have no body, so this class sets no text
 * and no listeners.
 */
package com.seltavo.ipassport.Wallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.ipassport.Base.BaseActivity;
import com.seltavo.ipassport.R;

public class WalletNotice extends BaseActivity implements View.OnClickListener{


    /**
     * Left package-private because ButterKnife bindings assign fields directly, so private fields
     * cannot be bound.
     */
    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_view)
    ImageView rightView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.tv_notice_wb)
    TextView tvNoticeWb;
    @BindView(R.id.line_notice_but)
    LinearLayout lineNoticeBut;
    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_walletnotice;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }


    @Override
    protected void initView() {

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // Runs after super.onCreate so the views can be found in the window; binding throws if any
        // required id is missing from it.
        ButterKnife.bind(this);
    }

}

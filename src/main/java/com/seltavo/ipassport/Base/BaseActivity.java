package com.seltavo.ipassport.Base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the screens with their own title bar (back_home / title / right_view in the layout).
 * Sets the layout, binds the @BindView fields, then hands over to initView, which uses them.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ButterKnife.bind(this);
        initView();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    /** Background mode of the status-bar spacer; the screens that override it return 0 or 1. */
    protected int getbackgcolor() {
        return 0;
    }
}

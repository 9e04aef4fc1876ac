package com.seltavo.ipassport.Base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * Base of the screens without a title: no window title, then the same order as BaseActivity
 * (layout, @BindView fields, initView).
 */
public abstract class BaseActivity_notitle extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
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

/*
 * Shows the user's eID: a fixed head image, the name read from preferences under "name", and a QR
 * code drawn from the "data" string extra of the Intent that opened this screen. initView fills
 * these views and wires the back arrow, which is this class's only click handler and closes the
 * screen. onCreate binds the annotated view fields with ButterKnife after the base class has run.
 */
package com.seltavo.ipassport;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.ipassport.Base.BaseActivity;
import com.seltavo.ipassport.utils.MyUtil;
import com.github.shenyuanqing.zxingsimplify.zxing.encode.CodeCreator;

public class IdentityActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_view)
    ImageView rightView;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.img_sf_ewm)
    ImageView imgSfEwm;
    @BindView(R.id.text_sf_name)
    TextView textSfName;
    @BindView(R.id.qr_zj)
    ImageView qrZj;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.qr)
    ImageView qr;
    @BindView(R.id.rela_qrs)
    RelativeLayout relaQrs;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    String data = "";


    @Override
    protected int getLayout() {
        return R.layout.activity_identity;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    @Override
    protected void initView() {
        backHome.setOnClickListener(this);

        title.setText("出示eID身份");
        // The QR content comes only from the launching Intent; nothing here checks whether the
        // "data" extra is present.
        data = getIntent().getStringExtra("data");
        imgSfEwm.setImageResource(R.mipmap.icon_head_mr);
        // "9999" is passed as the fallback value, the same marker MainActivity treats as "not yet
        // verified" for eidcode.
        String name = MyUtil.getstrPrefarence(this, "name", "9999");

        textSfName.setText(name);
        // Asks CodeCreator for a 240 by 240 QR image of data.
        Bitmap qrCode = CodeCreator.createQRCode(data, 240, 240, null);
        qr.setImageBitmap(qrCode);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_home:
                finish();
                break;
        }

    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind looks the ids up in the activity's content view, so it only works once the layout
        // has been set.
        ButterKnife.bind(this);
    }
}

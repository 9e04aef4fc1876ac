package com.seltavo.ipassport.Contract;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.seltavo.ipassport.Base.BaseActivity;
import com.seltavo.ipassport.Mvp.Bean.SignDataBean_b;
import com.seltavo.ipassport.Mvp.Bean.SignData_c;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;

/**
 * Opens the files of the contract "contractNo" that the contract page picked: finds it among the
 * stored eID's contracts, asks for its certificate and text URIs and hands them to
 * Activity_ConInfo (page type "2").
 */
public class ActivityWritView extends BaseActivity {

    private Dialog dialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_writview;
    }

    @Override
    protected void initView() {
        String contractNo = getIntent().getStringExtra("contractNo");
        ((TextView) findViewById(R.id.title)).setText("合同文件");
        ((TextView) findViewById(R.id.tv_writ_contract_no)).setText(contractNo);
        findViewById(R.id.back_home).setOnClickListener(v -> finish());

        dialog = Utils.createProgressDialog(this, "数据加载中。。。");
        dialog.show();
        SignDataA signDataA = new SignDataA_R();
        signDataA.query_data_list(MyUtil.getstrPrefarence(this, "eidcode", ""), new OnFinishListener<SignData_c>() {
            @Override
            public void success(SignData_c data) {
                for (SignData_c.ListBean bean : data.getList()) {
                    if (bean.getCzName().equals(contractNo)) {
                        openFiles(signDataA, bean.getCzNonce());
                        return;
                    }
                }
                failed("暂无合同数据");
            }

            @Override
            public void onError(String msg) {
                failed(msg);
            }
        });
    }

    private void openFiles(SignDataA signDataA, String czNonce) {
        signDataA.query_data_info(czNonce, new OnFinishListener<SignDataBean_b>() {
            @Override
            public void success(SignDataBean_b data) {
                if (!data.isSuccess()) {
                    failed(data.getMessage());
                    return;
                }
                dialog.dismiss();
                Intent intent = new Intent(ActivityWritView.this, Activity_ConInfo.class);
                intent.putExtra("page_type", "2");
                intent.putExtra("url_one", data.getCert_uri());
                intent.putExtra("url_two", data.getFile_uri());
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String msg) {
                failed(msg);
            }
        });
    }

    private void failed(String msg) {
        dialog.dismiss();
        ToastUtils.showShort(msg);
    }
}

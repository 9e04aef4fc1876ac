/*
 * Shows the app's version screen. It displays a fixed company name and the version that
 * MyApplication stored under the preference key "version". Tapping the update row shows a progress
 * dialog and asks UpVersionImpl for the latest "android" release. The stored and latest versions
 * are compared, and either a confirm dialog offering the download or an up-to-date toast appears.
 * Confirming opens the returned app URL through a VIEW intent, while the back icon finishes the
 * screen.
 */
package com.seltavo.ipassport;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.ipassport.Base.BaseActivity;
import com.seltavo.ipassport.Identy.CustomDialog;
import com.seltavo.ipassport.Mvp.Bean.UpdataVersion;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.impl.UpVersionImpl;
import com.seltavo.ipassport.Mvp.model.UpVersionModel;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;

public class VersionInformation extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.right_view)
    ImageView rightView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.tv_gongsi_name)
    TextView tvGongsiName;
    @BindView(R.id.tv_app_name_version)TextView tvAppNameVersion;
    @BindView(R.id.line_but_version_update)LinearLayout lineButVersionUpdate;
    private Dialog dialog = null;

    @Override
    protected void initView() {
        title.setText("软件版本");
        backHome.setOnClickListener(this);
        lineButVersionUpdate.setOnClickListener(this);
        tvGongsiName.setText("示例企业");
        // If the preference was never saved, for example because the version lookup failed at
        // startup, "9999" is shown instead.
        String version = MyUtil.getstrPrefarence(this,"version","9999");
        tvAppNameVersion.setText("密切帮"+"  "+version);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_version;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_home:
                finish();
                break;
            case R.id.line_but_version_update:
                //这里是检测版本的逻辑
                dialog = Utils.createProgressDialog(this, "数据加载中。。。");
                dialog.setCancelable(false);
                dialog.show();
                UpVersionModel  upVersionModel = new UpVersionImpl();
                upVersionModel.UpVersion("android", new OnFinishListener<UpdataVersion>() {
                    @Override
                    public void success(UpdataVersion data) {
                        LogUtils.e("版本信息======"+data);
                        // Versions are compared part by part, e.g. "1.10.0" is newer than "1.9.0".
                        // Any part that is not a number makes the parse throw.
                        String ver_a = MyUtil.getstrPrefarence(VersionInformation.this,"version","");
                        System.out.println("当前版本号==="+ver_a);
                        String ver_b = data.getVersion();
                        System.out.println("最新版本号==="+ver_b);
                        final String apk_url = data.getAppurl();
                        System.out.println("APP地址==="+apk_url);
                        // The progress dialog is closed before the comparison, so it never sits
                        // behind the update prompt or toast.
                        dialog.dismiss();
                        // Only a strictly newer version offers the update; an equal or older one
                        // shows the up-to-date toast.
                        if(MyUtil.compareVersion(ver_b, ver_a) > 0){
                            ChooseLeveDialog("检测到密切帮有新版本更新，是否更新软件。",apk_url);
                        }else{
                            ToastUtils.showShort("当前为最新版本");
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        // A network or parse failure closes the dialog and shows a failure toast;
                        // nothing else changes.
                        dialog.dismiss();
                        ToastUtils.showShort("版本检测失败");
                    }
                });
                break;
        }
    }
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Builds a two-button prompt with the given message. Confirm closes it and hands apk_url to
     * whichever app handles a VIEW intent for that URI; cancel only closes it.
     */
    private void ChooseLeveDialog(String str,final String apk_url){
        final CustomDialog customdialog = new CustomDialog(this,str,"取消","确定");
        customdialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                customdialog.dismiss();
                 Intent intent = new Intent();
                 // This string is the value of Intent.ACTION_VIEW.
                 intent.setAction("android.intent.action.VIEW");
                 Uri content_url = Uri.parse(apk_url);
                 intent.setData(content_url);
                 startActivity(intent);
            }

            @Override
            public void doCancel() {
                    customdialog.dismiss();
            }
        });
        customdialog.show();
    }
}

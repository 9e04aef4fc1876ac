/*
 * Shows the settings page, with the app name and stored version, a fixed company label and three
 * clickable rows. onCreateView binds the views with ButterKnife and onDestroyView releases them.
 * Row clicks all go through onClick, which opens the certificate list, opens the privacy screen or
 * runs a version check. The version check shows a blocking progress dialog, asks the update model
 * for the latest Android release and compares it with the version saved in preferences. It then
 * either offers to open the download URL or reports that the app is current, and the dialog field
 * is shared with the callbacks that close it.
 */
package com.seltavo.ipassport.MainFragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seltavo.ipassport.Base.BaseFragment;
import com.seltavo.ipassport.Identy.CustomDialog;
import com.seltavo.ipassport.Identy.IdentityList;
import com.seltavo.ipassport.Mvp.Bean.UpdataVersion;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.impl.UpVersionImpl;
import com.seltavo.ipassport.Mvp.model.UpVersionModel;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.privacyActivity;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;

public class Fragment_set_page extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_app_name_version)
    TextView tvAppNameVersion;
    @BindView(R.id.tv_gongsi_name)
    TextView tvGongsiName;
    @BindView(R.id.line_but_version_update)
    RelativeLayout lineButVersionUpdate;
    @BindView(R.id.line_but_manager_cert)
    RelativeLayout line_but_manager_cert;
    @BindView(R.id.line_but_privacy)
    RelativeLayout line_but_privacy;
    /**
     * Holds the binding returned in onCreateView; it must be set before onDestroyView calls
     * unbind, and each new view creation replaces it.
     */
    Unbinder unbinder; //在类中添加成员变量


    @Override
    protected void initView() {
        // All three rows forward to this fragment's onClick, which tells them apart by view id.
        lineButVersionUpdate.setOnClickListener(this);
        line_but_manager_cert.setOnClickListener(this);
        line_but_privacy.setOnClickListener(this);

        tvGongsiName.setText("样例企业");
        // Reads the "version" preference and falls back to "9999" when it is unset; the update
        // check reads the same key but with an empty default.
        String version = MyUtil.getstrPrefarence(getActivity(), "version", "9999");
        tvAppNameVersion.setText("密切帮  " + version);
    }


    public boolean web_goback() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_set;
    }

    /**
     * 在View创建时使用ButterKnife，必且及时运用完。
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The BindView fields stay null until this call, which needs the root view that super has
        // just built.
        unbinder = ButterKnife.bind(this,rootView);
       return rootView;
    }

    //在Fragment销毁时不要忘记解绑哦~
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields after the view is gone, so the fragment stops holding views of
        // the destroyed layout.
        unbinder.unbind();
    }

    /**
     * Shared with the version-check callbacks; each click on the update row replaces it with a new
     * dialog.
     */
    private Dialog dialog = null;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_home:
                break;
            case R.id.line_but_manager_cert:
                Intent intent = new Intent(getActivity(), IdentityList.class);
                startActivity(intent);
                break;
            case R.id.line_but_privacy:
                Intent intentPrivacy = new Intent(getActivity(), privacyActivity.class);
                startActivity(intentPrivacy);
                break;

            case R.id.line_but_version_update:
                dialog = Utils.createProgressDialog(getActivity(), "数据加载中。。。");
                // Not cancelable, so the dialog closes only through the success or onError
                // callback below.
                dialog.setCancelable(false);
                dialog.show();
                UpVersionModel upVersionModel = new UpVersionImpl();
                // The listener gets either success with the latest release data or onError with a
                // message, and both paths dismiss the progress dialog.
                upVersionModel.UpVersion("android", new OnFinishListener<UpdataVersion>() {
                    @Override
                    public void success(UpdataVersion data) {
                        LogUtils.e("版本信息======" + data);
                        String ver_a = MyUtil.getstrPrefarence(getActivity(), "version", "");
                        System.out.println("当前版本号===" + ver_a);
                        String ver_b = data.getVersion();
                        System.out.println("最新版本号===" + ver_b);
                        final String apk_url = data.getAppurl();
                        System.out.println("APP地址===" + apk_url);
                        dialog.dismiss();

                        // compareVersion is given the latest version first and the stored one
                        // second; a positive result opens the update prompt, and zero or negative
                        // shows a toast instead.
                        if (MyUtil.compareVersion(ver_b, ver_a) > 0) {
                            ChooseLeveDialog("检测到密切帮有新版本更新，是否更新软件。",apk_url);
                        } else {
                            ToastUtils.showShort("当前为最新版本");

                        }

                    }

                    @Override
                    public void onError(String errMsg) {
                        dialog.dismiss();
                        ToastUtils.showShort("版本检测失败");
                    }



                });
                break;

        }
    }

    /**
     * Confirm closes the dialog and sends an ACTION_VIEW intent for apk_url, so the system opens
     * the link in an app that handles it, which throws ActivityNotFoundException if there is none.
     * Cancel only closes the dialog.
     */
    private void ChooseLeveDialog(String title,final String apk_url) {
        final CustomDialog customdialog=new CustomDialog(getActivity(),title, "取消","确定");
        customdialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                customdialog.dismiss();
                Intent intent = new Intent();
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

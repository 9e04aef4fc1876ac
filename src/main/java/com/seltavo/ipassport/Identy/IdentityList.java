/*
 * Shows the certificate list for the user stored in preferences and lets a tapped entry be
 * revoked. initView reads the name and id number, shows a blocking progress dialog and, unless
 * both are unset, asks the query model for the list; the results go into the shared list the
 * adapter displays. Tapping an item opens a confirm dialog. On confirm, identy_destroy sends the
 * revoke request and, on success, re-queries through the model stored by Query_Iden and replaces
 * the list contents. The one dialog field is reassigned for each load and dismissed in each
 * callback.
 */
package com.seltavo.ipassport.Identy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.ipassport.Base.BaseActivity;
import com.seltavo.ipassport.MainFragment.Adapter.IdenListAdapter;
import com.seltavo.ipassport.MainFragment.Fragment_one_page;
import com.seltavo.ipassport.Mvp.Bean.identy_destroy;
import com.seltavo.ipassport.Mvp.Bean.identy_list_query_Base;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.Mvp.impl.Identy_List_QueryImpl;
import com.seltavo.ipassport.Mvp.model.Identy_List_QueryModel;
import com.seltavo.ipassport.MyApplication;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.OpenListView;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;

import java.util.ArrayList;

public class IdentityList extends BaseActivity implements View.OnClickListener {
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
    @BindView(R.id.view_list_identy)
    OpenListView viewListIdenty;
    /**
     * Reused by the first load and by each revoke; a new dialog overwrites the reference, so the
     * callbacks dismiss whichever was created last.
     */
    private Dialog dialog = null;
    private IdenListAdapter idenListAdapter;
    /**
     * Shared by reference with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private ArrayList<identy_list_query_Base.ResultsBean> list = new ArrayList<identy_list_query_Base.ResultsBean>();
    private String name = "";
    private String Id_Card = "";
    /**
     * Set in Query_Iden and reused by identy_destroy for the reload after a revoke.
     */
    Identy_List_QueryModel identy_list_queryModel;

    @Override
    protected int getLayout() {
        return R.layout.activity_identy_list;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        title.setText("证书列表");
        backHome.setOnClickListener(this);
        // "9999" is the default when a preference is missing.
        name = MyUtil.getstrPrefarence(this, "name", "9999");
        Id_Card = MyUtil.getstrPrefarence(this, "idnum", "9999");
        dialog = Utils.createProgressDialog(this, "数据加载中。。。");
        // Not cancelable, so the screen stays blocked until a query callback dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        idenListAdapter = new IdenListAdapter(this, list);
        viewListIdenty.setAdapter(idenListAdapter);

        viewListIdenty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes the same list the adapter shows, so the codes passed match
                // the tapped row.
                ChooseLeveDialog(list.get(i).getAppeIDcode(), list.get(i).getAppId());

            }
        });
        // The query is skipped only when both values are unset. For example, a name of "9999" with
        // a stored id still queries.
        if (name.equals("9999") && Id_Card.equals("9999")) {
            ToastUtils.showShort("暂无证书数据");
            dialog.dismiss();
        } else {
            Query_Iden(name, Id_Card);
        }
    }

    /**
     * Only doConfirm revokes; doCancel just closes the dialog.
     */
    private void ChooseLeveDialog(String idnum, String appid) {
        final CustomDialog customdialog = new CustomDialog(this, "确认吊销证书吗？", "取消", "确定");
        customdialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                customdialog.dismiss();
                // For this app id, the local eidcode is cleared and "leves" is reset to "9999"
                // before the request is sent, so these changes stay even if the revoke call then
                // fails.
                if (appid.equals("IDAPP000000001")) {
                    MyApplication.getAppContext().Is_dx = true;
                    Fragment_one_page.EidCode = "";
                    MyUtil.saveStrPreference(IdentityList.this, "eidcode", "");
                    MyUtil.saveStrPreference(IdentityList.this, "leves", "9999");
                }
                identy_destroy(idnum, appid);
            }

            @Override
            public void doCancel() {
                customdialog.dismiss();
            }

        });
        customdialog.show();

    }

    /**
     * Uses a fresh model for the revoke call, but the field set by Query_Iden for the reload that
     * follows.
     */
    public void identy_destroy(String idnum, String appid) {
        dialog = Utils.createProgressDialog(this, "列表刷新中。。。");
        dialog.setCancelable(false);
        dialog.show();
        Identy_List_QueryModel identy_list_queryModels = new Identy_List_QueryImpl();
        identy_list_queryModels.identy_destroy(idnum, appid, new OnFinishListener<identy_destroy>() {
            @Override
            public void success(identy_destroy data) {

                identy_list_queryModel.identy_list_query(Id_Card, name, new OnFinishListener<identy_list_query_Base>() {
                    @Override
                    public void success(identy_list_query_Base data) {
                        // Cleared before refilling, unlike the first load, so the revoked entry
                        // disappears; a null or empty result leaves the list empty.
                        list.clear();
                        if (!(data.getResults() == null || data.getResults().isEmpty())) {
                            list.addAll(data.getResults());
                        }
                        idenListAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        ToastUtils.showShort("证书吊销成功");

                    }

                    @Override
                    public void onError(String errMsg) {
                        // A failed reload only closes the dialog: the list keeps its old rows and
                        // no toast is shown.
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                // Revoke errors surface the model's message as a toast.
                dialog.dismiss();
                ToastUtils.showShort(errMsg);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names. The model takes the id number first and
     * the name second.
     */
    public void Query_Iden(final String name, final String Id_num) {
        identy_list_queryModel = new Identy_List_QueryImpl();
        identy_list_queryModel.identy_list_query(Id_num, name, new OnFinishListener<identy_list_query_Base>() {
            @Override
            public void success(identy_list_query_Base data) {
                if (data.getResults() != null) {
                    // Appends without clearing; initView calls this once, onto the empty list.
                    list.addAll(data.getResults());
                }
                idenListAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onError(String errMsg) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, in initView.
        switch (view.getId()) {

            case R.id.back_home:
                finish();
                break;
            default:
                break;
        }
    }
}

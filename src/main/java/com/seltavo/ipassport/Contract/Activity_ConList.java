/*
 * Lists the contracts for the eid code stored in preferences and opens Activity_ConInfo for a
 * tapped item. The progress dialog is shown, then the code is read. If there is no code, the
 * screen shows a message and makes no request. Otherwise SignDataA_R.query_data_list fills the
 * list and sets the adapter. Item clicks index the same list the adapter displays, passing
 * page_type "1" and the item's czNonce as file_num.
 */
package com.seltavo.ipassport.Contract;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import com.seltavo.ipassport.Contract.utils.ConlistAdapter;
import com.seltavo.ipassport.Mvp.Bean.SignData_c;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.OpenListView;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;

import java.util.ArrayList;

public class Activity_ConList extends BaseActivity implements View.OnClickListener {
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
    @BindView(R.id.pdf_file_list)
    OpenListView pdfFileList;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    private Dialog dialog = null;
    private String AppEidCode = "";
    /**
     * The adapter receives this same list, so a click position maps directly to an entry here.
     */
    private ArrayList<SignData_c.ListBean> list =new ArrayList<>();

    @Override
    protected void initView() {
        title.setText("合同列表");
        backHome.setOnClickListener(this);

        // Closed on the no-code path and when the query succeeds or fails.
        dialog = Utils.createProgressDialog(Activity_ConList.this, "数据加载中。。。");
        dialog.show();
        pdfFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_ConList.this, Activity_ConInfo.class);
                intent.putExtra("page_type", "1");
                // Activity_ConInfo treats this czNonce as file_num and uses it to query the
                // certificate and contract URIs.
                intent.putExtra("file_num", list.get(position).getCzNonce());
                startActivity(intent);
            }
        });

        // "9999" is the fallback returned when the preference is missing. Both it and an empty
        // string count as having no code.
        AppEidCode = MyUtil.getstrPrefarence(this, "eidcode", "9999");
        if (AppEidCode.equals("9999")||AppEidCode.equals("")){
            dialog.dismiss();
            ToastUtils.showShort("暂无合同数据");
        }else {
            SignDataA signDataA =new SignDataA_R();
            signDataA.query_data_list(AppEidCode, new OnFinishListener<SignData_c>() {
                @Override
                public void success(SignData_c data) {
                    // Adds to whatever is already in the list and then builds a new adapter over
                    // the whole list. Each success therefore grows the list rather than replacing
                    // it.
                    list.addAll(data.getList());
                    pdfFileList.setAdapter(new ConlistAdapter(Activity_ConList.this,list));
                    dialog.dismiss();
                }

                @Override
                public void onError(String errMsg) {
                    dialog.dismiss();
                    ToastUtils.showShort(errMsg);

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_home:
                finish();
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_filelist;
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
}

/*
 * Shows a contract screen with three collapsible sections, each a RecyclerView fed by one of
 * list_a, list_b and list_c. initView wires the click listeners, fills the signed-contract data
 * through initData, checks with JsPmHeight whether each section would overflow the screen, and
 * builds the three adapters. onClick then runs the sections as an accordion: opening one collapses
 * the other two and decides whether the bottom bar relaBottomXy shows. onResume reloads the signed
 * records from the application object and rebuilds list_b, so that section tracks the shared data
 * each time the fragment resumes.
 */
package com.seltavo.ipassport.MainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seltavo.ipassport.Base.BaseFragment;
import com.seltavo.ipassport.Contract.Activity_ConInfo;
import com.seltavo.ipassport.Contract.Activity_ConList;
import com.seltavo.ipassport.Contract.ContractH5Activity;
import com.seltavo.ipassport.MainFragment.Adapter.MainContractAdapter;
import com.seltavo.ipassport.MainFragment.Adapter.SpacesItemDecoration;
import com.seltavo.ipassport.Mvp.Bean.SignData_c;
import com.seltavo.ipassport.MyApplication;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Fragment_three_page extends BaseFragment implements View.OnClickListener {

    /**
     * Row text for the three sections, handed to the matching adapters in initView; list_b is
     * rebuilt from list_s, while list_a and list_c are not filled anywhere in this class.
     */
    private List<String> list_a = new ArrayList<>();
    private List<String> list_b = new ArrayList<>();
    private List<String> list_c = new ArrayList<>();

    private MainContractAdapter mainContractAdapter_a = null;
    private MainContractAdapter mainContractAdapter_b = null;
    private MainContractAdapter mainContractAdapter_c = null;

    private int item_hei = 60;//每各个item的高度
    //展开列表标志位
    private boolean Is_show_a = false;
    private boolean Is_show_b = false;
    private boolean Is_show_c = false;
    //是否超屏标志位
    private boolean Is_beyond_a = false;
    private boolean Is_beyond_b = false;
    private boolean Is_beyond_c = false;


    @BindView(R.id.view_bar_add)
    View viewBarAdd;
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
    @BindView(R.id.line_con_mb)
    LinearLayout lineConMb;
    @BindView(R.id.line_con_ss)
    LinearLayout lineConSs;
    @BindView(R.id.line_con_dc)
    LinearLayout lineConDc;
    @BindView(R.id.recy_contract_dq)
    RecyclerView recyContractDq;
    @BindView(R.id.rela_list_dq)
    RelativeLayout relaListDq;
    @BindView(R.id.rela_but_dq)
    RelativeLayout relaButDq;
    @BindView(R.id.rela_but_wc)
    RelativeLayout relaButWc;
    @BindView(R.id.rela_but_zf)
    RelativeLayout relaButZf;
    @BindView(R.id.rela_but_wc_s)
    RelativeLayout relaButWcS;
    @BindView(R.id.rela_but_zf_s)
    RelativeLayout relaButZfS;
    @BindView(R.id.rela_bottom_xy)
    RelativeLayout relaBottomXy;
    @BindView(R.id.img_contract_dq)
    ImageView imgContractDq;
    @BindView(R.id.img_contract_wc)
    ImageView imgContractWc;
    @BindView(R.id.img_contract_zf)
    ImageView imgContractZf;
    @BindView(R.id.recy_contract_wc)
    RecyclerView recyContractWc;
    @BindView(R.id.rela_list_wc)
    RelativeLayout relaListWc;
    @BindView(R.id.recy_contract_zf)
    RecyclerView recyContractZf;
    @BindView(R.id.rela_list_zf)
    RelativeLayout relaListZf;
    @BindView(R.id.tv_page_three_dq)
    TextView tvPageThreeDq;
    @BindView(R.id.tv_page_three_yq)
    TextView tvPageThreeYq;
    @BindView(R.id.tv_page_three_zf)
    TextView tvPageThreeZf;
    Unbinder unbinder;

    /**
     * Signed contract records copied from MyApplication's list_a; list_b holds one display row per
     * entry at the same index, which the item click on section b relies on.
     */
    private ArrayList<SignData_c.ListBean> list_s = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_three_page;
    }

    @Override
    protected void initView() {
        backHome.setVisibility(View.GONE);
        title.setText("电子合约");

        tvPageThreeDq.setText("待签合约（0）");
        // list_s is still empty here because initData runs below, so this label reads zero until
        // onResume refreshes it.
        tvPageThreeYq.setText("已签合约（" + list_s.size() + "）");
        tvPageThreeZf.setText("作废合约（0）");

        lineConMb.setOnClickListener(this);
        lineConSs.setOnClickListener(this);
        lineConDc.setOnClickListener(this);
        relaButDq.setOnClickListener(this);
        relaButWc.setOnClickListener(this);
        relaButZf.setOnClickListener(this);
        relaButWcS.setOnClickListener(this);
        relaButZfS.setOnClickListener(this);

        //进行数据初始化
        initData();
        //判断是否超过一屏
        Is_beyond_a = JsPmHeight(0);
        // Sections a and c get index 0, so only the fixed base height counts, while section b adds
        // one step per signed record.
        Is_beyond_b = JsPmHeight(list_s.size());
        Is_beyond_c = JsPmHeight(0);

        // Section a is the one open at start, so the bottom bar follows its overflow flag.
        if (Is_beyond_a) {
            relaBottomXy.setVisibility(View.VISIBLE);
        }
        //初始化列表
        Is_show_a = true;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyContractDq.setLayoutManager(manager);
        mainContractAdapter_a = new MainContractAdapter(getContext(), list_a, Is_beyond_a, 1);
        mainContractAdapter_a.setOnItemClickLitener(new MainContractAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int positon) {

                ToastUtils.showShort("此功能尚未开发，敬请期待");
            }
        });
        recyContractDq.addItemDecoration(new SpacesItemDecoration(10));
        recyContractDq.setAdapter(mainContractAdapter_a);

        LinearLayoutManager manager_b = new LinearLayoutManager(getContext());
        recyContractWc.setLayoutManager(manager_b);
        mainContractAdapter_b = new MainContractAdapter(getContext(), list_b, Is_beyond_b, 2);
        mainContractAdapter_b.setOnItemClickLitener(new MainContractAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int positon) {
                // positon indexes list_s because list_b mirrors it row for row. A null or
                // non-numeric timestamp makes parseLong throw. A contract opens for six months
                // after it was signed.
                Calendar deadline = Calendar.getInstance();
                deadline.setTimeInMillis(Long.parseLong(list_s.get(positon).getCzTimestamp()));
                deadline.add(Calendar.MONTH, 6);
                // Calendar.add carries month overflow into the year, so a record signed in
                // September gets a deadline in March of the next year.
                if (deadline.after(Calendar.getInstance())) {
                    Intent intent = new Intent(getContext(), Activity_ConInfo.class);
                    // Activity_ConInfo receives page type "1" and the record's nonce as file_num.
                    intent.putExtra("page_type", "1");
                    intent.putExtra("file_num",list_s.get(positon).getCzNonce());
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("合约已过期");
                }
            }
        });
        recyContractWc.addItemDecoration(new SpacesItemDecoration(10));
        recyContractWc.setAdapter(mainContractAdapter_b);

        LinearLayoutManager manager_c = new LinearLayoutManager(getContext());
        recyContractZf.setLayoutManager(manager_c);
        mainContractAdapter_c = new MainContractAdapter(getContext(), list_c, Is_beyond_c, 3);
        mainContractAdapter_c.setOnItemClickLitener(new MainContractAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int positon) {

                ToastUtils.showShort("此功能尚未开发，敬请期待");
            }
        });
        recyContractZf.addItemDecoration(new SpacesItemDecoration(10));
        recyContractZf.setAdapter(mainContractAdapter_c);
    }

    /**
     * Estimates whether a section holding index rows overflows the screen: base height 334 plus 50
     * per row, scaled by js_height, plus notifi_height, compared with pm_height. For example, with
     * index 3, js_height 2, notifi_height 50 and pm_height 1000: 334 + 150 = 484, then 2 × 484 +
     * 50 = 1018, which exceeds 1000, so the result is true. A sum equal to pm_height returns
     * false.
     */
    private boolean JsPmHeight(int index) {
        int hei_a = MyApplication.getAppContext().pm_height;
        int hei_b = MyApplication.getAppContext().notifi_height;
        int hei_c = MyApplication.getAppContext().js_height;

        int hei_d = 334 + index * 50;
        if ((hei_c * hei_d + hei_b) > hei_a) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the signed records only when the stored eidcode preference differs from the default
     * 9999; otherwise list_s and list_b stay empty. Each row is the record name, four spaces, then
     * its timestamp formatted by getDateToString; a null or non-numeric timestamp makes
     * Long.parseLong throw.
     */
    private void initData() {//初始化数据
        if (!MyUtil.getstrPrefarence(getActivity(), "eidcode", "9999").equals("9999")) {
            list_s.addAll(MyApplication.getAppContext().list_a);
            for (int i = 0; i < list_s.size(); i++) {
                list_b.add(list_s.get(i).getCzName() +
                        "    " + getDateToString(Long.parseLong(list_s.get(i).getCzTimestamp())));
            }
        }

    }

    /**
     * Formats epoch milliseconds in the device's default time zone; a new SimpleDateFormat is
     * built on every call, so no formatter instance is shared between callers.
     */
    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Works like getDateToString but returns only the two-digit month, for instance "03" for a
     * March timestamp.
     */
    public static String getDateToString_s(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(date);
    }

    /**
     * Runs the accordion: an arrow rotates to -90 when its section opens and to 90 when it closes.
     * rela_but_wc_s and rela_but_zf_s run the same steps as rela_but_wc and rela_but_zf.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_con_mb:
                Intent intent_b = new Intent(getContext(), ContractH5Activity.class);
                startActivity(intent_b);
                break;
            case R.id.line_con_ss:
                Intent intent_c = new Intent(getContext(), Activity_ConList.class);
                startActivity(intent_c);
                break;
            case R.id.line_con_dc:

                break;
            case R.id.rela_but_dq:
                if (Is_show_a) {
                    imgContractDq.setRotation(90);
                    Is_show_a = false;
                    relaListDq.setVisibility(View.GONE);

                    // The bottom bar is hidden on collapse only if this section's overflow flag is
                    // set.
                    if (Is_beyond_a) {
                        relaBottomXy.setVisibility(View.GONE);
                    }

                } else {
                    imgContractDq.setRotation(-90);
                    Is_show_a = true;
                    if (Is_show_b) {
                        imgContractWc.setRotation(90);
                        Is_show_b = false;
                        relaListWc.setVisibility(View.GONE);
                    }
                    if (Is_show_c) {
                        imgContractZf.setRotation(90);
                        Is_show_c = false;
                        relaListZf.setVisibility(View.GONE);
                    }
                    relaListDq.setVisibility(View.VISIBLE);

                    // When section a overflows, the bar is shown along with both shortcut buttons,
                    // rela_but_wc_s and rela_but_zf_s.
                    if (Is_beyond_a) {
                        relaBottomXy.setVisibility(View.VISIBLE);
                        relaButWcS.setVisibility(View.VISIBLE);
                        relaButZfS.setVisibility(View.VISIBLE);
                    } else {
                        relaBottomXy.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rela_but_wc:
                if (Is_show_b) {
                    imgContractWc.setRotation(90);
                    Is_show_b = false;
                    relaListWc.setVisibility(View.GONE);
                    if (Is_beyond_b) {
                        relaBottomXy.setVisibility(View.GONE);
                    }
                } else {
                    imgContractWc.setRotation(-90);
                    Is_show_b = true;
                    if (Is_show_a) {
                        imgContractDq.setRotation(90);
                        Is_show_a = false;
                        relaListDq.setVisibility(View.GONE);
                    }
                    if (Is_show_c) {
                        imgContractZf.setRotation(90);
                        Is_show_c = false;
                        relaListZf.setVisibility(View.GONE);
                    }
                    relaListWc.setVisibility(View.VISIBLE);
                    if (Is_beyond_b) {
                        relaBottomXy.setVisibility(View.VISIBLE);
                        // Opening section b hides its own shortcut, rela_but_wc_s, from the bar.
                        relaButWcS.setVisibility(View.GONE);
                    } else {
                        relaBottomXy.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rela_but_zf:
                if (Is_show_c) {
                    imgContractZf.setRotation(90);
                    Is_show_c = false;
                    relaListZf.setVisibility(View.GONE);
                    // Section c ignores Is_beyond_c: the bar is hidden whether it opens or closes.
                    relaBottomXy.setVisibility(View.GONE);
                } else {
                    imgContractZf.setRotation(-90);
                    Is_show_c = true;
                    if (Is_show_a) {
                        imgContractDq.setRotation(90);
                        Is_show_a = false;
                        relaListDq.setVisibility(View.GONE);
                    }
                    if (Is_show_b) {
                        imgContractWc.setRotation(90);
                        Is_show_b = false;
                        relaListWc.setVisibility(View.GONE);
                    }
                    relaListZf.setVisibility(View.VISIBLE);
                    relaBottomXy.setVisibility(View.GONE);
                }
                break;
            case R.id.rela_but_wc_s:
                if (Is_show_b) {
                    imgContractWc.setRotation(90);
                    Is_show_b = false;
                    relaListWc.setVisibility(View.GONE);
                    if (Is_beyond_b) {
                        relaBottomXy.setVisibility(View.GONE);
                    }
                } else {
                    imgContractWc.setRotation(-90);
                    Is_show_b = true;
                    if (Is_show_a) {
                        imgContractDq.setRotation(90);
                        Is_show_a = false;
                        relaListDq.setVisibility(View.GONE);
                    }
                    if (Is_show_c) {
                        imgContractZf.setRotation(90);
                        Is_show_c = false;
                        relaListZf.setVisibility(View.GONE);
                    }
                    relaListWc.setVisibility(View.VISIBLE);
                    if (Is_beyond_b) {
                        relaBottomXy.setVisibility(View.VISIBLE);
                        relaButWcS.setVisibility(View.GONE);
                    } else {
                        relaBottomXy.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rela_but_zf_s:
                if (Is_show_c) {
                    imgContractZf.setRotation(90);
                    Is_show_c = false;
                    relaListZf.setVisibility(View.GONE);
                    relaBottomXy.setVisibility(View.GONE);
                } else {
                    imgContractZf.setRotation(-90);
                    Is_show_c = true;
                    if (Is_show_a) {
                        imgContractDq.setRotation(90);
                        Is_show_a = false;
                        relaListDq.setVisibility(View.GONE);
                    }
                    if (Is_show_b) {
                        imgContractWc.setRotation(90);
                        Is_show_b = false;
                        relaListWc.setVisibility(View.GONE);
                    }
                    relaListZf.setVisibility(View.VISIBLE);
                    relaBottomXy.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Rebuilds section b from the shared records on every resume; clearing list_s and list_b first
     * keeps rows added by initData from appearing twice. It needs mainContractAdapter_b from
     * initView to exist. Is_beyond_b is recomputed for the new count, but adapter b keeps the flag
     * passed to its constructor, so only onClick sees the new value.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!MyUtil.getstrPrefarence(getActivity(), "eidcode", "9999").equals("9999")) {
            list_s.clear();
            list_s.addAll(MyApplication.getAppContext().list_a);
            tvPageThreeYq.setText("已签合约（" + list_s.size() + "）");

            Is_beyond_b = JsPmHeight(list_s.size());
            list_b.clear();
            for (int i = 0; i < list_s.size(); i++) {
                list_b.add(list_s.get(i).getCzName() +
                        "    " + getDateToString(Long.parseLong(list_s.get(i).getCzTimestamp())));
            }
            mainContractAdapter_b.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // unbind nulls the bound fields, and a second call on the same Unbinder throws
        // IllegalStateException, so this must run once per onCreateView.
        super.onDestroyView();
        unbinder.unbind();
    }
}

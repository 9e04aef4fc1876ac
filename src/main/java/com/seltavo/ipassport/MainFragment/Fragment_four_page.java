/*
 * Drives the wallet tab. initView fills the bill list with six generated sample entries. Based on
 * is_kt, it then picks the opened-account layout (bill list, or an empty placeholder) or the
 * not-opened layout with an open button. The title-bar menu icon rotates and shows a popup of
 * actions, and img_menu_fale keeps a single popup open until dismissal resets it. Opening an
 * account uses request code 401, whose result onActivityResult checks. onCreateView binds the
 * annotated fields through ButterKnife and onDestroyView unbinds them.
 */
package com.seltavo.ipassport.MainFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.digitalidentity_sdk_helper.common.VerifyData;
import com.seltavo.ipassport.Base.BaseFragment;
import com.seltavo.ipassport.Constance;
import com.seltavo.ipassport.IdentityActivity;
import com.seltavo.ipassport.Identy.IdentityList;
import com.seltavo.ipassport.Identy.SelectVertifyMethodActivity;
import com.seltavo.ipassport.MainFragment.Adapter.SeltavoBillListAdapter;
import com.seltavo.ipassport.MainFragment.Adapter.PopListViewAdapter;
import com.seltavo.ipassport.MainFragment.Adapter.SpacesItemDecoration;
import com.seltavo.ipassport.Mvp.Bean.BillDataBean;
import com.seltavo.ipassport.MyApplication;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.Wallet.OpenAccount;
import com.seltavo.ipassport.bjtsso.Bj_Through;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.ToastUtils;

import java.util.ArrayList;

/**
 *
 * Eid钱包
 */
public class Fragment_four_page extends BaseFragment implements View.OnClickListener{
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
    @BindView(R.id.tv_bankyes_name)
    TextView tvBankyesName;
    @BindView(R.id.tv_money_num)
    TextView tvMoneyNum;
    @BindView(R.id.tv_seltavo_num)
    TextView tvSeltavoNum;
    @BindView(R.id.rela_nokt_bg)
    RelativeLayout relaNoktBg;
    @BindView(R.id.line_but_open)
    LinearLayout lineButOpen;
    @BindView(R.id.tv_ls_addlist)
    TextView tvLsAddlist;
    @BindView(R.id.line_seltavo_zw_list)
    LinearLayout lineSeltavoZwList;
    @BindView(R.id.recy_seltavo_list)
    RecyclerView recySeltavoList;
    @BindView(R.id.line_seltavo_list)
    LinearLayout lineSeltavoList;
    @BindView(R.id.tv_but_openlist)
    TextView tvButOpenlist;
    Unbinder unbinder;

    /**
     * Set true when an enter animation is created while it is false; reset to false on any other
     * animation and in onPause.
     */
    private boolean isGetData = false;

    /**
     * True while no menu popup is showing. onClick opens a popup only when it is true, and the
     * popup's onDismiss sets it back.
     */
    private boolean img_menu_fale =true;
    private PopupWindow popupWindow;
    /**
     * Row count after initData; it decides whether the RecyclerView or its empty placeholder is
     * shown.
     */
    private int list_num = 0;
    private  boolean  is_kt= true;//账户是否开通，true已经开通，false未开通

    private ListView popListView;
    private SeltavoBillListAdapter seltavoBillListAdapter = null;
    private ArrayList<BillDataBean> list_bill = new ArrayList<>();
    /**
     * Scratch bean for initData. Each loop pass replaces it with a new instance, so every list
     * entry is a distinct object.
     */
    BillDataBean billDataBean = new BillDataBean();

    @Override
    protected void initView() {
        title.setText("Eid钱包");
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(this);
        // list_bill is a field that outlives the view, so clearing it stops a repeated initView
        // from appending the six sample rows a second time.
        list_bill.clear();
        initData();
        // Read after initData, so it is 6 here and selects the list branch below.
        list_num = list_bill.size();
        backHome.setVisibility(View.GONE);
        tvLsAddlist.setOnClickListener(this);
        tvButOpenlist.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recySeltavoList.setLayoutManager(manager);
        seltavoBillListAdapter = new SeltavoBillListAdapter(getActivity(),list_bill);
        seltavoBillListAdapter.setOnItemClickLitener(new SeltavoBillListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only shows the clicked position, e.g. "当前  2" for the third row.
                ToastUtils.showShort("当前  " + position);
            }
        });
        recySeltavoList.addItemDecoration(new SpacesItemDecoration(5));
        recySeltavoList.setAdapter(seltavoBillListAdapter);
        // Opened account: hide the not-opened background and open button, and show the list area.
        // Then show the RecyclerView when there are rows, or the placeholder when the list is
        // empty.
        if(is_kt){
            relaNoktBg.setVisibility(View.GONE);
            lineButOpen.setVisibility(View.GONE);
            lineSeltavoList.setVisibility(View.VISIBLE);
            if(list_num > 0){
                lineSeltavoZwList.setVisibility(View.GONE);
                recySeltavoList.setVisibility(View.VISIBLE);
            }else{
                lineSeltavoZwList.setVisibility(View.VISIBLE);
                recySeltavoList.setVisibility(View.GONE);
            }
        }else{
            // Not opened: hide the bank name, balance and count, and show the background and open
            // button instead of the list.
            tvBankyesName.setVisibility(View.GONE);
            tvMoneyNum.setVisibility(View.GONE);
            tvSeltavoNum.setVisibility(View.GONE);
            relaNoktBg.setVisibility(View.VISIBLE);
            lineButOpen.setVisibility(View.VISIBLE);
            lineSeltavoList.setVisibility(View.GONE);
        }
    }

    /**
     * Appends six sample bills for i = 1..6. "10-0"+i gives times "10-01" to "10-06", i+"000.00"
     * gives "1000.00" to "6000.00", and the state is "1" for odd i and "0" for even i. It never
     * clears the list, so the caller must clear it first, as initView does.
     */
    public void initData(){
        for (int i = 1;i<7;i++ ){
            billDataBean = new BillDataBean();
            billDataBean.setTime("10-0"+i);
            billDataBean.setBilltype("余额提现");
            billDataBean.setMoney(i+"000.00");
            if(i%2 != 0){
                billDataBean.setState("1");
            }else{
                billDataBean.setState("0");
            }

            list_bill.add( billDataBean);
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.fragment_four_page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the request-401 result, and only when data came back. A code other than
        // "0000" toasts the returned message, while "0000" stays silent.
        if(requestCode == 401 && data != null){
            String code = data.getStringExtra("code");
            String mess = data.getStringExtra("mess");
            if(!code.equals("0000")){
                ToastUtils.showShort(mess);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Created up front for every click, but only the account-opening case fills it in and uses
        // it.
        Intent intent =  new Intent() ;

        switch (v.getId()){
            case R.id.right_view:
                // Taps are ignored while a popup is open, so repeated taps do not stack popups.
                if(img_menu_fale){
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
                    rightView.startAnimation(animation);
                    img_menu_fale = false;
                    // For a menu icon whose bottom edge is at 100 px, y1 = 100*3/2 = 150; x1 is
                    // the full display width.
                    int y1 = rightView.getBottom() * 3 / 2; // 底部 +图片高
                    int x1 = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    showAddPopupWindow(x1, y1);
                }
                break;
            case R.id.tv_ls_addlist:
                ToastUtils.showShort("加一条");
                break;
            case R.id.line_but_open:
                intent.setClass(getActivity(), OpenAccount.class);
                // Starting from the fragment, not its activity, delivers the 401 result to this
                // fragment's onActivityResult.
                Fragment_four_page.this.startActivityForResult(intent, 401);
                break;

            case R.id.tv_but_openlist:
                ToastUtils.showShort("跳转");
                break;
        }
    }

    /**
     * Builds a new popup on each call and anchors it below rightView, with its listeners wired to
     * this call's list view.
     */
    public void showAddPopupWindow(int x, int y) {
        View popView = View.inflate(getActivity(), R.layout.popupwindow_dialog, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);//设置pw为可触摸
        popupWindow.setFocusable(true);//设置pw为可以获取焦点的
        popupWindow.setOutsideTouchable(true);//设置点击pw以外的区域时，pw对象消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); /*解决popwindow 不关闭问题*/

        popListView = (ListView) popView.findViewById(R.id.lv_dialog);
        popListView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
        popListView.setDividerHeight(1);

        // Names and icons are matched by index, so click positions 0, 1 and 2 mean 更换信息, 余额查询 and
        // 余额提现.
        String[] names = {"更换信息","余额查询", "余额提现"};
        PopListViewAdapter adapter = new PopListViewAdapter(getActivity(), names, new int[]{R.mipmap.shimingrezhengxiala,
                R.mipmap.icon_main_show_iden,R.mipmap.icon_main_set});
        popListView.setAdapter(adapter);
        int wid = MyApplication.getAppContext().getScreenWidth(getActivity());
        MyApplication.getAppContext().getScreenHeight(getActivity());
        // Horizontal offset from rightView: a screen width of 1080 gives popWidth =
        // (int)(1080*0.8) = 864.
        int popWidth = (int) (wid * 0.8);
        popupWindow.showAsDropDown(rightView, popWidth, 0);
        // Whether the popup closes by an item tap or an outside touch, this plays the reverse
        // rotation and re-enables the menu button.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotates_anim);
                rightView.startAnimation(animation);
                img_menu_fale = true;
            }
        });
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first runs onDismiss, restoring the icon and flag before the chosen
                // screen starts.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), SelectVertifyMethodActivity.class);
                    startActivity(intent);
                } else if (position == 1){
                    // A stored value equal to "9999", the fallback given here, only shows a
                    // real-name prompt. Any other value is passed to IdentityActivity under the
                    // key "data".
                    String eidCode =  MyUtil.getstrPrefarence(getActivity(),"eidcode","9999");
                    if(eidCode.equals("9999")){
                        ToastUtils.showShort("请先进行实名认证");
                    }else {
                        Intent intent = new Intent(getActivity(), IdentityActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("data", eidCode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (position == 2){
                    Intent intent = new Intent(getActivity(), IdentityList.class);
                    startActivity(intent);
                } else if(position == 3){
                    Digital_Identity_SDK_Helper.getInstance().captureNFCIdForFriend(getActivity());
                } else if (position == 4){
                    Intent intent = new Intent(getActivity(), Bj_Through.class);
                    startActivity(intent);
                } else if (position == 5){
                    String eidcode = MyUtil.getstrPrefarence(getActivity(), "eidcode", "9999");
                    if (eidcode.equals("") || eidcode.equals("9999")) {
                        ToastUtils.showShort("您当前尚未下载证书");
                    } else {
                        /***证书类型，1表示本地证书，其余按云证书处理***/
                        if (MyUtil.getstrPrefarence(getActivity(), "cert_type", "").equals("1")) {
                            /***本地证书更新***/
                            String time = System.currentTimeMillis() + "";
                            // The same millisecond time string feeds both the digest and
                            // VerifyData, so the signature matches the data it is sent with.
                            String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
                            VerifyData verifyData = new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign);
                            Digital_Identity_SDK_Helper.getInstance().faceCheckAndUpdateLocalCert(getActivity(), "12346574251324", verifyData);
                        } else {
                            /***云证书更新***/
                            String ids = MyUtil.getstrPrefarence(getActivity(), "bj_id", "");
                            String time = System.currentTimeMillis() + "";
                            // Built the same way as in the local-certificate branch, with a fresh
                            // time string for this call.
                            String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
                            VerifyData verifyData = new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign);
                            Digital_Identity_SDK_Helper.getInstance().faceCheckAndUpdateCloudyCert(getActivity(), "本人愿意开通数字身份业务,保证申办材料真实无误", ids, verifyData);
                        }
                    }
                }
                // Runs after every item choice and resets the menu icon image whatever action was
                // taken.
                rightView.setImageResource(R.mipmap.menu_open);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the root view from the base class; the returned Unbinder
        // is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared here and must not be used until the next onCreateView binds
        // them again.
        unbinder.unbind();
    }

    @Override
    public Animation onCreateAnimation( int transit, boolean enter, int nextAnim){
        // Becomes true only on an enter animation while false; an exit animation or a second enter
        // sets it false.
        if(enter && !isGetData ){
            isGetData = true;
        }else{
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onPause() {
        super.onPause();
            // Resetting here lets the next enter animation set the flag true again.
            isGetData = false;
    }
}

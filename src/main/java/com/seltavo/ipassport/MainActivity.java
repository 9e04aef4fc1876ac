/*
 * Hosts the main screen: a bottom bar of four tabs, each tied to a fragment inside
 * line_main_fragment, with inactive ones hidden rather than removed. frag_arr keeps the fragments
 * created so far. onClick opens one transaction, hides them all, resets the tab look, then creates
 * or shows the chosen one and commits. index_num records the current tab so onKeyDown and
 * onActivityResult can route Back presses and results to its fragment. initView shows a blocking
 * progress dialog, starts the digital identity SDK and shows the home fragment, while an EasyGuide
 * tour highlights tab C and, when it is dismissed at step 4, switches to it.
 */
package com.seltavo.ipassport;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.digitalidentity_sdk_helper.common.Digital_Identity_SDK_CallBack;
import com.seltavo.digitalidentity_sdk_helper.common.RetCode;
import com.seltavo.ipassport.Base.BaseActivity_notitle;
import com.seltavo.ipassport.MainFragment.Fragment_four_page;
import com.seltavo.ipassport.MainFragment.Fragment_news_page;
import com.seltavo.ipassport.MainFragment.Fragment_one_page;
import com.seltavo.ipassport.MainFragment.Fragment_set_page;
import com.seltavo.ipassport.MainFragment.Fragment_three_page;
import com.seltavo.ipassport.MainFragment.Fragment_two_page;
import com.seltavo.ipassport.MainFragment.page.Fragment_NumGuard_page;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.RequestCode;
import com.seltavo.ipassport.utils.StringUtil;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;
import com.yuyh.library.EasyGuide;
import com.yuyh.library.support.OnStateChangedListener;

public class MainActivity extends BaseActivity_notitle implements View.OnClickListener {
    /**
     * Set in initView, so gotoDigitalPassageGuid, which reads it statically, may only be called
     * after this activity has run initView.
     */
    public static MainActivity mainActivity;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.line_main_fragment)
    LinearLayout lineMainFragment;
    @BindView(R.id.tabbar_img_a)
    ImageView tabbarImgA;
    @BindView(R.id.tabbar_tv_a)
    TextView tabbarTvA;
    @BindView(R.id.line_main_bottom_but_a)
    LinearLayout lineMainBottomButA;
    @BindView(R.id.tabbar_img_b)
    ImageView tabbarImgB;
    @BindView(R.id.tabbar_tv_b)
    TextView tabbarTvB;
    @BindView(R.id.line_main_bottom_but_b)
    LinearLayout lineMainBottomButB;
    @BindView(R.id.tabbar_img_c)
    ImageView tabbarImgC;
    @BindView(R.id.tabbar_tv_c)
    TextView tabbarTvC;
    @BindView(R.id.line_main_bottom_but_c)
    LinearLayout lineMainBottomButC;
    @BindView(R.id.tabbar_img_d)
    ImageView tabbarImgD;
    @BindView(R.id.tabbar_tv_d)
    TextView tabbarTvD;
    @BindView(R.id.line_main_bottom_but_d)
    LinearLayout lineMainBottomButD;
    @BindView(R.id.main_bottom_bar)
    LinearLayout mainBottomBar;
    @BindView(R.id.img_but_eid)
    ImageView imgButEid;
    /**
     * At creation frag_arr copies these references, so later writes into frag_arr slots do not
     * update these fields; only fragment_one_page is assigned before that copy.
     */
    Fragment_one_page fragment_one_page = null;
    Fragment_two_page fragment_two_page = null;
    Fragment_three_page fragment_three_page = null;
    Fragment_four_page fragment_four_page = null;
    Fragment_news_page fragment_news_page = null;
    Fragment_NumGuard_page fragment_numGuard_page = null;
    Fragment_set_page fragment_set_page = null;

    /**
     * Time of the last "press again to exit" toast; starts at 0, so the first Back press always
     * shows the toast.
     */
    public long mExitTime = 0;


    private FragmentManager fm;
    /**
     * Replaced by a new transaction on every tab click; clickDigitalPassage adds to whichever
     * transaction onClick has open, before the commit at the end of onClick.
     */
    public FragmentTransaction ft;
    /**
     * Slot use: 0 news (tab A), 1 home (tab B), 3 settings (tab D), 5 NumGuard (tab C); slots 2
     * and 4 are never filled here and are skipped by the null check in onClick.
     */
    private Fragment[] frag_arr = null;


    private Dialog dialog = null;

    /**
     * Tab codes used by onKeyDown and onActivityResult: 10 = tab A, 2 = tab B, 3 = tab C, 4 = tab D.
     * Tab B is the start value.
     */
    public int index_num = 2;
    private Window window = null;//设置statusbar颜色的  api>21成效


    /**
     * 教程
     */
    private EasyGuide m_easyGuide;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    /**
     * Runs with the views already bound; the order below matters because frag_arr is built from
     * the fields after only fragment_one_page exists.
     */
    @Override
    @SuppressLint("NewApi")
    protected void initView() {

        mainActivity = this;
        window = getWindow();


        // Not cancelable, so Back cannot close it; in this class only dismiss() closes it.
        dialog = Utils.createProgressDialog(this, "数据加载中。。。");
        dialog.setCancelable(false);
        dialog.show();


        Digital_Identity_SDK_Helper.getInstance().enableLog();//开启log
        // The callback only logs the result code and message; nothing here waits for the SDK
        // before going on.
        Digital_Identity_SDK_Helper.getInstance().initKenerSDK(MainActivity.this, new Digital_Identity_SDK_CallBack() {
            @Override
            public void notifyApp(RetCode retCode, String s) {
                LogUtils.e("retCode====" + retCode);
                LogUtils.e("s====" + s);
            }
        });


        lineMainBottomButA.setOnClickListener(this);
        lineMainBottomButB.setOnClickListener(this);
        lineMainBottomButC.setOnClickListener(this);
        lineMainBottomButD.setOnClickListener(this);


        // setStatusBarColor exists only from API 21, hence the version check here and before every
        // other status bar change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.text_bar_color_new));
        }
        // Paints tab B as selected to match the start value of index_num.
        tabbarImgB.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tabbar_bs));
        tabbarTvB.setTextColor(getResources().getColor(R.color.news_color));
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        fragment_one_page = new Fragment_one_page();


        // Only slot 1 is non-null at this point; other slots are filled lazily by onClick and
        // clickDigitalPassage.
        frag_arr = new Fragment[]{fragment_news_page, fragment_one_page, fragment_three_page, fragment_set_page, fragment_four_page, fragment_numGuard_page};
        ft.add(R.id.line_main_fragment, frag_arr[1]);
        ft.show(frag_arr[1]);
        ft.commit();


        // Stores the screen height in the application object for use elsewhere.
        int pm_hei = MyApplication.getAppContext().getScreenHeight(MainActivity.this);
        MyApplication.getAppContext().pm_height = pm_hei;

        // post runs after the first layout pass, so getHeight returns the measured height of the
        // bar spacer rather than 0.
        viewBarAdd.post(new Runnable() {

            @Override
            public void run() {
                // 此处内容执行具体的宽高信息
                int heis = viewBarAdd.getHeight();
                MyApplication.getAppContext().notifi_height = heis;
            }
        });
    }


    /**
     * dialog is created in initView, so this must not be called before it.
     */
    public void dismiss() {
        dialog.dismiss();
    }


    /**
     * Puts all four tabs in the unselected look; onClick then repaints only the chosen tab with
     * its selected icon and color.
     */
    public void resetAllTab() {
        tabbarImgA.setImageResource(R.mipmap.tabbar_img_a);
        tabbarTvA.setTextColor(getResources().getColor(R.color.text_bar_color));

        tabbarImgB.setImageResource(R.mipmap.icon_tabbar_b);
        tabbarTvB.setTextColor(getResources().getColor(R.color.text_bar_color));

        tabbarImgC.setImageResource(R.mipmap.icon_tabbar_c);
        tabbarTvC.setTextColor(getResources().getColor(R.color.text_bar_color));

        tabbarImgD.setImageResource(R.mipmap.icon_tabbar_d);
        tabbarTvD.setTextColor(getResources().getColor(R.color.text_bar_color));
    }

    /**
     * Handles Back on key down. On tab A and tab C the fragment's web page goes back first if
     * web_goback reports it could; otherwise, and on the remaining tabs, a two-press exit applies:
     * a press more than 2000 ms after the last toast shows the toast again and stamps mExitTime, a
     * press within 2000 ms finishes. Example: toast at t=5000; press at 6500 finishes, press at
     * 7500 shows the toast again.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean Is_back;
            if (index_num == 10) {
                // Slot 0 is filled by the same tab A click that sets index_num to 10, so the cast
                // sees a fragment here.
                Fragment_news_page fragment_news_page = (Fragment_news_page) frag_arr[0];
                Is_back = fragment_news_page.web_goback();
                if (!Is_back) {
                    if ((System.currentTimeMillis() - mExitTime) > 2000) {
                        ToastUtils.showShort("再按一次退出" + getResources().getText(R.string.app_name));
                        mExitTime = System.currentTimeMillis();

                    } else {
                        finish();
                    }
                }

            } else if (index_num == 3) {
                // Slot 5 is filled by clickDigitalPassage, which also sets index_num to 3.
                Fragment_NumGuard_page fragment_numGuard_page = (Fragment_NumGuard_page) frag_arr[5];
                Is_back = fragment_numGuard_page.web_goback();
                if (!Is_back) {
                    if ((System.currentTimeMillis() - mExitTime) > 2000) {
                        ToastUtils.showShort("再按一次退出" + getResources().getText(R.string.app_name));
                        mExitTime = System.currentTimeMillis();

                    } else {
                        finish();
                    }
                }

            } else if (index_num == 1) {

                Fragment_one_page fragment_one_page = (Fragment_one_page) frag_arr[1];
                fragment_one_page.web_goback();

            } else {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    ToastUtils.showShort("再按一次退出" + getResources().getText(R.string.app_name));
                    mExitTime = System.currentTimeMillis();

                } else {
                    finish();
                }


            }

            // Consuming the key stops the default Back handling from closing the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * GONE removes the bar from layout, so the fragment area can take its space; VISIBLE restores
     * it.
     */
    public void layoutshow(boolean is_show) {
        if (is_show) {
            mainBottomBar.setVisibility(View.VISIBLE);
        } else {
            mainBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the system does not know, which is
     * turned into false.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {


        // While the guide is showing, taps on tab C are ignored here, so the guide's own switch to
        // tab C only happens after it clears m_isShowGuide.
        if (v.getId() == R.id.line_main_bottom_but_c) {
            if (Fragment_one_page.m_isShowGuide) {
                return;
            }
            // An empty or "9999" eidcode preference is treated as not yet verified: a toast, and
            // the tab shown stays as it is.
            String eids = MyUtil.getstrPrefarence(MainActivity.this, "eidcode", "");
            if (StringUtil.isEmpty(eids) || eids.equals("9999")) {
                ToastUtils.showShort("请先进行实名认证");
                return;
            }
        }
        // A fresh transaction per click: every hide, add and show below goes into it, and the
        // single commit at the end applies them together.
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        resetAllTab();
        // Hiding every created fragment first means only the one shown in the switch stays
        // visible.
        for (int i = 0; i < frag_arr.length; i++) {

            if (frag_arr[i] != null) {

                ft.hide(frag_arr[i]);
            }
        }


        switch (v.getId()) {

            case R.id.line_main_bottom_but_a:
                index_num = 10;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(R.color.news_color));
                }
                //设置mainFragment显示字样
                tabbarImgA.setImageResource(R.mipmap.tabbar_img_as);
                tabbarTvA.setTextColor(getResources().getColor(R.color.news_color));


                // Created on first use; adding then hiding puts it in the same state as the
                // already created fragments before the show that follows in the same transaction.
                if (frag_arr[0] == null) {
                    frag_arr[0] = new Fragment_news_page();
                    ft.add(R.id.line_main_fragment, frag_arr[0]);
                    ft.hide(frag_arr[0]);

                }
                ft.show(frag_arr[0]);


                break;

            case R.id.line_main_bottom_but_b://首页
                index_num = 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(R.color.text_bar_color_new));
                }
                tabbarImgB.setImageResource(R.mipmap.icon_tabbar_bs);
                tabbarTvB.setTextColor(getResources().getColor(R.color.news_color));


                if (frag_arr[1] == null) {
                    frag_arr[1] = new Fragment_one_page();
                    ft.add(R.id.line_main_fragment, frag_arr[1]);
                    ft.hide(frag_arr[1]);

                }
                ft.show(frag_arr[1]);

                break;


            case R.id.line_main_bottom_but_c:
                clickDigitalPassage();
                break;

            case R.id.line_main_bottom_but_d:
                index_num = 4;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(R.color.text_bar_color_new));
                }
                tabbarImgD.setImageResource(R.mipmap.icon_tabbar_ds);
                tabbarTvD.setTextColor(getResources().getColor(R.color.news_color));

                // The app-wide Is_dx flag forces a new settings fragment: the old one is removed,
                // a new one is added, and the flag is cleared so the next click of tab D reuses
                // it.
                if (MyApplication.getAppContext().Is_dx) {
                    MyApplication.getAppContext().Is_dx = false;
                    if (frag_arr[3] != null) {
                        ft.remove(frag_arr[3]);
                    }
                    frag_arr[3] = new Fragment_set_page();
                    ft.add(R.id.line_main_fragment, frag_arr[3]);
                    ft.hide(frag_arr[3]);

                } else {
                    if (frag_arr[3] == null) {
                        frag_arr[3] = new Fragment_set_page();
                        ft.add(R.id.line_main_fragment, frag_arr[3]);
                        ft.hide(frag_arr[3]);
                    } else {
                        // Keeps the field pointing at the reused fragment in slot 3.
                        fragment_set_page = (Fragment_set_page) frag_arr[3];
                    }
                }

                ft.show(frag_arr[3]);
                break;
            default:
                break;
        }
        // Tab C returns early before this line when the guard fails, so no transaction is begun in
        // that case.
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.e("onActivityResult-requestCode->" + requestCode);
        LogUtils.e("onActivityResult-resultCode->" + resultCode);

        // The result goes to the fragment of the current tab. On other tabs only the photo request
        // codes (camera, album, crop) reach slot 1, which is always set since initView.
        if (index_num == 2) {
            Fragment_one_page fragment_one_page = (Fragment_one_page) frag_arr[1];
            fragment_one_page.onActivityResult(requestCode, resultCode, data);
        } else if (index_num == 3) {
            Fragment_NumGuard_page fragment_numGuard_page = (Fragment_NumGuard_page) frag_arr[5];
            fragment_numGuard_page.onActivityResult(requestCode, resultCode, data);
        } else {
            // Tabs A and D fall here; results with other request codes are dropped.
            if (requestCode == RequestCode.PHOTO_PICKED_FROM_FILE || requestCode == RequestCode.CROP_PICTURE || requestCode == RequestCode.PHOTO_PICKED_FROM_CAMERA) {
                Fragment_one_page fragment_one_page = (Fragment_one_page) frag_arr[1];
                fragment_one_page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind looks the ids up in the activity's content view, so it only works once the layout
        // has been set.
        ButterKnife.bind(this);

    }


    /**
     * Must run inside onClick, after the hides and before the commit, since it adds to the shared
     * ft.
     */
    private void clickDigitalPassage() {
        index_num = 3;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.title_bar_color));
        }

        tabbarImgC.setImageResource(R.mipmap.icon_tabbar_cs);
        tabbarTvC.setTextColor(getResources().getColor(R.color.news_color));
        // When the app-wide Is_scht flag is set, a new NumGuard fragment is put in slot 5 and the
        // flag is cleared, so only the next tab C click after the flag is set builds a new one.
        if (MyApplication.getAppContext().Is_scht) {
            MyApplication.getAppContext().Is_scht = false;
            frag_arr[5] = new Fragment_NumGuard_page();
            ft.add(R.id.line_main_fragment, frag_arr[5]);
            ft.hide(frag_arr[5]);
            ft.show(frag_arr[5]);
        } else {

            if (frag_arr[5] == null) {
                frag_arr[5] = new Fragment_NumGuard_page();
                ft.add(R.id.line_main_fragment, frag_arr[5]);
                ft.hide(frag_arr[5]);
            }

            ft.show(frag_arr[5]);
        }
    }


    /**
     * Does nothing unless the guide is active; the tip marks step 4 of the tour.
     */
    public static void gotoDigitalPassageGuid() {//新手引导：高亮第三个底部按钮
        if (Fragment_one_page.m_isShowGuide) {
            View guidView = mainActivity.lineMainBottomButC;
            mainActivity.showGuidView(guidView, "④ 进入大厅办事");
        }
    }

    /**
     * 显示新手引导tipsView
     *
     * @param view 高亮view
     * @param tip  提示
     */
    private void showGuidView(View view, String tip) {

        // The tip is placed four view heights above the highlighted view's top edge on screen: a
        // button at y=1800 with height 120 puts the tip at y=1320.
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        View tipsView = createTipsView(tip);
        // An earlier guide is dismissed before the reference is replaced, so only one is shown.
        if (m_easyGuide != null && m_easyGuide.isShowing()) {
            m_easyGuide.dismiss();
        }
        m_easyGuide = new EasyGuide.Builder(this)
                .addHightArea(view, 1)
                .addView(tipsView, 0, loc[1] - view.getHeight() * 4, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
                .performViewClick(true)
                .dismissAnyWhere(false)
                .build();

        m_easyGuide.setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onShow() {
                LogUtils.e("#######guidView onShow()#######");
            }

            @Override
            public void onDismiss() {
                LogUtils.e("#######guidView onDismiss()#######");
                LogUtils.e("#######m_guidStep#######" + Fragment_one_page.m_guidStep);
                // Only at step 4 does dismissal advance the tour: the step goes to 5, the flag is
                // cleared first so onClick's tab C guard lets the call through, then tab C is
                // selected as if tapped.
                if (Fragment_one_page.m_guidStep == 4) {
                    Fragment_one_page.m_guidStep++;
                    Fragment_one_page.m_isShowGuide = false;
                    onClick(lineMainBottomButC);
                }
            }

            @Override
            public void onHeightlightViewClick(View v) {
                LogUtils.e("#######onHeightlightViewClick#######", "点击了view：" + v.getId());
            }
        });
        m_easyGuide.show();
    }

    /**
     * Builds the tip shown by showGuidView; inflating with a null parent is fine here because
     * showGuidView passes its own layout params.
     */
    private View createTipsView(String tip) {
        View view = LayoutInflater.from(this).inflate(R.layout.tips_view, null);
        ImageView ivIndicate = (ImageView) view.findViewById(R.id.iv_indicate);
        // INVISIBLE hides the indicator but keeps its space in the tip layout.
        ivIndicate.setVisibility(View.INVISIBLE);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvTip.setText(tip);
        ImageView ivIsee = (ImageView) view.findViewById(R.id.ivIsee);
        ivIsee.setOnClickListener(new View.OnClickListener() {//我知道了
            @Override
            public void onClick(View v) {
                // Dismissing here triggers the onDismiss listener set in showGuidView.
                if (m_easyGuide != null) {
                    m_easyGuide.dismiss();
                }
            }
        });
        return view;
    }

    private View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.e("#######GuidView-OnClickListener#######", "点击了view：" + v.getId());
        }
    };
}

/*
 * Region-choice screen driven by device location. initView seeds the "UserArea" preference with a
 * space and starts an AMap location client. The client's listener fills the location labels, sets
 * the service-center counts and decides whether row A may open Register_Circles, which it may only
 * for Beijing Miyun. Row C stores is_show_one = "1" and opens CityChooseActivity. On a later
 * resume, that flag plus a "UserArea" value containing 密云 opens Register_Circles once, after the
 * flag is set back to "0".
 */
package com.seltavo.ipassport.Eid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.seltavo.ipassport.Base.BaseActivity;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.ToastUtils;

/**
 * 个人:eid 登陆界面区域选择
 * 功能：获取当前位置
 */
public class EidActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_view)
    ImageView rightView;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.line_address_eid_a)
    LinearLayout lineAddressEidA;
    @BindView(R.id.line_address_eid_b)
    LinearLayout lineAddressEidB;
    @BindView(R.id.line_address_eid_c)
    LinearLayout lineAddressEidC;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @BindView(R.id.tv_zwzx_a)
    TextView tvZwzxA;
    @BindView(R.id.tv_address_eid_b)
    TextView tvAddressEidB;
    @BindView(R.id.tv_zwzx_b)
    TextView tvZwzxB;

    /**
     * The client is built in InitLocation and released in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;

    private String province = "";
    private String city = "";
    private String district = "";

    private String addre = "";

    /**
     * True until the first successful fix, so addre is recorded only once per screen.
     */
    private boolean tv_fale = true;

    private String is_show_one = "";
    /**
     * Stays 0 through the first onResume, so the preference check runs only when returning to an
     * already shown screen.
     */
    private int resumed = 0;

    /**
     * Set by each successful fix; it decides what tapping row A does.
     */
    private boolean line_Is_but = false;

    /**
     * Set by InitLocation before the client starts; onResume requires it before acting on the
     * chosen area.
     */
    private boolean Is_Location = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_eid;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {

        if (resumed != 0) {

            // "9999" is the value when the preference was never written.
            is_show_one = MyUtil.getstrPrefarence(this, "is_show_one", "9999");

            if (!is_show_one.equals("9999") || !is_show_one.equals("")) {

                // Only "1", written when row C opens the city picker, leads on here.
                if (is_show_one.equals("1")) {
                    if (Is_Location) {
                        // This local shadows the field. initView seeds UserArea with a single
                        // space, so an unchanged value cannot contain 密云.
                        String addre = MyUtil.getstrPrefarence(this, "UserArea", "");
                        tvChooseAddress.setText(addre);
                        if (addre.contains("密云")) {
                            // The flag drops to "0" before navigating, so a later resume does not
                            // open Register_Circles again.
                            MyUtil.saveStrPreference(this, "is_show_one", "0");
                            ToastUtils.showShort("进入密云政务");
                            Intent intent = new Intent(this, Register_Circles.class);
                            startActivity(intent);
                        }
                    }
                }

            }
        }
        resumed = 1;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        resumed = 0;
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        title.setText("区域选择");
        backHome.setOnClickListener(this);
        lineAddressEidA.setOnClickListener(this);
        lineAddressEidB.setOnClickListener(this);
        lineAddressEidC.setOnClickListener(this);

        // Clears any area left from an earlier visit, so a stale value cannot trigger the 密云 check
        // on return.
        MyUtil.saveStrPreference(this, "UserArea", " ");
        //实名认证通过后得到数据进行提示
        String eidcode = MyUtil.getstrPrefarence(this, "eidcode", "9999");
        // Missing or empty eidcode shows a prompt for real-name verification; otherwise the stored
        // "issued" text is shown.
        if (eidcode.equals("9999") || eidcode.equals("")) {
            tvAddressEidB.setText("请进行实名认证");
        } else {
            tvAddressEidB.setText(MyUtil.getstrPrefarence(this, "issued", ""));
        }

        //当地区选择为密云区才进入密云区政务界面
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // AMap reports success with error code 0; any other code goes to the else
                    // branch.
                    if (amapLocation.getErrorCode() == 0) {
                        LogUtils.e("当前位置：" + amapLocation.getAddress() + "   " + amapLocation.getLatitude() + "    " + amapLocation.getLongitude());
                        //定位成功回调信息，设置相关消息
                        province = amapLocation.getProvince();//省信息
                        city = amapLocation.getCity();//城市信息
                        district = amapLocation.getDistrict();//城区信息
                        tvLocation.setText(city + " " + district);

                        // Exact match on the joined parts, e.g. city "北京市" plus district "密云区".
                        if ((city + district).equals("北京市密云区")) {
                            line_Is_but = true;
                            tvZwzxA.setText("区级政务中心 1个");
                            tvZwzxB.setText("镇街级政务中心 5个");
                        } else {
                            line_Is_but = false;
                            tvZwzxA.setText("区级政务中心 0个");
                            tvZwzxB.setText("镇街级政务中心 0个");
                        }

                        // Drops the last character of each part, so "北京市", "北京市", "密云区" gives
                        // "北京（市）北京（市）密云（区）". An empty part is kept as it is.
                        String str_a = province.isEmpty() ? province : province.substring(0, province.length() - 1);
                        String str_b = city.isEmpty() ? city : city.substring(0, city.length() - 1);
                        String str_c = district.isEmpty() ? district : district.substring(0, district.length() - 1);
                        String Choose_str;
                        // Beijing's province part gets the 市 label; every other province gets 省.
                        if (str_a.equals("北京")) {
                            Choose_str = str_a + "（市）" + str_b + "（市）" + str_c + "（区）";
                        } else {
                            Choose_str = str_a + "（省）" + str_b + "（市）" + str_c + "（区）";
                        }

                        tvChooseAddress.setText(Choose_str);

                        if (tv_fale) {
                            addre = amapLocation.getProvince() + "  " + amapLocation.getCity() + "  " + amapLocation.getDistrict();
                            LogUtils.e("当前位置：" + addre);
                            tv_fale = false;
                        }
                        // Both branches stop the client. The continuous mode set in
                        // getDefaultOption therefore ends after the first non-null callback.
                        mLocationClient.stopLocation();//停止定位
                    } else {
                        mLocationClient.stopLocation();
                    }
                }
            }
        };

        InitLocation();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_home:
                finish();
                break;
            case R.id.line_address_eid_a:
                if (line_Is_but) {
                    ToastUtils.showShort("进入密云政务");
                    Intent intent_a = new Intent(this, Register_Circles.class);
                    startActivity(intent_a);
                } else {
                    ToastUtils.showShort("当前地区暂无服务,请选择北京-密云区");
                }

                break;
            case R.id.line_address_eid_b:
                ToastUtils.showShort("当前地区暂无服务");
                break;
            case R.id.line_address_eid_c:
                // Read back in onResume when this screen returns from the picker.
                MyUtil.saveStrPreference(this, "is_show_one", "1");
                Intent intent = new Intent(this, CityChooseActivity.class);
                // The current location label is passed as "addres"; CityChooseActivity shows it as
                // the selected area.
                intent.putExtra("addres", tvLocation.getText().toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * 初始化定位
     */
    public void InitLocation() {
        // Set before the client starts, so it is true whenever a location was requested.
        Is_Location = true;
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationClient.setLocationOption(getDefaultOption());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.startLocation();
    }

    /**
     * 默认的定位参数
     */
    public AMapLocationClientOption getDefaultOption() {
        // Each call builds a new option object and also stores it in mLocationOption.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mLocationOption.setOnceLocation(false);//设置为持续定位
        // The interval is in milliseconds, so 2000 means a fix every 2 seconds while running.
        mLocationOption.setInterval(2000);//设置定位间隔为2秒
        mLocationOption.setNeedAddress(true);//设置返回逆地理地址信息
        mLocationOption.setHttpTimeOut(20000);//设置网络请求超时时间为20秒
        mLocationOption.setLocationCacheEnable(false); //不使用缓存定位
        return mLocationOption;
    }
}

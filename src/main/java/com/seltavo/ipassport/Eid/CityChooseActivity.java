/*
 * Shows the states of a country and opens a city picker for the tapped one. A progress dialog goes
 * up first, and then a worker thread walks the R.xml.locist XML. That walk builds state lists
 * keyed by country and city lists keyed by state, stored both locally and in the Addres_Bean
 * singleton. When the walk ends, LOADEND is posted to a main-thread Handler, which dismisses the
 * dialog and lists the first country's states. A row tap looks up that state's cities in the
 * singleton and passes them to SecondCityActivity. The label text comes from the "addres" intent
 * extra.
 */
package com.seltavo.ipassport.Eid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.ipassport.Base.BaseActivity;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.OpenListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 个人:区域选择
 */
public class CityChooseActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_view)
    ImageView rightView;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.mess_city_list)
    OpenListView messCityList;
    @BindView(R.id.text_dialog_ts)
    TextView textDialogTs;
    @BindView(R.id.address_scrll)
    ScrollView addressScrll;
    @BindView(R.id.text_city_select_dq)
    TextView textCitySelectDq;
    @BindView(R.id.city_select)
    RelativeLayout citySelect;


    /**
     * Message code for "parsing finished". As 0, it is also the default what of a fresh Message.
     */
    private int LOADEND = 0;
    private ArrayList<String> list_countrys = new ArrayList<>();
    private ArrayList<String> list_citys = new ArrayList<>();
    private ArrayList<String> list_regions = new ArrayList<>();
    /**
     * Country name to the list of its State names, filled at each CountryRegion end tag.
     */
    private Map<String,ArrayList<String>> map_citys = new HashMap<>();
    /**
     * State name to its City names, or country name to them when the State tag had no attributes.
     */
    private Map<String,ArrayList<String>> map_regions = new HashMap<>();
    private ArrayList<String> srt_citys = new ArrayList<>();
    /**
     * Parser state shared across events of the one walk. country holds the latest CountryRegion
     * name.
     */
    private String country="";
    private String city_cs = "";
    /**
     * Name of the current State until its end tag, where it is reset to "". An empty value means
     * the State carried no attributes.
     */
    private String city_fals = "";
    private String str_select = "";

    /**
     * Rows shown in messCityList. It is only assigned once loading finishes, and the item click
     * indexes into it.
     */
    private ArrayList<String> listes;

    private ArrayList<String> list_arres = new ArrayList<>();

    private Dialog progressDialog;

    Addres_Bean addres_bean;

    /**
     * Set to the latest instance in initView and cleared when that instance is destroyed.
     */
    static Activity CityChooseActivity_2;
    @Override
    protected int getLayout() {
        return R.layout.activity_city_choose;
    }
    @Override
    protected void initView() {
        title.setText("地区");
        backHome.setOnClickListener(this);
        CityChooseActivity_2 = this;
        addres_bean = Addres_Bean.getInstans();
        // The dialog is shown before parsing starts and dismissed by the handler when LOADEND
        // arrives.
        dialog();

        str_select = getIntent().getStringExtra("addres");
        textCitySelectDq.setText(str_select);

        Loaddata();

        messCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(CityChooseActivity.this, SecondCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type","s");
                bundle.putString("countrys",listes.get(position));
                bundle.putString("country",listes.get(position));
                System.out.println("===="+addres_bean.getMapsh().size());
                // The key is the tapped state name, the same key setMaps received at that State's
                // end tag, so the list holds its City names.
                list_arres = addres_bean.getMapsh().get(listes.get(position));
                for (int i=0;i<list_arres.size();i++){
                    System.out.println("=="+list_arres.get(i));
                    
                }
                bundle.putStringArrayList("sec_city", list_arres);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Only the instance that set the reference, and only when it is really finishing, clears
        // it. A newer instance that registered itself keeps its entry.
        if (CityChooseActivity_2 == this && isFinishing()) {
            CityChooseActivity_2 = null;
        }
        super.onDestroy();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_home:
                finish();
                break;
        }
    }

    /**
     * Built as a field initializer on the main thread, so handleMessage runs there and may touch
     * views after the worker finishes.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==LOADEND){

                progressDialog.dismiss();

                listes = new ArrayList<>();
                // Shows the states of the first CountryRegion in document order. The list from
                // map_citys replaces the fresh list created just above.
                listes = map_citys.get(list_countrys.get(0));
                messCityList.setAdapter(new CityListAdapter(CityChooseActivity.this, listes));
                addressScrll.smoothScrollTo(0, 20);

            }
        }
    };

    public void Loaddata(){
        new Thread(){
            @Override
            public void run() {
                // Parsing runs off the main thread. The maps written here are only read by the UI
                // after the LOADEND message is handled.
                XmlResourceParser xmlParser = getResources().getXml(R.xml.locist);
                try {
                    int nEventType = xmlParser.getEventType();  //得到节点的类型
                    while (nEventType != XmlPullParser.END_DOCUMENT){//判断解析是否结束了
                        switch (nEventType){
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG: //如果是开始标签就判断该节点的名字
                                if (xmlParser.getName().equals("CountryRegion")) {
                                    // The attribute at index 1 is taken as the name. Concatenating
                                    // with "" turns a null value into the text "null".
                                    country = "" + xmlParser.getAttributeValue(1);
                                    list_countrys.add(country);
                                }

                                if ("State".equals(xmlParser.getName())) {
                                    // A State without attributes leaves city_fals empty, so its
                                    // cities are later filed under the country name.
                                    if (xmlParser.getAttributeCount()!=0){
                                        city_cs = ""+xmlParser.getAttributeValue(1);
                                        city_fals = city_cs;
                                        list_citys.add(city_cs);
                                    }

                                }
                                if ("City".equals(xmlParser.getName())) {
                                    if (xmlParser.getAttributeCount()!=0){
                                        list_regions.add(xmlParser.getAttributeValue(1));
                                    }

                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (xmlParser.getName().equals("State")) {
                                    // Example: a CountryRegion whose State tag has no attributes
                                    // gets its City names stored under the country key. A named
                                    // State instead stores them under its own name.
                                    if (city_fals.equals("")){
                                        addres_bean.setMaps(country,list_regions);
                                        map_regions.put(country, list_regions);
                                    }else{
                                        addres_bean.setMaps(city_fals,list_regions);
                                        map_regions.put(city_fals, list_regions);
                                        // Reset so the next State defaults to the country key
                                        // unless it sets its own name.
                                        city_fals ="";
                                    }

                                    for (int i=0;i<list_regions.size();i++){
                                    }
                                    // A new list is made instead of clearing, because the old list
                                    // object is now referenced by both maps.
                                    list_regions = new ArrayList<String>();
                                }
                                if (xmlParser.getName().equals("CountryRegion")) {
                                    // Stores every State name collected since the last
                                    // CountryRegion ended, then starts a fresh list for the next
                                    // country.
                                    map_citys.put(country, list_citys);
                                    list_citys = new ArrayList<String>();
                                }
                                break;
                        }
                        nEventType = xmlParser.next();
                    }

                    // Sent only after the whole document is read. An exception jumps past this to
                    // the catch blocks.
                    Message msg = Message.obtain();
                    msg.what = LOADEND;
                    handler.sendMessage(msg);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the parser on every path, success or exception.
                    xmlParser.close();
                }

                super.run();
            }
        }.start();
    }

    public void dialog(){
        progressDialog = new Dialog(this,R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progess_dailog);
        // Cancelable, so the back key can dismiss the dialog before loading finishes.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
        TextView textView = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        textView.setText("加载中...");
    }
}

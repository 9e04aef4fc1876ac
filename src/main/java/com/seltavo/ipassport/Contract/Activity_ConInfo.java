/*
 * Downloads two PDFs, a certificate and the contract text, into the app cache and shows them one
 * at a time in a fragment container, switched by two tab buttons. initView picks where the two
 * remote URIs come from using the "page_type" extra: "1" asks SignDataA_R for them by file_num,
 * and "2" reads them from the intent. Then downLoadFile runs twice in a row. info_num decides
 * whether a finished download is the first or the second. The local paths, the two is_show flags
 * and the shared progress dialog are read later by onClick when it swaps the fragments.
 */
package com.seltavo.ipassport.Contract;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavo.ipassport.Base.BaseActivity;
import com.seltavo.ipassport.Contract.Fragment.Fragment_file_a;
import com.seltavo.ipassport.Contract.Fragment.Fragment_file_b;
import com.seltavo.ipassport.Contract.utils.DownloadUtil;
import com.seltavo.ipassport.Contract.utils.FileUtil;
import com.seltavo.ipassport.Contract.utils.RxUtils;
import com.seltavo.ipassport.Mvp.Bean.SignDataBean_b;
import com.seltavo.ipassport.Mvp.OnFinishListener;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.ToastUtils;
import com.seltavo.ipassport.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;

public class Activity_ConInfo extends BaseActivity implements View.OnClickListener {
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
    @BindView(R.id.line_coninfo_fragment)
    LinearLayout lineConinfoFragment;
    @BindView(R.id.tv_info_but_left)
    TextView tvInfoButLeft;
    @BindView(R.id.line_info_but_left)
    LinearLayout lineInfoButLeft;
    @BindView(R.id.tv_info_but_right)
    TextView tvInfoButRight;
    @BindView(R.id.line_info_but_right)
    LinearLayout lineInfoButRight;
    /**
     * Saves remote files into the cache directory and reports through
     * DownloadUtil.OnDownloadListener callbacks.
     */
    DownloadUtil downloadUtil;
    private FragmentManager fm;
    private Fragment_file_a fragment_file_a = new Fragment_file_a();
    private Fragment_file_b fragment_file_b = new Fragment_file_b();
    /**
     * True when fragment a is the one on screen. Both flags start true, so neither tab reacts
     * until the download chain sets is_show_b to false after showing fragment a.
     */
    private boolean is_show_a = true;
    private boolean is_show_b = true;
    /**
     * Remote URI of the certificate, set from the query result or from the "url_one" extra.
     * onClick only checks it for emptiness.
     */
    private String img_path_one = "";
    /**
     * Remote URI of the contract text, from the query result or from the "url_two" extra.
     */
    private String img_path_two = "";
    private String file_num = "";
    /**
     * One progress dialog shared by the query callback, the download failure path and the final
     * download step, each of which may dismiss it.
     */
    private Dialog dialog = null;
    /**
     * Either "1" (query by file_num) or "2" (URLs passed in). Any other value loads nothing.
     */
    private String page_type = "";

    private String officeUrl = "";
    /**
     * Cache file names. A second download under the same name is saved to the same cache location.
     */
    private String officeSaveName_a = "seltavo_file_aa.pdf";
    private String officeSaveName_b = "seltavo_file_bb.pdf";
    /**
     * Local paths of the downloaded files, stored as File.toString(). These are what the fragments
     * get under "URL", not the remote URIs.
     */
    private String off_file_path_a = "";
    private String off_file_path_b = "";
    /**
     * Counts which download is in flight: 1 for the certificate, 2 for the contract text.
     */
    private int info_num = 0;

    @Override
    protected void initView() {
        title.setText("存证证书");
        backHome.setOnClickListener(this);
        lineInfoButLeft.setOnClickListener(this);
        lineInfoButRight.setOnClickListener(this);
        downloadUtil = DownloadUtil.get();
        // Must be 1 before the first downLoadFile call so that its result is stored as file a and
        // the second download is started.
        info_num =1;

        fm = getSupportFragmentManager();
        page_type = getIntent().getStringExtra("page_type");
        // Arrives from the contract list with file_num holding the item's czNonce.
        if (page_type.equals("1")){
            file_num = getIntent().getStringExtra("file_num");
            dialog = Utils.createProgressDialog(Activity_ConInfo.this, "数据加载中。。。");
            dialog.setCancelable(false);
            dialog.show();
            SignDataA signDataA =new SignDataA_R();
            signDataA.query_data_info(file_num, new OnFinishListener<SignDataBean_b>() {
                @Override
                public void success(SignDataBean_b data) {
                    img_path_one = data.getCert_uri();
                    img_path_two = data.getFile_uri();
                    // Only the first file is started here. The second is chained from the
                    // subscriber in downLoadFile, so the dialog stays open until both have
                    // finished.
                    downLoadFile(img_path_one, officeSaveName_a);
                }
                @Override
                public void onError(String errMsg) {
                    // On a failed query no download follows, so the dialog is closed here.
                    dialog.dismiss();
                    ToastUtils.showShort(errMsg);
                }
            });
        }else if (page_type.equals("2")) {
            img_path_one = getIntent().getStringExtra("url_one");
            img_path_two = getIntent().getStringExtra("url_two");
            if (info_num == 1){
                dialog = Utils.createProgressDialog(Activity_ConInfo.this, "数据加载中。。。");
                dialog.setCancelable(false);
                dialog.show();
                downLoadFile(img_path_one, officeSaveName_a);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_home:
                finish();
                break;
            case R.id.line_info_but_left:
                title.setText("存证证书");
                // The tab colours change before the URI check, so with an empty URI the tab looks
                // selected but the old fragment stays and only a toast appears.
                if (!is_show_a) {
                    lineInfoButLeft.setBackgroundResource(R.drawable.add_fri_but_d);
                    tvInfoButLeft.setTextColor(getResources().getColor(R.color.white));
                    lineInfoButRight.setBackgroundResource(R.drawable.add_fri_but_e);
                    tvInfoButRight.setTextColor(getResources().getColor(R.color.title_seven));

                    if (!TextUtils.isEmpty(img_path_one)) {
                        is_show_a = true;
                        is_show_b = false;
                        Bundle bundle = new Bundle();
                        // Passes the local cached path. If the download chain has not finished,
                        // this is still the empty string.
                        bundle.putString("URL", off_file_path_a);
                        fragment_file_a.setArguments(bundle);
                        fm.beginTransaction().replace(R.id.line_coninfo_fragment, fragment_file_a).commit();
                    }else {
                        Toast.makeText(this,"文件签名成功",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.line_info_but_right:
                title.setText("合同原文");
                if (!is_show_b) {
                    lineInfoButRight.setBackgroundResource(R.drawable.add_fri_but_d);
                    tvInfoButRight.setTextColor(getResources().getColor(R.color.white));
                    lineInfoButLeft.setBackgroundResource(R.drawable.add_fri_but_e);
                    tvInfoButLeft.setTextColor(getResources().getColor(R.color.title_seven));

                    // The same rule as the left tab, but using img_path_two and off_file_path_b.
                    if (!TextUtils.isEmpty(img_path_two)) {
                        is_show_a = false;
                        is_show_b = true;
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", off_file_path_b);
                        fragment_file_b.setArguments(bundle);
                        fm.beginTransaction().replace(R.id.line_coninfo_fragment, fragment_file_b).commit();
                    }else {
                        Toast.makeText(this,"文件签名成功",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_coninfo;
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


    /**
     * Saves url into the app cache path under name and emits one FileVo when it succeeds. A failed
     * download emits nothing, so the chain does not go on; it closes the dialog and says so.
     */
    private void downLoadFile(final String url, final String name) {
        Observable.create(new ObservableOnSubscribe<FileVo>() {

            @Override
            public void subscribe(final ObservableEmitter<FileVo> e) {
                final FileVo fileVo = new FileVo();
                // Both files go to the same cache directory and differ only by name.
                String path = FileUtil.getCachePath(Activity_ConInfo.this);
                System.out.println("当前下载1地址===="+path);
                downloadUtil.download(url, path, name, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        fileVo.setFile(file);
                        // Emits once and completes, so each call to downLoadFile delivers at most
                        // one FileVo to its subscriber.
                        e.onNext(fileVo);
                        e.onComplete();
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Log.d("当前下载的进度", progress + "");
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        // Posts to the UI thread so that the dialog and toast are handled there.
                        // Because nothing is emitted, the chain stops and info_num keeps its
                        // value.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                ToastUtils.showShort("文件下载失败");
                            }
                        });
                    }
                });
            }
        }).compose(RxUtils.<FileVo>schedulersTransformer()).subscribe(new Consumer<FileVo>() {
            @Override
            public void accept(FileVo fileVo) {
                LogUtils.e("第" + info_num + "文件地址===="+fileVo.getFile());
                // second file done: show the first one
                if (info_num == 2){
                    dialog.dismiss();
                    off_file_path_b = fileVo.getFile().toString();
                    is_show_a = true;
                    // Setting is_show_b to false is what makes the right tab clickable. For
                    // example, after both downloads is_show_a is true and is_show_b is false, so
                    // tapping the right tab shows off_file_path_b.
                    is_show_b = false;
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", off_file_path_a);
                    fragment_file_a.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.line_coninfo_fragment, fragment_file_a).commit();
                }
                // first file done: go on with the second one
                if (info_num == 1){
                    off_file_path_a = fileVo.getFile().toString();
                    // Set before the next call so that the second emission runs the info_num == 2
                    // branch. The certificate's path is already kept in off_file_path_a at this
                    // point.
                    info_num = 2;
                    downLoadFile(img_path_two, officeSaveName_b);
                }
            }
        });
    }
}

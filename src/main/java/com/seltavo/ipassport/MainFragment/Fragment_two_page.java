/*
 * Shows a stored identity credential as a page-curl booklet with a cover, a first page of
 * certificate details or a placeholder stamp, and a second page of the holder's ID data. The three
 * page layouts are inflated off-screen in initView and filled from string preferences on each
 * resume. getViewBitmap then renders them to screen-sized bitmaps, which go through mBitmapIds and
 * PageProvider to a CurlView. The current page index is a field shared by the restore step, the
 * curl listener and setCurrentIndex, and it also picks the title text. onResume must fill the
 * views before initPageView snapshots them, because the user sees the bitmaps and not the views.
 */
package com.seltavo.ipassport.MainFragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seltavo.ipassport.Base.BaseFragment;
import com.seltavo.ipassport.MainFragment.page.CurlPage;
import com.seltavo.ipassport.MainFragment.page.CurlView;
import com.seltavo.ipassport.MyApplication;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.GetDateTime;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.StringUtil;
import com.github.shenyuanqing.zxingsimplify.zxing.encode.CodeCreator;

public class Fragment_two_page extends BaseFragment implements View.OnClickListener {


    private TextView tv_page_nick_name;
    private TextView tv_page_data_issure;
    private TextView tv_page_data_expiry;
    private TextView tv_page_data_institutions;
    private TextView tv_page_mode;
    private TextView tv_page_issuance;
    private TextView tv_page_authority;
    private RelativeLayout rela_page_one_qr;
    private ImageView img_page_one_qr;
    private TextView tv_page_two_name;
    private TextView tv_page_two_age;
    private TextView tv_page_two_sex;
    private TextView tv_page_two_id_card_num;
    private TextView tv_page_two_card_type;
    private TextView tv_page_two_issuance;
    private TextView tv_page_two_expiry_Date;
    private TextView tv_page_two_yz_nick;
    private TextView tv_page_two_yz_time;
    private android.widget.ImageView iv_advator;
    private android.widget.TextView text_id;
    private android.widget.TextView text_time_t;
    private RelativeLayout rl_advator;
    private LinearLayout linearLayout_yz;
    private TextView novertify;


    private String nation;
    private String signingOrganization;
    private String address;
    private String newGender;
    private String userfulLife;
    private LinearLayout line_yz_two;
    private ImageView img_page_two_card_icon;

    // 证件第一页
    private TextView tv_idcard_two_name, tv_idcard_two_sex, tv_idcard_two_nation, tv_idcard_two_year, tv_idcard_two_month, tv_idcard_two_day,
            tv_idcard_two_adress, tv_idcard_two_cardnum, tv_idcard_two_validity, tv_idcard_two_issuing;

    private String originType;
    private LinearLayout yinzhang;
    private ImageView img_page_two_l, img_page_two_r;
    private RelativeLayout rela_page_two_l, rela_page_two_r;
    /**
     * Date helper whose getdate(5) supplies the placeholder stamp time and whose getdate(9) is
     * parsed as an integer for the age calculation on page two.
     */
    private final GetDateTime getDateTime = new GetDateTime();

    /**
     * Page index shown by the curl view; restored in initView, overwritten by the current-index
     * listener and passed back to setCurrentIndex on every resume.
     */
    private int index;
    /**
     * Snapshots of the page layouts; the cover and page two are rendered only while null, page one
     * on every call to initPageView.
     */
    private Bitmap coverBitmap;
    private Bitmap pageOneBitmap, pageTwoBitmap;
    private int width;
    private int height;
    private View coverView;
    private View pageOneView, pageTwoView;
    private View spareView3, spareView4, spareView5, spareView6, spareView7;
    private Bitmap spareBitmap3, spareBitmap4, spareBitmap5, spareBitmap6, spareBitmap7;
    /**
     * Page bitmaps in display order (cover, first page, second page); PageProvider takes both its
     * page count and its page contents from this array, so it is filled before the provider is
     * installed.
     */
    private Bitmap[] mBitmapIds = null;
    /**
     * Device brand read in initView and compared in updatePage, where one brand gets pages with
     * only a front texture.
     */
    private String brand = "";

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.curl)
    CurlView curl;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rela_ipass)
    RelativeLayout relaIpass;
    @BindView(R.id.view_bar_add)
    View viewBarAdd;
    @BindView(R.id.right_view)
    ImageView rightView;

    @Override
    protected void initView() {
        backHome.setVisibility(View.GONE);
        rlTitle.setBackgroundColor(getResources().getColor(R.color.text_bar_color_new));

        title.setText(R.string.home_visa);

        brand = Build.BRAND;

        // Inflated with no parent, so these views never join the window; getViewBitmap gives them
        // their size with exact measure specs instead of container layout params.
        coverView = LayoutInflater.from(getActivity()).inflate(R.layout.page_cover, null);
        pageOneView = LayoutInflater.from(getActivity()).inflate(R.layout.page_one, null);
        pageTwoView = LayoutInflater.from(getActivity()).inflate(R.layout.page_two, null);

        // 第一页
        tv_page_nick_name = (TextView) pageOneView.findViewById(R.id.tv_page_one_nick_name);
        tv_page_data_issure = (TextView) pageOneView.findViewById(R.id.tv_page_one_issure_Date);
        tv_page_data_expiry = (TextView) pageOneView.findViewById(R.id.tv_page_one_expiry_Date);
        tv_page_data_institutions = (TextView) pageOneView.findViewById(R.id.tv_page_one_institutions);
        tv_page_mode = (TextView) pageOneView.findViewById(R.id.tv_page_one_mode);
        tv_page_issuance = (TextView) pageOneView.findViewById(R.id.tv_page_one_Issuance);
        tv_page_authority = (TextView) pageOneView.findViewById(R.id.tv_page_one_authority);
        rela_page_one_qr = (RelativeLayout) pageOneView.findViewById(R.id.rela_page_one_qr);
        img_page_one_qr = (ImageView) pageOneView.findViewById(R.id.img_page_one_qr);
        novertify = (TextView) pageOneView.findViewById(R.id.tv_novertify);
        this.iv_advator = (ImageView)pageOneView. findViewById(R.id.iv_advator);
        this.yinzhang = (LinearLayout)pageOneView. findViewById(R.id.yinzhang);
        this.text_id = (TextView)pageOneView. findViewById(R.id.text_two_id);
        this.text_time_t = (TextView)pageOneView. findViewById(R.id.text_two_time);
        this.rl_advator = (RelativeLayout)pageOneView. findViewById(R.id.rl_advator);
        this.linearLayout_yz = (LinearLayout)pageOneView. findViewById(R.id.yinzhang);
        // Stamp views on page two, used only when cert_level is absent.
        line_yz_two = (LinearLayout) pageTwoView.findViewById(R.id.yinzhang_two);
        tv_page_two_yz_nick = (TextView) pageTwoView.findViewById(R.id.text_two_id_s);
        tv_page_two_yz_time = (TextView) pageTwoView.findViewById(R.id.text_two_time_s);
        // 第二页
        tv_page_two_name = (TextView) pageTwoView.findViewById(R.id.tv_page_two_name);
        tv_page_two_age = (TextView) pageTwoView.findViewById(R.id.tv_page_two_age);
        tv_page_two_sex = (TextView) pageTwoView.findViewById(R.id.tv_page_two_sex);
        tv_page_two_id_card_num = (TextView) pageTwoView.findViewById(R.id.tv_page_two_id_card_num);
        tv_page_two_card_type = (TextView) pageTwoView.findViewById(R.id.tv_page_two_card_type);
        tv_page_two_issuance = (TextView) pageTwoView.findViewById(R.id.tv_page_two_Issuance);
        tv_page_two_expiry_Date = (TextView) pageTwoView.findViewById(R.id.tv_page_two_expiry_Date);

        // 身份证第一页
        tv_idcard_two_name = (TextView) pageTwoView.findViewById(R.id.tv_idcard_two_name);
        tv_idcard_two_sex = (TextView) pageTwoView.findViewById(R.id.tv_idcard_two_sex);
        tv_idcard_two_nation = (TextView) pageTwoView.findViewById(R.id.tv_idcard_two_nation);
        tv_idcard_two_year = (TextView) pageTwoView.findViewById(R.id.tv_idcard_two_year);
        tv_idcard_two_month = (TextView) pageTwoView.findViewById(R.id.tv_idcard_two_month);
        tv_idcard_two_day = (TextView) pageTwoView.findViewById(R.id.tv_idcard_two_day);
        tv_idcard_two_adress = (TextView) pageTwoView.findViewById(R.id.tv_idcard_two_adress);
        tv_idcard_two_cardnum = (TextView) pageTwoView.findViewById(R.id.tv_idcard_two_cardnum);
        tv_idcard_two_validity = (TextView) pageTwoView.findViewById(R.id.tv_idcard_two_validity);
        tv_idcard_two_issuing = (TextView) pageTwoView.findViewById(R.id.tv_idcard_two_issuing);

        img_page_two_l = (ImageView) pageTwoView.findViewById(R.id.img_page_two_l);
        img_page_two_r = (ImageView) pageTwoView.findViewById(R.id.img_page_two_r);
        rela_page_two_l = (RelativeLayout) pageTwoView.findViewById(R.id.rela_page_two_l);
        rela_page_two_r = (RelativeLayout) pageTwoView.findViewById(R.id.rela_page_two_r);
        img_page_two_card_icon = (ImageView) pageTwoView.findViewById(R.id.img_page_two_card_icon);

        // Starts on the cover unless the activity retained a value across a configuration change;
        // that value must be an Integer or the cast throws.
        index = 0;
        if (getActivity().getLastNonConfigurationInstance() != null) {
            index = (Integer) getActivity().getLastNonConfigurationInstance();
        }
        // Screen size reused as the exact size of every page snapshot and so of the booklet pages.
        width = MyApplication.getAppContext().getScreenWidth(getActivity());
        height = MyApplication.getAppContext().getScreenHeight(getActivity());
    }

    /**
     * 第一页
     */
    private void setFirstPageDatas() {

        // cert_level comes back as the default 9999 when the preference is absent; that case shows
        // the stamp with a temporary user instead of certificate data.
        String cert_level = MyUtil.getstrPrefarence(getActivity(), "cert_level", "9999");
        if (!cert_level.equals("9999")) {
            yinzhang.setVisibility(View.GONE);
            String nick = MyUtil.getstrPrefarence(getActivity(), "nick", "");
            String created = MyUtil.getstrPrefarence(getActivity(), "created", "");
            String end_time = MyUtil.getstrPrefarence(getActivity(), "modified", "");
            // Expiry is the stored modified value with its first four characters raised by one:
            // for 1234abcdef the text becomes 1235abcdef, anything past index 9 is dropped, and
            // leading zeros vanish (0099 gives 100). The value needs at least ten characters with
            // four leading digits, or substring or parseInt throws.
            String end_times = end_time.substring(4, 10);
            end_time = end_time.substring(0, 4);
            int t = Integer.parseInt(end_time) + 1;
            end_time = t + end_times;
            String AppEidCode = MyUtil.getstrPrefarence(getActivity(), "eidcode", "");
            tv_page_nick_name.setText(nick);
            tv_page_data_issure.setText(created);
            tv_page_data_expiry.setText(end_time);
            tv_page_data_institutions.setText("密云政务大厅");
            tv_page_mode.setText("远程自助");
            tv_page_issuance.setText("公安部第三研究所");
            tv_page_authority.setText("示例认证服务机构");
            Bitmap qrCodeZoomBitmap;
            // Encodes the stored eidcode as a 240 by 240 QR bitmap shown on page one.
            qrCodeZoomBitmap = CodeCreator.createQRCode(AppEidCode, 240, 240, null);
            img_page_one_qr.setImageBitmap(qrCodeZoomBitmap);
            rela_page_one_qr.setVisibility(View.VISIBLE);

        } else {
            // Placeholder case: the stamp shows getdate(5) behind four spaces plus a fixed
            // temporary user label, and the QR block is hidden.
            this.text_time_t.setText("    "+this.getDateTime.getdate(5));
            this.text_id.setText("临时用户名：MDID001");
            this.rela_page_one_qr.setVisibility(View.GONE);
            this.yinzhang.setVisibility(View.VISIBLE);
        }

    }

    private void initPageView() {

        // The cover holds no preference data, so it is rendered once and reused on later resumes.
        if (coverBitmap == null) {
            coverBitmap = getViewBitmap(coverView, width, height);
        }

        // Page one is rendered again on every call because setFirstPageDatas runs just before and
        // may have changed its text.
        pageOneBitmap = getViewBitmap(pageOneView, width, height);

        // 第二页
        if (pageTwoBitmap == null) {
            // Rendered only on the first call, so text written by later setSecondPageDatas calls
            // does not reach the booklet while this bitmap is kept.
            pageTwoBitmap = getViewBitmap(pageTwoView, width, height);
        }

        if (curl != null) {
            // Rebuilt before setPageProvider so the provider reads the freshly rendered page one
            // bitmap.
            mBitmapIds = new Bitmap[]{coverBitmap, pageOneBitmap, pageTwoBitmap};
            curl.setPageProvider(new PageProvider());

            curl.setSizeChangedObserver(new SizeChangedObserver());

            curl.setAllowLastPageCurl(true); // 允许翻到最后一页
            curl.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Reopens the restored or last-seen page once the pages are in place.
            curl.setCurrentIndex(index);
            curl.setOnGetCurrentIndexListener(new CurlView.onGetCurrentIndexListener() {
                @Override
                public void onGetCurrentIndex(int currentIndex) {
                    // Keeps index in step with the curl view so the next resume reopens the same
                    // page.
                    index = currentIndex;
                    // Title changes are posted to the UI thread before the view is touched.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Indexes 2 and above reach the second page, which gets the alternate
                            // title; the cover and first page share the default one.
                            if (index >= 2) {
                                title.setText(R.string.home_visas);
                            } else {
                                title.setText(R.string.home_visa);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * <p>  第二页 </p>
     */
    private void setSecondPageDatas() {
        // Same 9999 default as the first page: with no cert_level only the stamp and temporary
        // user are shown.
        String cert_level = MyUtil.getstrPrefarence(getActivity(), "cert_level", "9999");
        if (!cert_level.equals("9999")) {

            nation = MyUtil.getstrPrefarence(getActivity(), "nation", "9999");
            // When nation is absent or empty, only the summary fields are filled and the ID card
            // face panels are hidden.
            if (nation.equals("9999") || StringUtil.isEmpty(nation)) {
                img_page_two_l.setImageDrawable(getResources().getDrawable(R.mipmap.icon_idcard_img_a));
                img_page_two_r.setImageDrawable(getResources().getDrawable(R.mipmap.icon_idcard_img_b));
                rela_page_two_l.setVisibility(View.GONE);
                rela_page_two_r.setVisibility(View.GONE);
                String userName = MyUtil.getstrPrefarence(getActivity(), "name", "");
                String id_card_num = MyUtil.getstrPrefarence(getActivity(), "idnum", "");
                // Birth year comes from characters 6 to 9 of the ID number, which needs at least
                // 17 characters here for this and the gender check.
                String brithse = id_card_num.substring(6, 10);
                line_yz_two.setVisibility(View.GONE);
                tv_page_two_name.setText(StringUtil.getXMname(userName, 0) + StringUtil.getXMname(userName, 1));
                // 身份证第17位奇偶决定性别
                int a = id_card_num.charAt(16) % 2;
                if (0 == a) {
                    newGender = "女";
                } else {
                    newGender = "男";
                }
                tv_page_two_sex.setText(newGender);
                tv_page_two_id_card_num.setText(StringUtil.getStarIdentityNumber(id_card_num));
                tv_page_two_card_type.setText("身份证");

                // Age counts inclusively as the parsed getdate(9) value minus the birth year plus
                // one, so values 100 and 80 give 21.
                int sta_tiem = Integer.parseInt(this.getDateTime.getdate(9));
                int end_time = Integer.parseInt(brithse);
                int ages = end_time;
                int f = sta_tiem - ages + 1;
                tv_page_two_age.setText(f + "");
            } else {
                // Nation present: the full ID card face is shown on both side panels of page two.
                img_page_two_l.setImageDrawable(getResources().getDrawable(R.mipmap.icon_idcard_img_l));
                img_page_two_r.setImageDrawable(getResources().getDrawable(R.mipmap.icon_idcard_img_r));

                rela_page_two_l.setVisibility(View.VISIBLE);
                rela_page_two_r.setVisibility(View.VISIBLE);

                String userName = MyUtil.getstrPrefarence(getActivity(), "name", "");
                String brithse = MyUtil.getstrPrefarence(getActivity(), "birthday", "");
                String id_card_num = MyUtil.getstrPrefarence(getActivity(), "idnum", "");
                MyUtil.getstrPrefarence(getActivity(), "photo", "");
                nation = MyUtil.getstrPrefarence(getActivity(), "nation", "");
                signingOrganization = MyUtil.getstrPrefarence(getActivity(), "issued", "");
                address = MyUtil.getstrPrefarence(getActivity(), "address", "");
                // Validity joins the two stored bounds with a hyphen, so two missing values give
                // just "-".
                userfulLife = MyUtil.getstrPrefarence(getActivity(), "certexpired_a", "") + "-" + MyUtil.getstrPrefarence(getActivity(), "certexpired_b", "");

                line_yz_two.setVisibility(View.GONE);

                tv_page_two_name.setText(StringUtil.getXMname(userName, 0) + StringUtil.getXMname(userName, 1));
                // 身份证第17位奇偶决定性别
                int a = id_card_num.charAt(16) % 2;
                if (0 == a) {
                    newGender = "女";
                } else {
                    newGender = "男";
                }
                tv_page_two_sex.setText(newGender);
                tv_page_two_id_card_num.setText(StringUtil.getStarIdentityNumber(id_card_num));
                tv_page_two_card_type.setText("身份证");
                tv_page_two_issuance.setText(signingOrganization);
                tv_page_two_expiry_Date.setText(userfulLife);

                tv_idcard_two_name.setText(userName);
                tv_idcard_two_sex.setText(newGender);
                tv_idcard_two_nation.setText(nation);
                // The year comes from the stored birthday, but month and day come from characters
                // 6 to 13 of the ID number read as yyyyMMdd; for 12340506 there, month is 05 and
                // day is 06.
                String years = brithse.substring(0, 4);
                tv_idcard_two_year.setText(years);
                String ididcard ;
                ididcard = id_card_num.substring(6, 14);

                String mon = ididcard.substring(4, 6);
                tv_idcard_two_month.setText(mon);

                String day = ididcard.substring(6, 8);
                tv_idcard_two_day.setText(day);

                tv_idcard_two_adress.setText(address);
                tv_idcard_two_cardnum.setText(id_card_num);
                tv_idcard_two_validity.setText(userfulLife);
                tv_idcard_two_issuing.setText(signingOrganization);

                int sta_tiem = Integer.parseInt(this.getDateTime.getdate(9));
                // Age in this case uses the first four characters of birthday, which must be
                // digits for parseInt.
                int end_time = Integer.parseInt(brithse.substring(0, 4));
                int ages = end_time;
                int f = sta_tiem - ages + 1;
                tv_page_two_age.setText(f + "");

                // The portrait is a bitmap held on the application object; when it is null the
                // icon keeps whatever its layout set.
                Bitmap bitmap = MyApplication.getAppContext().bitmap;
                if (bitmap != null) {
                    img_page_two_card_icon.setImageBitmap(bitmap);
                }

            }


        } else {
            // Placeholder case for page two: the plain card images, the panels hidden and the
            // stamp with the temporary user and getdate(5) time.
            img_page_two_l.setImageDrawable(getResources().getDrawable(R.mipmap.icon_idcard_img_a));
            img_page_two_r.setImageDrawable(getResources().getDrawable(R.mipmap.icon_idcard_img_b));
            rela_page_two_l.setVisibility(View.GONE);
            rela_page_two_r.setVisibility(View.GONE);

            tv_page_two_yz_nick.setText("临时用户名：MDID001");
            tv_page_two_yz_time.setText("    " + this.getDateTime.getdate(5));
            line_yz_two.setVisibility(View.VISIBLE);
        }
    }


    // 截屏
    public Bitmap getViewBitmap(View comBitmap, int width, int height) {
        // A null view yields a null bitmap.
        if (comBitmap == null) {
            return null;
        }

        Bitmap bitmap = null;

        comBitmap.clearFocus();
        comBitmap.setPressed(false);

        // The caching flag, cache background color and alpha are saved so the view can be put back
        // after the copy.
        boolean willNotCache = comBitmap.willNotCacheDrawing();
        comBitmap.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        int color = comBitmap.getDrawingCacheBackgroundColor();
        comBitmap.setDrawingCacheBackgroundColor(0);

        float alpha = comBitmap.getAlpha();
        comBitmap.setAlpha(0.0f);

        // A non-zero previous cache background means any existing cache was built with another
        // background, so it is dropped before rebuilding.
        if (color != 0) {
            comBitmap.destroyDrawingCache();
        }

        // EXACTLY specs force the view to the given size whatever its layout params say, and
        // layout at the origin makes the cache cover width by height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        comBitmap.measure(widthSpec, heightSpec);
        comBitmap.layout(0, 0, width, height);

        comBitmap.setDrawingCacheEnabled(true);
        comBitmap.buildDrawingCache();
        Bitmap cacheBitmap = comBitmap.getDrawingCache();
        // A null cache, such as when the view is too large to cache, is logged with a stack trace
        // and yields null.
        if (cacheBitmap == null) {
            Log.e("view.ProcessImageToBlur", "failed getViewBitmap(" + comBitmap + ")", new RuntimeException());
            return null;
        }

        try {
            // The copy is taken before destroyDrawingCache below so the returned bitmap is not the
            // cache that gets torn down.
            bitmap = Bitmap.createBitmap(cacheBitmap);
        } catch (OutOfMemoryError e) {
            // If copying the cache fails, fall back to the cache bitmap
            LogUtils.e(e.getMessage());
        }
        // If the copy ran out of memory the cache bitmap itself is returned, and the restore steps
        // below do not run.
        if (bitmap == null) {
            return cacheBitmap;
        }

        // Restore the view
        comBitmap.setAlpha(alpha);
        comBitmap.destroyDrawingCache();
        comBitmap.setWillNotCacheDrawing(willNotCache);
        comBitmap.setDrawingCacheBackgroundColor(0);
        comBitmap.setDrawingCacheEnabled(false);

        return bitmap;

    }

    @Override
    protected int getLayout() {
        // Root layout of the fragment; every ButterKnife-bound view above must exist in it.
        return R.layout.fragment_two_page;
    }


    /**
     * Supplies CurlView with pages drawn from mBitmapIds by position.
     */
    private class PageProvider implements CurlView.PageProvider {

        public PageProvider() {
            super();
        }

        @Override
        public int getPageCount() {
            // Page count follows the array length, which is three as initPageView builds it.
            return mBitmapIds.length;
        }

        /**
         * Draws the stored snapshot onto a fresh ARGB_4444 bitmap of the size CurlView asks for,
         * scaled to the full width with its aspect ratio kept where it fits.
         */
        private Bitmap loadBitmap(int width, int height, int index) {
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(b);
            c.drawColor(getResources().getColor(R.color.transparent));
            Drawable d = new BitmapDrawable(mBitmapIds[index]);
            int margin = 0;
            int border = 0;
            Rect r = new Rect(margin, margin, width - margin, height - margin);
            int imageWidth = r.width();
            // Height follows the source ratio: a 720 by 1280 snapshot on a 1080-wide page gives
            // 1080*1280/720 = 1920; on a page only 1800 tall it is clamped to 1800 with the width
            // left full, stretching the image.
            int imageHeight = imageWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            if (imageHeight > r.height() - 2 * border) {
                imageHeight = r.height() - 2 * border;
                imageWidth = r.width();
            }
            // margin and border are both zero, so these offsets and the shrink below leave the
            // rect at (0, 0, imageWidth, imageHeight).
            r.left += 0;
            r.right = imageWidth;
            r.top += 0;
            r.bottom = imageHeight;

            Paint paint = new Paint();
            // Color 0 is fully transparent, so filling this rect leaves the canvas as it was.
            paint.setColor(0);
            c.drawRect(r, paint);

            r.left += border;
            r.right -= border;
            r.top += border;
            r.bottom -= border;

            d.setBounds(r);
            d.draw(c);

            return b;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {
            // Each index draws the snapshot at the same position in mBitmapIds; on one brand only
            // the front is textured, on others the back is textured too.
            switch (index) {
                case 0:
                    Bitmap front0;
                    // On that brand the cover gets only a front texture with opaque white passed
                    // for its back; elsewhere the back is textured with the pic_page resource,
                    // decoded again on each call.
                    if (brand.equals("SMARTISAN")) {
                        front0 = loadBitmap(width, height, 0);
                        page.setTexture(front0, CurlPage.SIDE_FRONT);
                        page.setColor(Color.argb(255, 255, 255, 255), CurlPage.SIDE_BACK);
                    } else {
                        front0 = loadBitmap(width, height, 0);
                        Bitmap back0 = BitmapFactory.decodeResource(getResources(),R.mipmap.pic_page);
                        page.setTexture(front0, CurlPage.SIDE_FRONT);
                        page.setTexture(back0, CurlPage.SIDE_BACK);
                        page.setColor(Color.argb(255, 255, 255, 255), CurlPage.SIDE_BACK);
                    }
                    break;
                case 1:
                    Bitmap front1, back1;
                    // Inner pages show the same snapshot on both sides when a back texture is set,
                    // drawn twice so front and back hold separate bitmaps.
                    if (brand.equals("SMARTISAN")) {
                        front1 = loadBitmap(width, height, 1);
                        page.setTexture(front1, CurlPage.SIDE_FRONT);
                        page.setColor(Color.argb(255, 255, 255, 255), CurlPage.SIDE_BOTH);
                    } else {
                        front1 = loadBitmap(width, height, 1);
                        back1 = loadBitmap(width, height, 1);
                        page.setTexture(front1, CurlPage.SIDE_FRONT);
                        page.setTexture(back1, CurlPage.SIDE_BACK);
                        page.setColor(Color.argb(255, 255, 255, 255), CurlPage.SIDE_BOTH);
                    }
                    break;
                case 2:
                    Bitmap front2, back2;
                    if (brand.equals("SMARTISAN")) {
                        front2 = loadBitmap(width, height, 2);
                        page.setTexture(front2, CurlPage.SIDE_FRONT);
                        page.setColor(Color.argb(255, 255, 255, 255), CurlPage.SIDE_BOTH);
                    } else {
                        front2 = loadBitmap(width, height, 2);
                        back2 = loadBitmap(width, height, 2);
                        page.setTexture(front2, CurlPage.SIDE_FRONT);
                        page.setTexture(back2, CurlPage.SIDE_BACK);
                        page.setColor(Color.argb(255, 255, 255, 255), CurlPage.SIDE_BOTH);
                    }
                    break;
                case 3:
                    Bitmap front3, back3;
                    front3 = loadBitmap(width, height, 3);
                    back3 = loadBitmap(width, height, 3);
                    page.setTexture(front3, CurlPage.SIDE_FRONT);
                    page.setTexture(back3, CurlPage.SIDE_BACK);
                    page.setColor(Color.argb(255, 255, 255, 255), CurlPage.SIDE_BOTH);
                    break;
                case 4:
                    Bitmap front4, back4;
                    front4 = loadBitmap(width, height, 4);
                    back4 = loadBitmap(width, height, 4);
                    page.setTexture(front4, CurlPage.SIDE_FRONT);
                    page.setTexture(back4, CurlPage.SIDE_BACK);
                    page.setColor(Color.argb(255, 255, 255, 255), CurlPage.SIDE_BOTH);
                    break;
                case 5:
                    Bitmap front5, back5;
                    front5 = loadBitmap(width, height, 5);
                    back5 = loadBitmap(width, height, 5);
                    page.setTexture(front5, CurlPage.SIDE_FRONT);
                    page.setTexture(back5, CurlPage.SIDE_BACK);
                    page.setColor(Color.argb(255, 255, 255, 255), CurlPage.SIDE_BOTH);
                    break;
                case 6:
                    Bitmap front6, back6;
                    front6 = loadBitmap(width, height, 6);
                    back6 = loadBitmap(width, height, 6);
                    page.setTexture(front6, CurlPage.SIDE_FRONT);
                    page.setTexture(back6, CurlPage.SIDE_BACK);
                    page.setColor(Color.argb(255, 255, 255, 255), CurlPage.SIDE_BOTH);
                    break;
            }
        }

    }

    /**
     * Chooses the layout from the curl view's new size: wider than tall shows two pages side by
     * side, otherwise one page, each with its own margin fractions.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {
            if (w > h) {
                curl.setViewMode(CurlView.SHOW_TWO_PAGES);
                curl.setMargins(.1f, .02f, .03f, .05f);
            } else {
                curl.setViewMode(CurlView.SHOW_ONE_PAGE);
                curl.setMargins(.08f, .02f, .09f, .04f);
            }
        }

    }

    @Override
    public void onResume() {
        // Order matters: both data setters fill the off-screen views, initPageView then snapshots
        // them and installs the provider, and only then is the curl view resumed.
        super.onResume();
        setFirstPageDatas();
        setSecondPageDatas();
        initPageView();
        curl.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the curl view together with the fragment, matching curl.onResume in onResume.
        curl.onPause();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows or hides only the booklet; the title bar and other views keep their state.
     */
    public void visiipass(boolean  fale) {
        if (fale){
            curl.setVisibility(View.VISIBLE);
        }else{
            curl.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release it.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the view built by BaseFragment; they stay valid only until
        // onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views after the base class tears down its view, so no bound field may
        // be used after this point.
        unbinder.unbind();
    }

}

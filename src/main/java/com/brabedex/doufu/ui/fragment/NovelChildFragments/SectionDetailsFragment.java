/*
 * Shows one novel chapter in a scrollable reader page. The text comes from the host activity's
 * caches, from offline JSON passed in through the arguments or updateOffLine, or from a network
 * request answered in handleResponse. onCreateView reads preferences, binds views and runs
 * initData, then either renders cached beans or starts toGetNovelData; every content path ends in
 * setContent. setContent builds a styled title-plus-body string, cuts locked chapters down to a
 * preview and switches on the pay or offline panel. The fragment shares state with
 * NovelSectionDetailsActivity through its mapContent and mapTopic caches and flags such as
 * isAutoPay, isTopAndBottomVisiable and isClickNOrPScroll.
 */
package com.brabedex.doufu.ui.fragment.NovelChildFragments;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.TagsBean;
import com.brabedex.doufu.constant.SharedPreferencesKey;
import com.brabedex.doufu.db.history.Read_HirstoryUtil;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.GiftService;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.MyScrollView;
import com.brabedex.doufu.ui.view.readview.PageFactory;
import com.brabedex.doufu.ui.view.readview.util.CacheManager;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme;
import com.brabedex.doufu.ui.view.theme.read.ReadThemeHelper;
import com.brabedex.doufu.util.AesUtil;
import com.brabedex.doufu.util.DensityUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.MobileState;
import com.brabedex.doufu.util.NoRepeatToast;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP callbacks for loading and buying, clicks on its own views, and MyScrollView scroll events
 * all land on this one object, so they read and write the same fields.
 */
public class SectionDetailsFragment extends Fragment implements
        HttpResponseListener, View.OnClickListener,
        MyScrollView.OnScrollChangeListener,
        MyScrollView.OnScrollToBottomListener {
    /**
     * Set to the first tag name in 【】 followed by the topic title, and only when the topic has at
     * least one tag; otherwise it stays null.
     */
    private String shareTitle;
    private TextView tvProgress;
    /**
     * Holds the title, a blank line and the body; updateFontSizeSelection and setIndent lay the
     * size and colour spans over it.
     */
    private SpannableString styledText;
    /**
     * Used both as the TextAppearanceSpan text size and as the extra line spacing; initUI derives
     * it from the saved font preference through progressToFontSize.
     */
    private int mFontSize;
    /**
     * Raw preference value; the TextView only ever gets the multiplier that formatLineSpace maps
     * it to.
     */
    private float lineSpace;
    /**
     * Indent mode handed to CacheManager.formatContent, read from preferences with 2 as the
     * default.
     */
    private int indentType;
    private MyScrollView svLayout;
    private TextView tvTime;
    private LinearLayout llHelp;
    private ImageView ivHelp;

    public TextView getTvPageNumber() {
        return tvPageNumber;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    /**
     * Chapter body after decryption, indent formatting and newline doubling; setContent may cut it
     * down to a short preview.
     */
    private String des;


    private String setionTitle;

    private TagsBean[] tagsBeans;



    /**
     * True while the chapter can be read in full; setIsPay sets it false when the server reports
     * need_pay.
     */
    public boolean isPay = true;
    private ProgressBar progressBar;

    /**
     * Blocks a second buyChapter request until handleResponse clears it.
     */
    private boolean isPaying = false;



    /**
     * Error panel shown when an online load fails; its reload button repeats the request.
     */
    private View vsNotNetwork;
    private Button btnReload;

    private ImageView ivLimitTime;

    /**
     * Lets the activity set the scroll position that the delayed handler message later restores.
     */
    public void setNowY(int nowY) {
        this.nowY = nowY;
    }

    public boolean isAutoPay() {
        return isAutoPay;
    }

    public void setAutoPay(boolean autoPay) {
        this.isAutoPay = autoPay;
    }

    /**
     * When true, a successful chapter purchase also calls getAutoPay for the novel; every toggle
     * in onClick is copied into activity.isAutoPay.
     */
    private boolean isAutoPay = false;
    /**
     * red_envelope object from the last detail response; the bottom-of-page click handler adds
     * title and position to it before opening the envelope page.
     */
    private JSONObject redPocketStr;
    /**
     * Set by toHandleData; only while it is true does reaching the bottom reveal mRedPacket.
     */
    private boolean isShowRedPacket = false;
    private ImageView mRedPacket;
    private String topicTitle;
    private String articleTitle;

    /**
     * Set once toGetNovelData takes the offline branch; from then on the pay panel becomes a
     * download prompt and load failures don't open the no-network panel.
     */
    private boolean isOffLine = false;


    public HomeTopBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(HomeTopBean contentBean) {
        this.contentBean = contentBean;
    }

    /**
     * Chapter detail bean. It is null until taken from activity.mapContent or parsed from offline
     * or server JSON; setContent needs it non-null.
     */
    private HomeTopBean contentBean;
    /**
     * Login state recorded when a load starts; onCreateView compares it with the current state to
     * decide whether a cached locked chapter must be fetched again.
     */
    private boolean isLoginStateOld;
    /**
     * True when any youth-mode password is stored; both purchase buttons then show a toast and
     * send nothing.
     */
    private boolean isYouthModel;
    private ImageView ivCharger;
    private ImageView ivMobileStatus;
    private RelativeLayout rlBottomStatus;


    private static final String ARG_SECTION_id = "section_id";
    private static final String ARG_NOVEL_ID = "novel_id";
    private static final String ARG_ARTICLE_ITEM = "article_item";
    private static final String ARG_ALL_PAGE = "all_page";
    private static final String ARG_OFFLINE = "offline";
    private static final String ARG_TOPIC = "topic";


    /**
     * JSON text of this chapter, taken from the activity's articlesArray or given to
     * updateOffLine; when it is non-null, toGetNovelData parses it instead of calling the server.
     */
    private String offlineData;
    /**
     * Topic JSON from the topic argument or updateOffLine, parsed together with offlineData.
     */
    private String offlineTopicData;


    /**
     * Tap zones over the top and bottom of the visible area; onScrollChange moves them along with
     * each scroll so they stay on screen.
     */
    private View viewPreview;
    private View viewNext;
    private View viewClick;


    /**
     * Packs ids and positions into the bundle that initData reads back. The topic is stored only
     * when it is non-empty, so offlineTopicData stays null otherwise. articleItem is 1-based:
     * initData and getRealIdsPos subtract one from it.
     */
    public static SectionDetailsFragment newInstance(String sectionId, String novelId, String topic,
                                                     int articleItem, int allPage) {

        SectionDetailsFragment sectionDetailsFragment = new SectionDetailsFragment();

        Bundle args = new Bundle();
        args.putString(ARG_SECTION_id, sectionId);
        args.putString(ARG_NOVEL_ID, novelId);
        args.putInt(ARG_ARTICLE_ITEM, articleItem);
        args.putInt(ARG_ALL_PAGE, allPage);

        if (!TextUtil.isEmpty(topic)) {
            args.putString(ARG_TOPIC, topic);
        }

        sectionDetailsFragment.setArguments(args);

        return sectionDetailsFragment;
    }





    private View lay;
    private RelativeLayout payDialogLayout;
    private TextView payCancelBtn;
    private TextView jumpToPayBtn;
    private TextView payDesContentText;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.novel_details_list_item, container, false);
        // The host must be a NovelSectionDetailsActivity; later steps read its caches, flags and
        // screen-wide helpers.
        activity = (NovelSectionDetailsActivity) getActivity();




            indentType= DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_READ_INDENT,getActivity(),2);



        //判断青少年模式是否开启
        String str = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", getActivity(), "");
        // Any stored non-empty password counts as youth mode being on.
        if (str != null && str.length() > 0) {
            isYouthModel = true;
        }

        // Views have to be bound before the theme is applied or content rendered, and initData
        // supplies the sectionId that the cache lookups below are keyed on.
        initUI(view);
        initPayDialogView(view);
        initData();
        setReadTheme(ReadThemeHelper.getReadTheme());
        // The caches are keyed by sectionId, so beans saved by an earlier instance for the same
        // chapter are reused here.
        if (activity != null && activity.mapContent.containsKey(sectionId)) {
            contentBean = activity.mapContent.get(sectionId);
        }
        if (activity != null && activity.mapTopic.containsKey(sectionId)) {
            topicBean = activity.mapTopic.get(sectionId);
            if (topicBean.getTags() != null && topicBean.getTags().length > 0) {
                tagsBeans = topicBean.getTags();
            }
            novelId = topicBean.getId();
            articleNum = Integer.valueOf(topicBean.getArticle_num()).intValue();

            if (tagsBeans != null && tagsBeans.length > 0) {
                articleTitle = topicBean.getTitle();
                shareTitle = "【" + tagsBeans[0].getName() + "】"
                        + topicBean.getTitle();
            }
        }
        // The order of checks matters. With no cached content it loads. If the chapter is locked
        // and the user has logged in since it was loaded, or auto-pay is on and it is locked, it
        // drops the cache and reloads so the server can return the unlocked text. Otherwise it
        // renders the cache. isLoginStateOld is false on a fresh instance until toGetNovelData
        // runs, so any logged-in user with a cached locked chapter triggers a reload.
        if (contentBean ==
                null) {
            toGetNovelData();
        } else if (!isLoginStateOld && AccountService.getInstance().isLogin() && contentBean.isNeed_pay()) {
            if (activity != null && activity.mapContent.containsKey(sectionId)) {
                // Stale locked entries are dropped before reloading; toHandleData later stores the
                // new content bean under the same sectionId.
                activity.mapContent.remove(sectionId);
            }
            if (activity != null && activity.mapTopic.containsKey(sectionId)) {
                activity.mapTopic.remove(sectionId);
            }
            toGetNovelData();
        } else if(activity.isAutoPay&&contentBean.isNeed_pay()){
            if (activity != null && activity.mapContent.containsKey(sectionId)) {
                activity.mapContent.remove(sectionId);
            }
            if (activity != null && activity.mapTopic.containsKey(sectionId)) {
                activity.mapTopic.remove(sectionId);
            }
            toGetNovelData();
        } else {
            setContent();
        }


        return view;
    }

    public Button getBtnPay() {
        return btnPay;
    }

    /**
     * Returns the pay-all tip container llPayAllTip, not the tvPayAllTip text view.
     */
    public LinearLayout getTvPayAllTip() {
        return llPayAllTip;
    }

    /**
     * Binds every view, registers this fragment as the click and scroll listener, and works out
     * the font size and line spacing from preferences.
     */
    private void initUI(View view) {

        lay = view.findViewById(R.id.lay);

        llHelp=view.findViewById(R.id.llHelp);
        ivHelp=view.findViewById(com.welrara.douhua.R.id.ivHelp);
        llHelp.setOnClickListener(this);

        viewPreview = view.findViewById(R.id.view_novel_section_preview);
        viewPreview.setOnClickListener(this);

        viewNext = view.findViewById(R.id.view_novel_section_next);
        viewNext.setOnClickListener(this);

        // Full-area tap target that toggles the reader menus; setContent hides it when the content
        // is taller than half the screen.
        viewClick = view.findViewById(R.id.view_novel_details_list_item_click);

        viewClick.setOnClickListener(this);

        rlTop = (RelativeLayout) view.findViewById(R.id.rl_activity_novel_section_details_test_top);

        tvPageNumber = (TextView) view.findViewById(R.id.tvPageNumber);
        tvContent = (TextView) view.findViewById(R.id.novel_details_listitem_tx);
        progressBar = (ProgressBar) view.findViewById(R.id.iv_dialog_waiting);

        llLayout = (RelativeLayout) view.findViewById(R.id.ll_novel_details_list_item);

        llLayout.setOnClickListener(this);

        rlPay = (RelativeLayout) view.findViewById(R.id.rl_novel_details_list_item_pay);


        tvTip= (TextView) view.findViewById(com.welrara.douhua.R.id.tvTip);
        btnPay = (Button) view.findViewById(R.id.btn_bottom_novel_section_details_pay);
        btnPay.setOnClickListener(this);


        tvPayAllTip= (TextView) view.findViewById(R.id.tvPayAllTip);
        tvPayAllTipDesc= (TextView) view.findViewById(R.id.tvPayAllTipDesc);
        llPayAllTip= (LinearLayout) view.findViewById(R.id.llPayAllTip);
        btnPayAll= (FrameLayout) view.findViewById(R.id.btnPayAll);
        ivLimitTime= (ImageView) view.findViewById(R.id.ivLimitTime);
        btnPayAll.setOnClickListener(this);
        llBuyAllTip= (LinearLayout) view.findViewById(R.id.llBuyAllTip);
        tvAllPrice= (TextView) view.findViewById(R.id.tvAllPrice);







        llAutoPay = (LinearLayout) view.findViewById(R.id.ll_bottom_novel_section_details_auto_pay);
        llAutoPay.setOnClickListener(this);
        imgAutoPay = (ImageView) view.findViewById(R.id.img_novel_details_list_item_auto_pay);


        svLayout = (MyScrollView) view.findViewById(R.id.read_scrollview_id);
        svLayout.setOnScrollChangeListener(this);
        svLayout.setOnScrollToBottomListener(this);

        svLayout.setDetailsActivity(activity);

        vsNotNetwork = view.findViewById(R.id.vs_novel_details_list_item);
        // The reload button is looked up inside the no-network panel rather than the root view.
        btnReload = (Button) vsNotNetwork.findViewById(R.id.btn_common_novel_no_network);
        btnReload.setOnClickListener(this);

        //红包
        mRedPacket = (ImageView) view.findViewById(R.id.novel_red_pocket);

        rlBottomStatus = (RelativeLayout) view.findViewById(R.id.rlBottomStatus);

        ivMobileStatus = (ImageView) view.findViewById(R.id.ivMobileBattry);
        ivCharger = (ImageView) view.findViewById(R.id.ivCharger);
        tvTime= (TextView) view.findViewById(com.welrara.douhua.R.id.tvTime);
        tvProgress= (TextView) view.findViewById(R.id.tvProgress);

        // The font preference defaults to 1 and is turned into a text size by progressToFontSize;
        // without an activity mFontSize keeps its previous value.
        if (activity != null) {
            int fontSize=DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_FONT_SIZE_STATE,activity,
                    1);
            mFontSize =  NovelSectionDetailsActivity.progressToFontSize(fontSize);
        }

        lineSpace = DiaoBaoSharedPreferences.getSharedPreferencesValueToFloat(SharedPreferencesKey.SP_READ_PAGE_READ_VERTICAL_SPACE,getActivity(),0.7f);
        // setLineSpacing adds mFontSize pixels and applies the mapped multiplier; with the default
        // preference of 0.7 the multiplier comes out as 0.5.
        tvContent.setLineSpacing(mFontSize, formatLineSpace(lineSpace));
    }

    /**
     * Binds the recharge dialog that handleResponse opens when a purchase fails with status 32.
     * The backdrop gets a click listener too, so taps on it reach onClick's empty case instead of
     * the views beneath.
     */
    private void initPayDialogView( View view){
        payDialogLayout = (RelativeLayout) view.findViewById(R.id.pay_dialog_layout);
        payCancelBtn = (TextView) view.findViewById(R.id.pay_cancel_btn);
        jumpToPayBtn = (TextView) view.findViewById(R.id.jump_to_pay_btn);
        payDesContentText = (TextView) view.findViewById(R.id.text_des_content);
        payDialogLayout.setOnClickListener(this);
        payCancelBtn.setOnClickListener(this);
        jumpToPayBtn.setOnClickListener(this);
    }


    /**
     * Colours the pay panel, the status-bar texts and the auto-pay and help icons from the theme.
     * The caught NullPointerException covers calls made before the views or the activity exist.
     * Afterwards updateFontSizeSelection re-spans the text with the new title and body colours.
     */
    public void setReadTheme(ReadTheme readTheme) {
        try {
            rlPay.setBackgroundColor(activity.getResources().getColor(R.color.transparent_background));


            // tvProgress and tvTime are bound in the same initUI pass, so they are treated as
            // present whenever tvPageNumber is.
            if(tvPageNumber!=null){
                tvPageNumber.setTextColor(activity.getResources().getColor(readTheme.getStatusBarFontColor()));
                tvProgress.setTextColor(activity.getResources().getColor(readTheme.getStatusBarFontColor()));
                tvTime.setTextColor(activity.getResources().getColor(readTheme.getStatusBarFontColor()));
            }


            ReadBookUIUtil.setBtnUI(activity,btnPay,btnPayAll,llPayAllTip,tvPayAllTip,tvPayAllTipDesc);


            imgAutoPay.setImageResource(readTheme.getPayTheme().getIvAutoPayNone());


            tvAllPrice.setTextColor(activity.getResources().getColor(readTheme.getPayTheme().getDeleteLineFontColor()));



            ivHelp.setAlpha(readTheme.getPayTheme().getIvAlpha());

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        updateFontSizeSelection(mFontSize);

    }

    /**
     * Updates the battery icon, clock text and charger icon; each view is checked for null, so
     * this can run before initUI.
     */
    public void setMobileState(MobileState mobileStatus) {
        if (mobileStatus != null) {
            if (ivMobileStatus != null)
                ivMobileStatus.setImageResource(MobileState.getBatteryResource(mobileStatus));
            if (null != tvTime)
                tvTime.setText(mobileStatus.systemTime);

            if (null != ivCharger) {
                if (mobileStatus.isCharger) {
                    ReadTheme readTheme = ReadThemeHelper.getReadTheme();
                    ivCharger.setImageResource(readTheme.getBatteryTheme().getBatteryAdd());
                    ivCharger.setVisibility(View.VISIBLE);
                } else {
                    ivCharger.setVisibility(View.GONE);
                }
            }
        }
    }

    //获取当前阅读进度
    private String getProgressStr(int start,int end){
        // Example: start 3 and end 10 give 30.0, which formatDouble formats and "%" is appended
        // to. An end of 0 makes the double division yield Infinity or NaN instead of throwing.
        double num=(double)start/(double)end*100;
        String progress= PageFactory.formatDouble(num);
        progress= progress+"%";
        return progress;
    }



    //章节名与页数拼接
    private String setSectionNameAndPageNum(int start,int end,String title){
        StringBuffer sb=new StringBuffer();
        // Example: (3, 10, "Rain") gives "3.Rain(3/10章)"; the chapter index is written twice.
        sb.append(start).append(".").append(title).append("(").append(start).append("/").append(end).append("章)");
        return sb.toString();
    }


    /**
     * Needs the arguments set by newInstance. If offline JSON for this chapter exists at
     * articleItem - 1, it is copied out; any failure is printed and leaves offlineData null, which
     * sends toGetNovelData to the network.
     */
    private void initData() {
        Bundle args = getArguments();
        sectionId = args.getString(ARG_SECTION_id);
        offlineTopicData = args.getString(ARG_TOPIC);
        novelId = args.getString(ARG_NOVEL_ID);
        articleItem = args.getInt(ARG_ARTICLE_ITEM);
        try {
            // The length check keeps the index in range for articleItem of 1 or more; an
            // articleItem of 0 gives index -1, which getJSONObject rejects and the catch below
            // absorbs.
            if (activity != null && activity.articlesArray != null && activity.articlesArray.length() > (articleItem - 1)){
                offlineData = activity.articlesArray.getJSONObject(articleItem - 1).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        allPage = args.getInt(ARG_ALL_PAGE);


        // readID is the id that toReadInsert writes into reading history.
        readID = sectionId;

        mRead_HirstoryUtil = new Read_HirstoryUtil(getActivity());


        mScreenWidth = ScreenUtil.getScreenWidth(activity);
        mScreenHeight = ScreenUtil.getScreenHeight(activity);
        // UNSPECIFIED specs let setContent measure the full natural height of llLayout instead of
        // a height capped by the screen.
        width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

    }

    /**
     * Replaces the offline JSON and loads again; with non-null data this goes through the offline
     * branch of toGetNovelData.
     */
    public void updateOffLine(String data, String topic) {
        this.offlineTopicData = topic;
        this.offlineData = data;
        toGetNovelData();
    }

    /**
     * Records the login state, then either parses the offline chapter and topic JSON or sends a
     * server request. The topic bean is built only once per instance and is cached in mapTopic. A
     * JSONException from either parse is printed and nothing is rendered.
     */
    private void toGetNovelData() {
        isLoginStateOld = AccountService.getInstance().isLogin();
        if (offlineData !=
                null) {
            isOffLine = true;
            try {
                JSONObject jsonObject = new JSONObject(offlineData);
                JSONObject obj_topic = new JSONObject(offlineTopicData);
                if (topicBean == null) {
                    topicBean = new HomeTopBean();
                    topicBean.setJson2(obj_topic);
                    if (topicBean.getTags() != null && topicBean.getTags().length > 0) {
                        tagsBeans = topicBean.getTags();
                    }
                    try {
                        // article_num gets its own try here, so a bad value leaves articleNum
                        // unchanged instead of stopping the offline render.
                        articleNum = Integer.valueOf(topicBean.getArticle_num()).intValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (tagsBeans != null && tagsBeans.length > 0) {
                        articleTitle = topicBean.getTitle();
                        shareTitle = "【" + tagsBeans[0].getName() + "】"
                                + topicBean.getTitle();

                    }
                    activity.mapTopic.put(sectionId, topicBean);
                }
                showOffLine(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            toSendRequestData();
        }
    }

    /**
     * Hides the text and pay panel and shows the spinner before requesting page 1 of the chapter;
     * handleResponse reverses these visibility changes.
     */
    public void toSendRequestData() {
        if(tvContent.getVisibility() == View.VISIBLE)tvContent.setVisibility(View.GONE);
        if(progressBar.getVisibility() != View.VISIBLE)progressBar.setVisibility(View.VISIBLE);
        if(rlPay.getVisibility() == View.VISIBLE){
            rlPay.setVisibility(View.GONE);
        }
        HomeMainServices.getInstance().loadNovelDetailsList(this,
                sectionId, 1);
    }

    /**
     * Caching the parsed bean under sectionId lets a recreated fragment skip straight to
     * setContent.
     */
    private void showOffLine(JSONObject object) {
        contentBean = new HomeTopBean();
        contentBean.setJson(object);

        activity.mapContent
                .put(sectionId, contentBean);
        setContent();
    }
    //截取前几行内容，每行最多num个字符
    private String removeLineString(String str,int lineNum,int num) {
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<4;i++){
            int end=str.indexOf("\n");
            if(end>0){
                lineNum--;
                sb.append(str.substring(0,end+1));
                int tEnd=(str.length()>lineNum*num)?lineNum*num:str.length();
                if(end+1<tEnd){
                    str=str.substring(end+1,tEnd);
                }else{
                    str=str.substring(end+1,str.length());
                }

            }else{
                sb.append(str);
                break;
            }
        }
        return sb.toString();
    }




    /**
     * Needs a non-null contentBean, because the title is read at once. Steps in order: header
     * texts, decrypt, indent, preview cut, spans, measuring, comment load, pay or offline panel,
     * and finally the one-time scroll restore.
     */
    private void setContent() {

        setionTitle = contentBean.getTitle();
        tvPageNumber.setText(setSectionNameAndPageNum(articleItem,allPage,setionTitle));
        tvProgress.setText(getProgressStr(articleItem,allPage));

        int fontSize=DensityUtil.sp2px(activity,mFontSize);
        // Rough characters per line. Example: a 1080 px screen and an 18 sp font at density 3 give
        // 54 px, so 20 characters per line.
        int lineNum4Size= mScreenWidth/fontSize;

        // Encrypted content is decrypted with the first 16 characters of the MD5 of the bean's
        // key; otherwise the plain des field is used.
        if (!TextUtils.isEmpty(contentBean.getEncrypt_content())) {
            des = AesUtil.desEncrypt(
                    contentBean.getEncrypt_content(),
                    AesUtil.getMD5(contentBean.getKey()).substring(0, 16));
        } else
            des = contentBean.getDes();

        //首行缩进
         des = CacheManager.formatContent(des, indentType);

         // Doubling each newline leaves a blank line between paragraphs; it runs after
         // formatContent so the indent is applied to the original paragraphs.
         des=des.replace("\n","\n\n");


        if(!TextUtil.isEmpty(des)){

            // Locked chapters, and offline chapters not yet downloaded (article_status 0), only
            // show a preview. The text is first cut to lineNum4Size*4 characters (80 in the
            // example above) and then trimmed by removeLineString.
            if (contentBean!= null  && (contentBean.isNeed_pay() || (isOffLine && contentBean.getArticle_status() == 0))) {
                if(des.length()>lineNum4Size*4){
                    des=des.substring(0,lineNum4Size*4);
                }
                des=removeLineString(des,4,lineNum4Size);
            }

        }



        // Title and body are joined by a two-character "\n\n"; the span offsets in
        // updateFontSizeSelection and setIndent depend on that length.
        styledText = new SpannableString(setionTitle+"\n\n" + des);

        updateFontSizeSelection(mFontSize);


        // Measuring here gives the content height before layout, for the half-screen test below.
        llLayout.measure(width, height);

        if (llLayout.getMeasuredHeight() > mScreenHeight / 2) {//内容高度超过半屏时隐藏viewClick
            viewClick.setVisibility(View.GONE);
        } else {
            viewClick.setVisibility(View.VISIBLE);
        }

        if (activity != null) {
            System.out.println("离线更新index="+(articleItem
                    - 1));
            // Comments are requested for the 0-based position of this chapter.
            activity.toGetCommentData(articleItem
                    - 1);
        }
        if (contentBean != null) {
            if (isOffLine) {
                if (contentBean.getArticle_status() == 0) {//未离线
                    getOfflineLayout(true);
                } else {
                    getOfflineLayout(false);
                }
            } else {
                // For online chapters need_pay alone decides between hiding the pay panel and
                // building it.
                setIsPay(contentBean.isNeed_pay() ? false : true);
            }
        }

        // Only the first call of this instance schedules the delayed scroll restore.
        initScrollviewMove();
    }

    /**
     * mFontSize is stored before the early returns, so a size set before the content arrives is
     * still used by setContent. The title span runs from 0 to the title length. The body span runs
     * from the title end to title length + des length + 2, which is the full text length, so it
     * also covers the "\n\n". Example: a 4-character title with 100 characters of body gives spans
     * 0–4 and 4–106.
     */
    public void updateFontSizeSelection(int fontSize) {
        this.mFontSize = fontSize;
        if(activity==null){
            return;
        }
        if(tvContent==null|| styledText==null){
            return;
        }
        ColorStateList mTListTitle = ColorStateList.valueOf(activity.getResources().getColor(ReadThemeHelper.getReadTheme().getTitleFontColor()));

        ColorStateList mTListContent= ColorStateList.valueOf(activity.getResources().getColor(ReadThemeHelper.getReadTheme().getContentFontColor()));

        styledText.setSpan(new TextAppearanceSpan(
                "",
                Typeface.NORMAL,
                PageFactory.getTitleFontSize(fontSize),
                mTListTitle,
                mTListTitle), 0, setionTitle.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        styledText.setSpan(new TextAppearanceSpan("",
                        Typeface.NORMAL,
                        fontSize,
                        mTListContent,
                        mTListContent),
                setionTitle.length(),
                setionTitle.length() + des.length()+
                        2 ,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(styledText, TextView.BufferType.SPANNABLE);
        // Line spacing is applied again because its extra amount equals the font size.
        tvContent.setLineSpacing(mFontSize, formatLineSpace(lineSpace));
    }

    /**
     * Stores the raw value so later font changes keep it and applies the mapped multiplier right
     * away.
     */
    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        if (tvContent != null) {
            tvContent.setLineSpacing(mFontSize, formatLineSpace(lineSpace));
        }
    }
    /**
     * Formats the current des with the new indent mode, doubles its newlines again and rebuilds
     * both spans with mFontSize. indentType is left as it was, so a later setContent applies the
     * saved preference instead.
     */
    public void setIndent(int indent){
        if (tvContent != null) {
            des = CacheManager.formatContent(des, indent);
            des=des.replace("\n","\n\n");
            styledText = new SpannableString(setionTitle+"\n\n" + des);

            ColorStateList mTListTitle = ColorStateList.valueOf(activity.getResources().getColor(ReadThemeHelper.getReadTheme().getTitleFontColor()));

            ColorStateList mTListContent= ColorStateList.valueOf(activity.getResources().getColor(ReadThemeHelper.getReadTheme().getContentFontColor()));

            styledText.setSpan(new TextAppearanceSpan(
                    "",
                    Typeface.NORMAL,
                    PageFactory.getTitleFontSize(mFontSize),
                    mTListTitle,
                    mTListTitle), 0, setionTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            styledText.setSpan(new TextAppearanceSpan("",
                            Typeface.NORMAL,
                            mFontSize,
                            mTListContent,
                            mTListContent),
                    setionTitle.length(),
                    setionTitle.length() + des.length()+
                            2 ,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(styledText, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * true hides the pay panel; false builds it through setPayLayout.
     */
    private void setIsPay(boolean bl) {
        isPay = bl;
        if (bl) {
            if(rlPay.getVisibility() == View.VISIBLE){
                rlPay.setVisibility(View.GONE);
            }
        } else {
            setPayLayout();
        }
    }

    /**
     * true means the chapter is not downloaded: the pay panel becomes a download prompt with a
     * single button, which onClick sends to the offline page while isOffLine is set. Auto-pay and
     * pay-all are made INVISIBLE, so they keep their space in the layout.
     */
    private void getOfflineLayout(boolean bl) {
        if (bl ==
                true) {//未离线
            if(llAutoPay.getVisibility() == View.VISIBLE){
                llAutoPay.setVisibility(View.INVISIBLE);
            }
            rlPay.setVisibility(View.VISIBLE);



            btnPay.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getPayTheme().getBtnFontColor()));
            btnPay.setBackgroundResource(ReadThemeHelper.getReadTheme().getPayTheme().getBtnBg());

            btnPay.setVisibility(View.VISIBLE);
            btnPayAll.setVisibility(View.INVISIBLE);
            llBuyAllTip.setVisibility(View.INVISIBLE);

            tvTip.setText("本章节未离线，请离线后阅读");
            btnPay.setText("马上下载");
        } else {
            rlPay.setVisibility(View.GONE);
        }

    }

    /**
     * Logged-in users get the full panel from ReadBookUIUtil, which may show ivLimitTime again
     * after it is hidden here. Logged-out users see only btnPay with the login label, and onClick
     * then goes to the login screen.
     */
    public void setPayLayout() {
        if (rlPay.getVisibility() != View.VISIBLE) {
            rlPay.setVisibility(View.VISIBLE);
        }
        ivLimitTime.setVisibility(View.GONE);
        if (AccountService.getInstance().isLogin()) {
            ReadBookUIUtil.setPayLayout(activity,topicBean,contentBean,btnPayAll,llBuyAllTip,tvTip,btnPay,ivLimitTime,llPayAllTip,tvPayAllTip,tvPayAllTipDesc,llAutoPay,tvAllPrice);
        }else {
            if(llAutoPay.getVisibility() == View.VISIBLE){
                llAutoPay.setVisibility(View.INVISIBLE);
            }
            btnPay.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getPayTheme().getBtnFontColor()));
            btnPay.setBackgroundResource(ReadThemeHelper.getReadTheme().getPayTheme().getBtnBg());
            btnPayAll.setVisibility(View.INVISIBLE);
            llBuyAllTip.setVisibility(View.GONE);
            btnPay.setText(activity.getResources().getString(R.string.login_go_logged));
        }

    }

    /**
     * Writes novelId and the chapter id to reading history; nothing is written while readID is
     * still the empty default from before initData.
     */
    public void toReadInsert() {
        if (!TextUtils.isEmpty(readID)) {
            mRead_HirstoryUtil.insertHirstory(novelId, readID);
        }
    }

    /**
     * Handles three request types. A successful pay-all starts a fresh load, refreshes the
     * neighbouring chapters and returns early, so the spinner stays until the detail response
     * arrives. A failed pay-all re-enables the buttons that onClick disabled.
     */
    @Override
    public void handleResponse(int reqType, HttpResponseObject data) {
        if (reqType == HomeMainServices.HANDLE_TYPE_NOVEL_PAY_ALL_URL) {//回调刷新上下章节状态
            if (data.getStatus() == 0 && data.getFail_code() == 0) {
                toSendRequestData();
                if (activity != null) {
                    activity.toReloadPreviewAndNextData();
                    activity.synchorizontaldata(sectionId);
                }
                return;
            } else {
                btnPay.setClickable(true);
                btnPayAll.setClickable(true);
            }
        }
        // Every response that gets this far clears the purchase guard, load responses included.
        isPaying = false;
        if (progressBar.getVisibility() ==
                View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (tvContent.getVisibility() !=
                View.VISIBLE) {
            tvContent.setVisibility(View.VISIBLE);
        }


        // A response counts as success only when both status and fail_code are 0.
        if (data.getStatus() == 0 && data.getFail_code() == 0) {
            if (vsNotNetwork.getVisibility() == View.VISIBLE) {
                vsNotNetwork.setVisibility(View.GONE);
            }
            try {
                JSONObject jsonObj = (JSONObject) data.getData();
                if (reqType == HomeMainServices.HANDLE_TYPE_LOAD_NOVEL_DETAILS) {
                    activity.showHint();
                    toHandleData(jsonObj, false);
                } else if (reqType == HomeMainServices.HANDLE_TYPE_BUY_CHARTER) {//购买
                    activity.toReloadPreviewAndNextData();
                    toHandleData(jsonObj, true);
                    if(isAutoPay){
                        HomeMainServices.getInstance().getAutoPay(this,novelId);
                        activity.toReloadPreviewAndNextData();
                    }else{
                        activity.synchorizontaldata(sectionId);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Status 32 on a chapter purchase opens the recharge dialog with the server's message
            // unless it is already showing; every other failure shows a toast.
            if (reqType == HomeMainServices.HANDLE_TYPE_BUY_CHARTER&&data.getStatus()==32&&!payDialogLayout.isShown()) {
                TMAnalysis.event(activity,"3_7_Novelreading_purchase_section_Recharge");
                payDialogLayout.setVisibility(View.VISIBLE);
                payDesContentText.setText(data.getUser_msg());
            } else {
                NoRepeatToast.setToast(getActivity(),DiaobaoUtil.getErrorTips(data)).show();
                // The no-network panel is only for online detail loads, and the menus are hidden
                // so they don't cover it.
                if (reqType == HomeMainServices.HANDLE_TYPE_LOAD_NOVEL_DETAILS && !isOffLine && vsNotNetwork.getVisibility() != View.VISIBLE) {
                    vsNotNetwork.setVisibility(View.VISIBLE);
                    if (activity != null && activity.isTopAndBottomVisiable) {
                        activity.hideMenu();
                    }
                }
            }
        }
    }

    /**
     * Shows the topic's tipinfo as a long toast and clears it, so each bean shows it once; a
     * literal "null" counts as empty. VIP-free novels are also gated by the "show_tip_" + novelId
     * preference, which defaults to true and is set false after showing; setTipData sets it back
     * to true for novels that are not VIP-free.
     */
    public void showTip() {
        if (topicBean != null) {
            String tipStr=topicBean.getTipinfo();
            if(!TextUtils.isEmpty(tipStr)&&!tipStr.equals("null")){
                if(topicBean.isVipFree()){
                    String key="show_tip_"+novelId;
                    boolean showTip=DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(key,getActivity(),true);
                    if(showTip){
                        DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(key,false,getActivity());
                        topicBean.setTipinfo("");
                        Toast.makeText(getActivity(),tipStr,Toast.LENGTH_LONG).show();
                    }
                }else{
                    topicBean.setTipinfo("");
                    Toast.makeText(getActivity(),tipStr,Toast.LENGTH_LONG).show();
                }
            }

        }
    }


    /**
     * Expects a "detail" object and, on the first load, a "topic" object; getJSONObject throws
     * when one is missing, and handleResponse catches and prints that. The content is cached and
     * rendered before the red envelope fields are read.
     */
    private void toHandleData(JSONObject jsonObj, boolean isShowHint) throws Exception {


        JSONObject obj_info = jsonObj.getJSONObject("detail");
        contentBean = new HomeTopBean();
        contentBean.setJson(obj_info);

        if (isShowHint && !contentBean.isNeed_pay()) {
            try {
                // A spend_num that can't be parsed is ignored and the remaining count stays as it
                // was.
                activity.setSurplusTotal(Integer.parseInt(contentBean.getSpend_num()));
            } catch (Exception e) {
            }

        }

        // Pay info is refreshed on every detail or purchase response that reaches this point.
        activity.getPayInfo();

        if (topicBean == null) {
            JSONObject obj_topic = jsonObj.getJSONObject("topic");
            topicBean = new HomeTopBean();
            topicBean.setJson2(obj_topic);
            // setTipData runs before novelId is taken from the topic, so its preference key uses
            // the novelId from the arguments.
            setTipData(jsonObj);
            if (topicBean.getTags() != null && topicBean.getTags().length > 0) {
                tagsBeans = topicBean.getTags();
            }
            novelId = topicBean.getId();
            articleNum = Integer.valueOf(topicBean.getArticle_num()).intValue();

            if (tagsBeans != null && tagsBeans.length > 0) {
                articleTitle = topicBean.getTitle();
                shareTitle = "【" + tagsBeans[0].getName() + "】"
                        + topicBean.getTitle();

            }

            activity.mapTopic.put(sectionId, topicBean);

        } else {
            setTipData(jsonObj);
        }

        activity.mapContent.put(sectionId,
                contentBean);
        setContent();


        JSONObject jo = obj_info;
        // The packet is offered only when status is "1" and user_status is "0" or "2"; every other
        // case hides it. getString throws if either field is missing, after setContent has already
        // run.
        if(!jo.isNull("red_envelope")){
            redPocketStr = jo.getJSONObject("red_envelope");
            String status = redPocketStr.getString("status");
            String user_status = redPocketStr.getString("user_status");
            if (status.equals("1")) {
                if (user_status.equals("0") || user_status.equals("2")) {
                    isShowRedPacket = true;
                } else {
                    isShowRedPacket = false;
                    if (mRedPacket != null) {
                        mRedPacket.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                isShowRedPacket = false;
                if (mRedPacket != null) {
                    mRedPacket.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            isShowRedPacket = false;
            if (mRedPacket != null) {
                mRedPacket.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Copies tipinfo onto the topic when present. For novels that are not VIP-free it sets the
     * "show_tip_" preference to true, which showTip reads once the novel is VIP-free.
     */
    private void setTipData(JSONObject jsonObj) throws Exception {
        if(jsonObj.has("tipinfo")){
            topicBean.setTipinfo(jsonObj.getString("tipinfo"));
        }
        if(!topicBean.isVipFree()){
            String key="show_tip_"+novelId;
            boolean showTip=DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(key,getActivity(),false);
            if(!showTip){
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(key,true,getActivity());
            }
        }
    }

    /**
     * Many callbacks check activity for null and do nothing once it is cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public HomeTopBean getTopicBean() {
        return topicBean;
    }

    public int getArticleItem() {
        return articleItem;
    }

    /**
     * 0-based position of this chapter, the same index used for articlesArray and the comment
     * request.
     */
    public int getRealIdsPos() {
        return articleItem - 1;
    }

    private LinearLayout llPayAllTip;
    private LinearLayout llBuyAllTip;
    private FrameLayout btnPayAll;


    //自动购买
    private LinearLayout llAutoPay;

    private ImageView imgAutoPay;
    private RelativeLayout rlTop;

    public String getSectionId() {
        return sectionId;
    }

    private String novelId;

    private int articleNum;

    private HomeTopBean topicBean;

    private int allPage = 0; // 总共页数
    private int articleItem = 0; // 当前index页

    private String sectionId;

    private RelativeLayout rlPay;
    private Button btnPay;

    private TextView tvPayAllTip;
    private TextView tvPayAllTipDesc;
    private TextView tvAllPrice;


    private TextView tvTip;

    private TextView tvContent;

    private RelativeLayout llLayout;

    private TextView tvPageNumber;

    private static final String TAG = "SectionDetailsFragment";

    private NovelSectionDetailsActivity activity;

    private String readID = "";

    private Read_HirstoryUtil mRead_HirstoryUtil;

    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Unspecified MeasureSpecs built in initData and used by setContent to measure the whole
     * content.
     */
    private int width;
    private int height;

    String tip = "";


    private int nowY;




    public static final int HANDLER_SCROLLVIEW_MOVE = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * messages from the Timer thread are handled there and the view can be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case HANDLER_SCROLLVIEW_MOVE: {
                    // Zero means there is no saved position, so nothing is scrolled.
                    if (0 < nowY) {
                        svLayout.smoothScrollTo(
                                nowY,
                                nowY - 1);
                    }
                }
            }
        }
    };
    /**
     * Keeps initScrollviewMove to one scheduled restore per instance.
     */
    private boolean hasInitScrollviewMove = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_novel_section_preview:
                pageUp();
                break;
            case R.id.view_novel_section_next:
                pageDown();

                break;
            case R.id.view_novel_details_list_item_click:
            case R.id.ll_novel_details_list_item:
                if (activity != null) {
                    activity.isClickNOrPScroll = false;
                    // Taps on the text toggle the menus: any visible menu is hidden, otherwise the
                    // first menu opens.
                    if (activity.isTopAndBottomVisiable || activity.isSecondMuneVisiable) {
                        activity.hideMenu();
                    } else {
                        activity.showFirstMenu();
                    }
                }

                break;

            case R.id.btnPayAll:
                if (isYouthModel) {
                    Toast.makeText(getActivity(), "青少年模式不支持该功能", Toast.LENGTH_LONG).show();

                } else {
                    // Both pay buttons stay disabled until the response; handleResponse re-enables
                    // them when a pay-all fails.
                    btnPay.setClickable(false);
                    btnPayAll.setClickable(false);

                    UserLogManager.addLog("buyFullNovel", novelId);
                    // The tip label, which ReadBookUIUtil fills in, picks the request: text
                    // containing 完本 calls loadPayAllNovel, anything else calls loadPayVerbNovel.
                    if (tvPayAllTip.getText().toString().contains("完本")) {
                        HomeMainServices
                                .getInstance()
                                .loadPayAllNovel(this,
                                        novelId);

                    } else {
                        HomeMainServices
                                .getInstance()
                                .loadPayVerbNovel(this,
                                        novelId);
                    }
                }

                break;

            case R.id.btn_bottom_novel_section_details_pay:
                if (isYouthModel) {
                    Toast.makeText(getActivity(), "青少年模式不支持该功能", Toast.LENGTH_LONG).show();
                    return;
                }
                // In offline mode btnPay is the download button and opens the offline page for
                // this novel; online it buys the chapter or first asks for login.
                if (isOffLine) {
                    String presentWeexURL = "TFNovel/TFOffLine.js?present=1&read=true&id=" + novelId;
                    ((DiaobaoBaseActivity) getActivity()).presentWeexView(presentWeexURL);
                } else {
                    if (!AccountService.getInstance().isLogin()) {
                        TMAnalysis.event(getActivity(),"3_7_Novelreading_purchase_section_Signin");
                        AccountService.getInstance().jumpToLogin();
                        return;
                    }else {
                        buyChapter();
                    }
                }

                break;

            // Reload sends the request directly instead of through toSendRequestData, so the text
            // and pay panel visibility are left as they are.
            case R.id.btn_common_novel_no_network:
                if (progressBar.getVisibility() !=
                        View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                vsNotNetwork.setVisibility(View.GONE);

                HomeMainServices
                        .getInstance()
                        .loadNovelDetailsList(this,
                                sectionId, 1);
                break;

            case R.id.jump_to_pay_btn:
                TMAnalysis.event(activity,"jump_to_pay");
                GiftService.enterPayWebActivity(activity);
                break;
            case R.id.pay_dialog_layout:
                // Empty on purpose: taps on the dialog backdrop are taken here and reach nothing
                // beneath.
                break;
            case R.id.pay_cancel_btn:
                if (payDialogLayout.isShown())
                    payDialogLayout.setVisibility(View.GONE);
                break;

            case R.id.llHelp:
                if(activity!=null){
                    activity.showBuyTipDialog();
                }
                break;
            //自动购买
            case R.id.ll_bottom_novel_section_details_auto_pay:
                // Flips the icon and the flag together; the analytics event is only logged when
                // auto-pay is switched on.
                if (isAutoPay) {
                    imgAutoPay.setImageResource(ReadThemeHelper.getReadTheme().getPayTheme().getIvAutoPayNone());
                } else {
                    imgAutoPay.setImageResource(ReadThemeHelper.getReadTheme().getPayTheme().getIvAutoPaySelect());
                    TMAnalysis.event(getActivity(),"3_7_Novelreading_purchase_section_Continuouspurchase");
                }
                isAutoPay = !isAutoPay;
                activity.isAutoPay=isAutoPay;

                break;
        }

    }



    /**
     * Scrolls up by the screen height minus 350 px of overlap; with a 1920 px screen that is 1570
     * px. Clearing isClickNOrPScroll lets onScrollChange hide open menus during the move.
     */
    public void pageUp() {
        if (activity != null) {
            activity.isClickNOrPScroll = false;
            svLayout.smoothScrollTo(nowY, nowY - mScreenHeight + 350);
        }
    }
    public void pageDown() {
        if (activity != null) {
            activity.isClickNOrPScroll = false;
            // Same overlap downward: the target is nowY plus 1570 on a 1920 px screen.
            svLayout.smoothScrollTo(nowY, nowY + (mScreenHeight) - 350);
        }
    }

    /**
     * Uses a read ticket only when the activity's pay info holds one with an id above 0, and posts
     * the ticket-count notification before the request; otherwise 0 is sent as the ticket id.
     */
    public void buyChapter() {
        if (!isPaying) {
            isPaying = true;
            TMAnalysis.event(getActivity(),"3_7_Novelreading_purchase_section");
            int ticketId = 0;
            if (activity.getPayInfoBean() !=
                    null && activity.getPayInfoBean()
                    .getReadTicketInfo() !=
                    null && activity.getPayInfoBean()
                    .getReadTicketInfo()
                    .getId() > 0) {
                ticketId = activity.getPayInfoBean()
                        .getReadTicketInfo()
                        .getId();
                QLXNotificationCenter
                        .getInstance()
                        .postNotify
                                ("TFMyTicketNumChangeNotify",
                                        null);
            }

            HomeMainServices
                    .getInstance()
                    .getBuyCharter(
                            SectionDetailsFragment.this,
                            sectionId, ticketId);
        }
    }

    /**
     * Keeps nowY and the activity's vertical position current and moves the tap zones with the
     * scroll. Example: screen 1920 and nowY 0 put the preview zone at 0–590 and the next zone at
     * 1160–1920.
     */
    @Override
    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        nowY = scrollY;
        if (activity != null) {
            activity.setVerticalY(scrollY);
        }
        viewPreview.layout(0, nowY, mScreenWidth, nowY + mScreenHeight / 3 - 50);
        viewNext.layout(0, nowY + mScreenHeight / 2 + 200, mScreenWidth, nowY + mScreenHeight);
        if (activity != null) {
            if (activity.isTopAndBottomVisiable || activity.isSecondMuneVisiable) {
                // Menus are hidden on scroll unless a click flagged the scroll or a hint is
                // showing.
                if (!activity.isClickNOrPScroll) {
                    if (!activity.isHintShow()) {
                        activity.hideMenu();
                    }
                }

            }

        }


    }

    /**
     * A Timer thread posts HANDLER_SCROLLVIEW_MOVE after 500 ms and then cancels itself, so its
     * thread ends after one run.
     */
    private void initScrollviewMove() {
        if (hasInitScrollviewMove) {
            return;
        }
        hasInitScrollviewMove = true;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = HANDLER_SCROLLVIEW_MOVE;
                handler.sendMessage(msg);
                timer.cancel();
            }
        }, 500);
    }

    /**
     * The click listener is attached again on every bottom reach, but only while isShowRedPacket
     * is true.
     */
    @Override
    public void onScrollToBottom() {
        if (isShowRedPacket) {
            mRedPacket.setVisibility(View.VISIBLE);
            mRedPacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (topicBean != null && redPocketStr != null) {
                            topicTitle = topicBean.getTitle();
                            redPocketStr.put("title", topicTitle);
                            redPocketStr.put("position", "read");
                            // The envelope JSON is URL-encoded as UTF-8 before being put into the
                            // page path.
                            String presentWeexURL= "TFRedEnvelope/TFREStatus.js?present=1&needLogin=1&position=read&data="+ URLEncoder.encode(redPocketStr.toString(), "utf8");
                            ((DiaobaoBaseActivity) getActivity()).presentWeexView(presentWeexURL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * Maps the stored preference to a spacing multiplier by exact float comparison: 1.0 gives 0.7,
     * 0.5 gives 0.2, and any other value, including the default 0.7, gives 0.5.
     */
    private float formatLineSpace(float lineSpace) {
        float newLineSpace = 0f;
        if(lineSpace == 1.0f ) {
            newLineSpace = 0.7f;
        }
        else if (lineSpace == 0.5f) {
            newLineSpace = 0.2f;
        }
        else {
            newLineSpace = 0.5f;
        }
        return newLineSpace;
    }
}

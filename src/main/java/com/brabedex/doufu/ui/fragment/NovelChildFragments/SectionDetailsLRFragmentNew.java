/*
 * Shows one novel chapter at a time in a page-turning reader widget and controls that chapter's
 * pay panel. Chapter text comes from one of three sources: an offline JSON string held by the host
 * activity, an offline directory on disk, or a network request whose reply reaches handleResponse.
 * Each path builds HomeTopBean objects and stores them in the activity's mapContent and mapTopic,
 * keyed by section id. It then hands the text to showChapterRead, which caches it in CacheManager
 * and tells the widget to jump there. The widget reports chapter and page changes through
 * ReadListener, which updates sectionId, syncs the activity with syncCurrCapter and prefetches
 * neighbouring chapters. onCreateView must bind the views, read the arguments, start mobile-state
 * listening and build the widget before any data loads, because the loaders use all four.
 */
package com.brabedex.doufu.ui.fragment.NovelChildFragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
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

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.TagsBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.constant.SharedPreferencesKey;
import com.brabedex.doufu.db.history.Read_HirstoryUtil;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.GiftService;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.NovelReadEndActivity;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.readview.BaseReadView;
import com.brabedex.doufu.ui.view.readview.OnReadStateChangeListener;
import com.brabedex.doufu.ui.view.readview.OverlappedWidget;
import com.brabedex.doufu.ui.view.readview.util.CacheManager;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme;
import com.brabedex.doufu.ui.view.theme.read.ReadThemeHelper;
import com.brabedex.doufu.util.AesUtil;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.MobileState;
import com.brabedex.doufu.util.NoRepeatToast;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link SectionDetailsLRFragmentNew#newInstance} factory method to create an
 * instance of this fragment.
 */
public class SectionDetailsLRFragmentNew extends Fragment implements HttpResponseListener, View.OnClickListener {
    /**
     * Page-turning view built in initPageWidge. It is null until onCreateView runs, so every
     * public method that forwards to it checks for null first.
     */
    BaseReadView mPageWidget;
    /**
     * Shared MobileState instance. The listener registered in initState pushes each change into
     * the widget, and onDestroy removes that listener.
     */
    MobileState mobileState;

    /**
     * Container that holds the page widget. setReadTheme sets its background from the current
     * theme.
     */
    FrameLayout flReadWidget;

    private static final String TAG = "SectionDetailsLRFragmen";

    /**
     * Bundle keys. The factory methods store the section and novel ids under these keys, and
     * initData reads them back.
     */
    private static final String ARG_CAPTER_LIST = "capter_list";
    private static final String ARG_NOVEL_OFFLINE = "capter_list";
    private static final String ARG_ARTICLE_ITEM = "article_item";
    private static final String ARG_SECTION_id = "section_id";
    private static final String ARG_NOVEL_ID = "novel_id";

    private LinearLayout llBuyAllTip;
    private TextView tvAllPrice;

    private LinearLayout llPayAllTip;
    private TextView tvPayAllTip;
    private TextView tvPayAllTipDesc;

    private RelativeLayout rlTop;
    private String sectionId;
    private String novelId;
    private String des;

    private int articleItem;

    /**
     * contentBean holds the current section's detail, such as text, pay flag and title. topicBean
     * holds novel-level data: id, title, tags and chapter count.
     */
    private HomeTopBean contentBean, topicBean;
    private ProgressBar progressBar;
    private View vsNotNetwork;
    private Button btnReload;
    /**
     * Set by ReadListener.onPageChanged from the widget's page number and page index.
     */
    public int currPage, currPos;
    /**
     * Auto-purchase switch, toggled in onClick and copied to activity.isAutoPay. While it is on, a
     * successful chapter purchase also calls getAutoPay, and onChapterChanged uses the narrower
     * prefetch window.
     */
    private boolean isAutoPay = false;

    private ImageView imgAutoPay;

    private RelativeLayout rlPay;

    private TextView tvTip;
    private Button btnPay;
    private FrameLayout btnPayAll;
    private LinearLayout llAutoPay;
    /**
     * Set by setIsPay. A true value hides the pay panel and false shows the purchase layout.
     */
    public boolean isPay = true;//是否有权限

    private String articleTitle;
    private ImageView ivHelp;
    private ImageView ivLimitTime;
    private LinearLayout llHelp;

    /**
     * Set in buyChapter and cleared at the start of every handleResponse, so repeated taps before
     * any reply start only one purchase.
     */
    private boolean isPaying = false;
    private NovelSectionDetailsActivity activity;
    private int dx;
    private TagsBean[] tagsBeans;

    private Read_HirstoryUtil mRead_HirstoryUtil;
    /**
     * Set by toGetNovelData when offline data is found. While it is true, chapter loads go to
     * showOffLine instead of the network, and the pay button opens the offline download page.
     */
    private boolean isOffLine = false;
    /**
     * Login state captured in toGetNovelData. A later onCreateView compares it with the current
     * state to drop cached pay-walled beans after the user logs in.
     */
    private boolean isLoginStateOld;
    /**
     * The "articles" array from the offline JSON string. When it is null, showOffLine(int) falls
     * back to the per-section files in offLineNovelPath.
     */
    private JSONArray offlineArray;
    private String offlineData;
    /**
     * Section ids keyed by zero-based chapter index, so 1-based chapter n is looked up as key n-1
     * throughout.
     */
    private SparseArray<String> chaptersList;
    private String offLineNovelPath;
    /**
     * The "red_envelope" JSON of each section, keyed by section id and filled by toHandleData.
     * showReadPocket reads it to decide visibility, and the red-packet click sends it to the
     * red-envelope page.
     */
    private Map<String, JSONObject> readPocketMap = new HashMap<>();
    private ImageView mRedPacket;

    /*支付弹窗*/
    private TextView payDesContentText;
    private RelativeLayout payDialogLayout;
    private TextView payCancelBtn;
    private TextView jumpToPayBtn;

    /**
     * Paragraph indent setting read in onCreateView (default 2) and passed to
     * CacheManager.saveChapterFile with each chapter.
     */
    private int indentType;

    /**
     * One-shot flag that jumpToCapterNoLock consumes: it clears every cache once and then resets
     * the flag.
     */
    private boolean isCleanCache = false;
    /**
     * When non-empty, showChapterRead jumps only for the chapter whose id equals this value, so
     * prefetched neighbours arriving first cannot take over the screen. buyChapter sets it to the
     * section being bought.
     */
    private String tempSectionId = "";
    /**
     * True once the widget has jumped to a chapter. While it is true, showChapterRead still caches
     * incoming text but does not jump, so it must be reset to false before the next chapter can be
     * displayed.
     */
    private boolean startRead = false;
    /**
     * Set when the youth-mode password preference is non-empty. It makes both purchase buttons
     * show a toast instead of buying.
     */
    private boolean isYouthModel;
    private int articleNum;

    public boolean isAutoPay() {
        return isAutoPay;
    }

    public void setAutoPay(boolean autoPay) {
        isAutoPay = autoPay;
    }

    /**
     * May run before the view exists, for example from newInstance. The list is then only stored,
     * and initPageWidge hands it to the widget it creates.
     */
    public void setChaptersList(SparseArray<String> chaptersList) {
        this.chaptersList = chaptersList;

        if (mPageWidget != null) {
            mPageWidget.setChaptersList(chaptersList);
        }
    }


    public SectionDetailsLRFragmentNew() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SectionDetailsLRFragmentNew.
     */
    public static SectionDetailsLRFragmentNew newInstance(String section_id, String novel_id, SparseArray<String> chaptersList) {
        SectionDetailsLRFragmentNew fragment = new SectionDetailsLRFragmentNew();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_id, section_id);
        args.putString(ARG_NOVEL_ID, novel_id);
        // mPageWidget is still null here, so this only stores the list in the field.
        fragment.setChaptersList(chaptersList);
        fragment.setArguments(args);
        return fragment;
    }

    public static SectionDetailsLRFragmentNew newInstance(String section_id, String novel_id) {
        SectionDetailsLRFragmentNew fragment = new SectionDetailsLRFragmentNew();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_id, section_id);
        args.putString(ARG_NOVEL_ID, novel_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the ids go into the arguments. The offline content itself is read from the host
     * activity's getOffline in initData.
     */
    public static SectionDetailsLRFragmentNew newInstanceOffline(String section_id, String data, String novelId) {
        SectionDetailsLRFragmentNew fragment = new SectionDetailsLRFragmentNew();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_id, section_id);
        args.putString(ARG_NOVEL_ID, novelId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Empty titles are ignored, so the widget keeps its previous title.
     */
    public void setCapterTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (mPageWidget != null)
                mPageWidget.setTitleText(title);
        }
    }


    public void setCleanCache(boolean cleanCache) {
        isCleanCache = cleanCache;

    }

    /**
     * Page count of the current chapter, reported by onPageNum. onPageChanged compares the page
     * against it to detect the last page.
     */
    private int capterPageNum = 0;

    /**
     * Jumps to a 1-based chapter and always reloads it from its source, even when a cached file
     * exists. It sets sectionId first, so the reply syncs as the current chapter. If isCleanCache
     * is set, every cache is cleared first. A chapter past the list, for example 11 in a
     * 10-chapter list (10 > 10 is false), opens the end-of-book screen instead.
     */
    public void jumpToCapterNoLock(int article_num) {
        if (isCleanCache) {
            isCleanCache = false;
            removeCacheForAntoPay();
        }

        startRead = false;
        if (mPageWidget != null &&
                chaptersList != null
                && chaptersList.size() > article_num - 1) {
            sectionId = chaptersList.get(article_num - 1);
            if (isOffLine) {
                showOffLine(article_num - 1);
            } else {
                loadNovelDetailsList(sectionId);
            }
        } else {
            jumpToNovelToSweep();
        }
    }


    /**
     * Jumps to a 1-based chapter, preferring the CacheManager file. If the file exists, the widget
     * jumps immediately. Otherwise the chapter is loaded, and showChapterRead jumps when the text
     * arrives because startRead was just reset. An empty sectionId does nothing. An out-of-range
     * chapter opens the end-of-book screen.
     */
    public void jumpToCapter(int article_num) {
        startRead = false;
        if (mPageWidget != null &&
                chaptersList != null
                && chaptersList.size() > article_num - 1) {
            if (TextUtils.isEmpty(sectionId)) {
                return;
            }
            if ( CacheManager.getInstance().getChapterFile(novelId, article_num) == null) {
                if (isOffLine) {
                    showOffLine(article_num - 1);
                } else {
                    sectionId = chaptersList.get(article_num - 1);
                    loadNovelDetailsList(sectionId);
                }
            }else  if(!startRead){
                startRead = true;
                // Cached text is about to be shown, so the no-network overlay must not cover it.
                vsNotNetwork.setVisibility(View.GONE);
                mPageWidget.jumpToChapter(article_num);
            }
        } else {
            jumpToNovelToSweep();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.novel_details_list_item_lr, container, false);
        // Assumes the host is NovelSectionDetailsActivity. Nearly every method later reads this
        // field for the shared maps and menus.
        activity = (NovelSectionDetailsActivity) getActivity();

        indentType = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_READ_INDENT, getActivity(), 2);
        String youthModelPwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", getActivity(), "");
        if (youthModelPwd != null && youthModelPwd.length() > 0) {
            isYouthModel = true;
        }
        // The order matters. initData supplies novelId and offlineData, initState creates
        // mobileState, and initPageWidge needs both.
        initUI(view);
        initPayDialogView(view);
        initData();
        initState();
        initPageWidge();

        // Applied after initPageWidge so setReadTheme also reaches the new widget.
        ReadTheme readTheme = ReadThemeHelper.getReadTheme();
        setReadTheme(readTheme);

        // Reuses beans the activity already holds for this section. This lets toGetNovelData skip
        // rebuilding topicBean on the offline paths.
        if (activity != null && activity.mapContent.containsKey(sectionId))
            contentBean = activity.mapContent.get(sectionId);
        if (activity != null && activity.mapTopic.containsKey(sectionId)) {
            topicBean = activity.mapTopic.get(sectionId);
            if (topicBean.getTags() != null && topicBean.getTags().length > 0)
                tagsBeans = topicBean.getTags();
            novelId = topicBean.getId();
            articleNum = Integer.valueOf(topicBean.getArticle_num());
            if (tagsBeans != null && tagsBeans.length > 0)
                articleTitle = topicBean.getTitle();
        }
        // Drops cached beans for a pay-walled section when the user has logged in since
        // isLoginStateOld was captured, or when activity auto-pay is on. The toGetNovelData call
        // below then fetches a fresh reply for the new state.
        if (contentBean != null) {
            if (!isLoginStateOld && AccountService.getInstance().isLogin() && contentBean.isNeed_pay()) {//如果状态不一样，并且是变成登录了，
                if (activity != null && activity.mapContent.containsKey(sectionId))
                    activity.mapContent.remove(sectionId);
                if (activity != null && activity.mapTopic.containsKey(sectionId))
                    activity.mapTopic.remove(sectionId);
            } else if (activity.isAutoPay && contentBean.isNeed_pay()) {
                if (activity != null && activity.mapContent.containsKey(sectionId))
                    activity.mapContent.remove(sectionId);
                if (activity != null && activity.mapTopic.containsKey(sectionId))
                    activity.mapTopic.remove(sectionId);
            }
        }

       toGetNovelData();
        return view;
    }

    /**
     * The listener forwards network-state changes to the widget only while both objects exist.
     */
    private void initState() {
        mobileState = MobileState.getInstance();
        mobileState.initListenMobileState(new MobileState.StateChangeListener() {
            @Override
            public void onStateChanged() {
                if (mobileState != null && mPageWidget != null)
                    mPageWidget.updateMobileState(mobileState);
            }
        });
    }

    /**
     * Font size is stored as a slider progress value (default 1) and converted by
     * progressToFontSize. Line spacing defaults to 0.7.
     */
    private void initPageWidge() {
        int fontSize = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_FONT_SIZE_STATE, getActivity(), 1);
        fontSize = NovelSectionDetailsActivity.progressToFontSize(fontSize);

        float lineSpace = DiaoBaoSharedPreferences.getSharedPreferencesValueToFloat(SharedPreferencesKey.SP_READ_PAGE_READ_VERTICAL_SPACE, getActivity(), 0.7f);
        mPageWidget = new OverlappedWidget(getActivity(), novelId, mobileState, fontSize, lineSpace,
                chaptersList, new ReadListener());

        // Clears the container first, so a repeated onCreateView on the same instance replaces the
        // widget instead of stacking a second one.
        flReadWidget.removeAllViews();
        flReadWidget.addView(mPageWidget);
        if (chaptersList != null)
            mPageWidget.setChaptersList(chaptersList);
    }

    /**
     * Opens the end-of-book screen for this novel, passing novelId parsed as an int. It does
     * nothing while novelId is empty.
     */
    public void jumpToNovelToSweep() {
        if (!TextUtils.isEmpty(novelId))
            NovelReadEndActivity.Companion.startActivity(getActivity(), Integer.parseInt(novelId));
    }


    public void setStartRead(boolean startRead) {
        this.startRead = startRead;
    }

    public void setTempSectionId(String tempSectionId) {
        this.tempSectionId = tempSectionId;
    }

    /**
     * Receives chapter text from every loader, with index as a 1-based chapter number. Non-null
     * text is always written to CacheManager. The widget jumps only when startRead is false and
     * tempSectionId is empty or matches this chapter's id. synchronized keeps two arriving
     * chapters from both passing that gate.
     */
    public synchronized void showChapterRead(String data, int index) {
        if (data != null) {
            CacheManager.getInstance().saveChapterFile(novelId, index, data, indentType);
        }

        if (!startRead) {
            SparseArray<String> sparseArray = activity.getmNovelDetailIds();
            String currId = sparseArray.get(index - 1);

            if (tempSectionId.equals("") || tempSectionId.equals(currId)) {
                tempSectionId = "";
                startRead = true;
                sectionId = activity.getmNovelDetailIds().get(index - 1);

                // Drops the widget's old pages for this chapter so it re-paginates from the file
                // just saved.
                mPageWidget.removePageCache(index);

                //目录跳转或最后一章时从章节开头阅读，并清除记录的阅读位置
                if (activity.isFromCatalog() || index == activity.getmNovelDetailIds().size()) {
                    activity.setFromCatalog(false);
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToString("read_horizontal_"+ novelId, "", getActivity());
                    mPageWidget.jumpToChapter(index);
                } else if (!TextUtils.isEmpty(DiaoBaoSharedPreferences.getSharedPreferencesValueToString("read_horizontal_"+ novelId, getActivity(), ""))) {
                    String s = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("read_horizontal_"+ novelId, getActivity(), "");
                    String[] split = s.split(" ");
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToString("read_horizontal_"+ novelId, "", getActivity());
                    if (split.length > 1) {
                        // The two parts are passed in reverse order. For "5 2" this calls
                        // jumpToChapter(index, 2, 5). A value without a space falls back to the
                        // chapter start.
                        mPageWidget.jumpToChapter(index, Integer.parseInt(split[1]), Integer.parseInt(split[0]));
                    } else {
                        mPageWidget.jumpToChapter(index);
                    }
                } else {
                    mPageWidget.jumpToChapter(index);
                }
            }
        }
    }

    public void setFontSize(int size) {
        if (mPageWidget != null)
            mPageWidget.setFontSize(size);
    }

    public void setLineSpace(float space) {
        if (mPageWidget != null)
            mPageWidget.setLineSpace(space);
    }

    public void setAutoPlay(boolean isAutoPlay) {
        if (mPageWidget != null) {
            mPageWidget.setAutoPlay(isAutoPlay);
        }
    }

    public void updateSpeed(int playSpeed) {
        if (mPageWidget != null)
            mPageWidget.updateSpeed(playSpeed);
    }

    public void changePlayType(boolean isZh) {
        if (mPageWidget != null)
            mPageWidget.changePlayType(isZh);
    }

    public void setPlayType(boolean isZh) {
        if (mPageWidget != null) {
            mPageWidget.setPlayType(isZh);
        }
    }


    public void waitPlay() {
        if (mPageWidget != null)
            mPageWidget.waitPlay();
    }

    public void restartPlay() {
        if (mPageWidget != null)
            mPageWidget.restartPlay();
    }

    public void setAutoPlayProgress(int progress) {
        Log.d(TAG, "changeHeight==" + progress);
        if (mPageWidget != null)
            mPageWidget.setAutoPlayProgress(progress);
    }

    /**
     * Picture themes set a background resource and make the pay panel transparent so the picture
     * shows through. Colour themes paint the container and the pay panel the same colour. A
     * NullPointerException, for example before views are bound or after onDestroy clears activity,
     * is only logged.
     */
    public void setReadTheme(ReadTheme readTheme) {
        if (mPageWidget != null)
            mPageWidget.setReadTheme(readTheme);

        try {
            if (ReadThemeHelper.bgIsPicture(readTheme)) {
                flReadWidget.setBackgroundResource(readTheme.getContentBg());
                rlPay.setBackgroundColor(activity.getResources().getColor(R.color.transparent_background));
            } else {
                flReadWidget.setBackgroundColor(activity.getResources().getColor(readTheme.getContentBg()));
                rlPay.setBackgroundColor(activity.getResources().getColor(readTheme.getContentBg()));
            }

            ReadBookUIUtil.setBtnUI(activity, btnPay, btnPayAll, llPayAllTip, tvPayAllTip, tvPayAllTipDesc);

            imgAutoPay.setImageResource(readTheme.getPayTheme().getIvAutoPayNone());
            tvAllPrice.setTextColor(activity.getResources().getColor(readTheme.getPayTheme().getDeleteLineFontColor()));
            ivHelp.setAlpha(readTheme.getPayTheme().getIvAlpha());

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Section ids with a detail request in flight; keys and values are the same id. Prefetching
     * skips ids found here. Entries are removed by removeTempRequest, and the whole map is cleared
     * on errors and purchases.
     */
    private Map<String, String> capterQuestCache = new HashMap<>();

    /**
     * Records the id before requesting, so a prefetch pass running before the reply will not
     * request it again. The reply arrives in handleResponse because this fragment is the listener.
     */
    private synchronized void loadNovelDetailsList(String sectionId) {
        capterQuestCache.put(sectionId, sectionId);
        HomeMainServices.getInstance().loadNovelDetailsList(this, sectionId, 1);
    }


    /**
     * Pushes the current section's state to the activity. This covers the read-ticket dialog for
     * pay-walled chapters, a one-time tip toast, the content bean, read id, chapter number, title,
     * pay panel and comment count. synchronized because chapter replies and page callbacks can
     * both call it.
     */
    private synchronized void syncCurrCapter() {
        if (activity != null) {
            if (activity.mapTopic != null && activity.mapTopic.containsKey(sectionId) && activity.mapTopic.get(sectionId) != null) {
                if (activity.mapContent != null
                        && activity.mapContent.get(sectionId) != null
                        && activity.mapContent.get(sectionId).isNeed_pay()
                        && activity.isShowTicketDialog())//判断是否付费章节和第一次弹出才是弹出
                    activity.showReadTicketDialog();

                String aTipinfo = activity.mapTopic.get(sectionId).getTipinfo();

                // The string "null" counts as no tip, alongside empty.
                if (!TextUtils.isEmpty(aTipinfo) && !aTipinfo.equals("null")) {

                    // For VIP-free novels, the tip appears once per novel, gated by the
                    // "show_tip_<novelId>" preference (default true). Other tips appear whenever
                    // set. Both paths clear tipinfo so the same bean does not show it twice.
                    if (activity.mapTopic.get(sectionId).isVipFree()) {
                        String keyProperty = "show_tip_" + novelId;
                        if (DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(keyProperty, getActivity(), true)) {

                            DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(keyProperty, false, getActivity());
                            activity.mapTopic.get(sectionId).setTipinfo("");
                            UIUtil.showToast(WeMediaApplication.applicationContext, aTipinfo);
                        }
                    } else {
                        activity.mapTopic.get(sectionId).setTipinfo("");
                        UIUtil.showToast(WeMediaApplication.applicationContext, aTipinfo);
                    }

                }

            }
            if (activity.mapContent.containsKey(sectionId)) {
                activity.setContentBean(activity.mapContent.get(sectionId));
                this.contentBean = activity.mapContent.get(sectionId);
                activity.setReadID(sectionId);
                // curCapter is 1-based. An id at key 4 gives 5, and an id not found gives -1 + 1 =
                // 0.
                int pos = getIndexOfVelue(chaptersList, sectionId);
                int curCapter = pos + 1;
                // When the stored bean belongs to another id, the method returns here. The chapter
                // number, title, pay panel and comment count are then left unchanged.
                if (!sectionId.equals(contentBean.getId())) {
                    return;
                }
                activity.setCurCapter(curCapter);
                if (contentBean != null && !TextUtils.isEmpty(contentBean.getTitle())) {
                    setCapterTitle(contentBean.getTitle());
                }
                if (contentBean != null) {
                    if (isOffLine) {
                        // Offline chapters whose article_status is 0 show the download prompt
                        // instead of a purchase layout.
                        getOfflineLayout(contentBean.getArticle_status() == 0);
                    } else {
                        setIsPay(!contentBean.isNeed_pay());
                    }
                }
            }

            activity.setCommentCount();
        }
    }

    private boolean isHasCacheDataFromMap(String sectionId) {
        if (activity != null) {
            return activity.mapContent.containsKey(sectionId);
        } else {
            return false;
        }
    }


    /**
     * Clears every in-flight marker, every content bean and all widget pages, so each chapter is
     * fetched again with the new purchase state. mapTopic is kept.
     */
    public void removeCacheForAntoPay() {
        capterQuestCache.clear();

        if (activity != null) {
            activity.mapContent.clear();
        }
        if (mPageWidget != null) {
            mPageWidget.clearPageAllCache();
        }
    }


    /**
     * Removes one section's bean and in-flight marker but still clears all widget pages.
     */
    public void removeCacheForPay(String sectionId) {
        removeTempRequest(sectionId);
        if (activity != null) {
            activity.mapContent.remove(sectionId);
        }
        if (mPageWidget != null) {
            mPageWidget.clearPageAllCache();
        }
    }

    /**
     * Keeps the widget's pocket flag in step with the icon. Nothing changes when the icon is not
     * bound yet.
     */
    private void setReadPocketVisibility(int visibility) {
        if (mRedPacket != null) {
            mRedPacket.setVisibility(visibility);

            if (mPageWidget != null) {
                if (visibility == View.VISIBLE) {
                    mPageWidget.setShowPocket(true);
                } else {
                    mPageWidget.setShowPocket(false);
                }
            }
        }
    }

    /**
     * The parameter is a 1-based chapter number, which is what onPageChanged passes. The icon
     * shows only when "status" is "1" and "user_status" is "0" or "2". A missing key makes
     * getString throw, and the caller then hides the icon.
     */
    public void showReadPocket(int curPage) throws Exception {
        String sectionId = chaptersList.get(curPage - 1);
        if (readPocketMap.containsKey(sectionId)) {
            JSONObject pocketJSONObject = readPocketMap.get(sectionId);
            String status = pocketJSONObject.getString("status");
            String user_status = pocketJSONObject.getString("user_status");
            if (status.equals("1") && (user_status.equals("0") || user_status.equals("2"))) {
                setReadPocketVisibility(View.VISIBLE);
            } else {
                setReadPocketVisibility(View.GONE);
            }
        } else {
            setReadPocketVisibility(View.GONE);
        }
    }


    private void hideReadBar() {
        if (activity != null) {
            activity.hideMenu();
        }
    }

    /**
     * Toggles the reader menus. If any menu is open and the last action was not a next/previous
     * scroll, they are hidden; otherwise the first menu is shown.
     */
    private void setReadBar() {
        if (activity != null) {
            if ((activity.isTopAndBottomVisiable || activity.isSecondMuneVisiable)
                    && !activity.isClickNOrPScroll) {
                activity.hideMenu();
            } else {
                activity.showFirstMenu();
            }
        }
    }

    /**
     * Binds the layout's views and registers this fragment as the click listener for the buttons
     * handled in onClick.
     */
    private void initUI(View view) {

        mRedPacket = (ImageView) view.findViewById(R.id.mRedPacket);
        mRedPacket.setOnClickListener(this);

        llHelp = (LinearLayout) view.findViewById(R.id.llHelp);
        ivHelp = (ImageView) view.findViewById(com.welrara.douhua.R.id.ivHelp);
        llHelp.setOnClickListener(this);

        flReadWidget = (FrameLayout) view.findViewById(R.id.flReadWidget);

        rlTop = (RelativeLayout) view.findViewById(R.id.rl_activity_novel_section_details_test_top);
        progressBar = (ProgressBar) view.findViewById(R.id.iv_dialog_waiting);
        rlPay = (RelativeLayout) view.findViewById(R.id.rl_novel_details_list_item_pay);

        tvTip = (TextView) view.findViewById(com.welrara.douhua.R.id.tvTip);
        btnPay = (Button) view.findViewById(R.id.btn_bottom_novel_section_details_pay);
        btnPay.setOnClickListener(this);

        tvPayAllTip = (TextView) view.findViewById(R.id.tvPayAllTip);
        tvPayAllTipDesc = (TextView) view.findViewById(R.id.tvPayAllTipDesc);
        llPayAllTip = (LinearLayout) view.findViewById(R.id.llPayAllTip);
        btnPayAll = (FrameLayout) view.findViewById(R.id.btnPayAll);
        ivLimitTime = (ImageView) view.findViewById(R.id.ivLimitTime);

        btnPayAll.setOnClickListener(this);
        llBuyAllTip = (LinearLayout) view.findViewById(R.id.llBuyAllTip);
        tvAllPrice = (TextView) view.findViewById(R.id.tvAllPrice);

        llAutoPay = (LinearLayout) view.findViewById(R.id.ll_bottom_novel_section_details_auto_pay);
        llAutoPay.setOnClickListener(this);
        imgAutoPay = (ImageView) view.findViewById(R.id.img_novel_details_list_item_auto_pay);

        vsNotNetwork = view.findViewById(R.id.vs_novel_details_list_item);
        btnReload = (Button) vsNotNetwork.findViewById(R.id.btn_common_novel_no_network);
        btnReload.setOnClickListener(this);
        // A tap on the no-network overlay toggles the menus like a centre tap on the page.
        vsNotNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReadBar();
            }
        });
    }

    /**
     * In-layout recharge prompt that handleResponse shows when a purchase fails for lack of
     * balance.
     */
    private void initPayDialogView(View view) {
        payDialogLayout = (RelativeLayout) view.findViewById(R.id.pay_dialog_layout);
        payCancelBtn = (TextView) view.findViewById(R.id.pay_cancel_btn);
        jumpToPayBtn = (TextView) view.findViewById(R.id.jump_to_pay_btn);
        payDesContentText = (TextView) view.findViewById(R.id.text_des_content);

        // onClick has no case for the dialog root. Registering it only makes it absorb taps on its
        // area, which then do nothing.
        payDialogLayout.setOnClickListener(this);
        payCancelBtn.setOnClickListener(this);
        jumpToPayBtn.setOnClickListener(this);
    }


    /**
     * Requires arguments set by one of the factory methods, because getArguments() is dereferenced
     * directly.
     */
    private void initData() {
        Bundle bundle = getArguments();
        sectionId = bundle.getString(ARG_SECTION_id);
        novelId = bundle.getString(ARG_NOVEL_ID);
        articleItem = bundle.getInt(ARG_ARTICLE_ITEM);
        if (activity != null)
            offlineData = activity.getOffline();

        mRead_HirstoryUtil = new Read_HirstoryUtil(getActivity());

    }

    /**
     * Picks the chapter source in a fixed order. First comes the activity's offline JSON string,
     * then an offline directory named "novel_" plus novelId, and finally the network. Both offline
     * paths set isOffLine and build topicBean only when onCreateView did not already take one from
     * the activity. A malformed offline string is only logged, and nothing loads.
     */
    private void toGetNovelData() {

        isLoginStateOld = AccountService.getInstance().isLogin();

        if (!TextUtil.isEmpty(offlineData)) {
            try {
                JSONObject obj = new JSONObject(offlineData);
                isOffLine = true;
                JSONObject topic = obj.getJSONObject("topic");
                offlineArray = obj.getJSONArray("articles");
                if (topicBean == null) {
                    topicBean = new HomeTopBean();
                    topicBean.setJson2(topic);
                    if (activity != null)
                        activity.topicBean = topicBean;
                    if (topicBean.getTags() != null && topicBean.getTags().length > 0)
                        tagsBeans = topicBean.getTags();

                    try {
                        articleNum = Integer.valueOf(topicBean.getArticle_num());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (tagsBeans != null && tagsBeans.length > 0)
                        articleTitle = topicBean.getTitle();
                    activity.mapTopic.put(sectionId, topicBean);
                }

                // Locates the current section in the offline articles. If no id matches, index
                // stays 0 and the first article is shown.
                int index = 0;
                for (int i = 0; i < offlineArray.length(); i++) {
                    JSONObject object = offlineArray.getJSONObject(i);
                    String object_id = object.optString("id");
                    if (object_id.equals(sectionId)) {
                        index = i;
                        break;
                    }
                }
                showOffLine(index);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(novelId)) {
            // The directory holds a "topic" file and one file per section named by its id, both
            // read as JSON by CacheUtil.
            File file = new File(Constant.AppDir.DIR_OFFLINE_DATA + "novel_" + novelId);
            if (file.exists()) {
                isOffLine = true;
                offLineNovelPath = file.getAbsolutePath();
                JSONObject topic = CacheUtil.readJsonDataFromCache(new File(offLineNovelPath + "/topic"));
                if (topicBean == null) {
                    topicBean = new HomeTopBean();
                    topicBean.setJson2(topic);
                    if (activity != null)
                        activity.topicBean = topicBean;
                    if (topicBean.getTags() != null && topicBean.getTags().length > 0)
                        tagsBeans = topicBean.getTags();
                    try {
                        articleNum = Integer.valueOf(topicBean.getArticle_num());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (tagsBeans != null && tagsBeans.length > 0)
                        articleTitle = topicBean.getTitle();
                    activity.mapTopic.put(sectionId, topicBean);
                }
                showOffLine(sectionId);

            } else {
                toSendRequestData();
            }
        } else
            toSendRequestData();
    }

    /**
     * Shows the spinner and hides the pay panel until the reply decides whether it is needed. The
     * request is recorded so prefetching skips this id.
     */
    public void toSendRequestData() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (rlPay.getVisibility() == View.VISIBLE)
            rlPay.setVisibility(View.GONE);
        capterQuestCache.put(sectionId, sectionId);
        HomeMainServices.getInstance().loadNovelDetailsList(this, sectionId, 1);
    }

    /**
     * Zero-based index into the offline articles. Encrypted content is decrypted with a
     * 16-character key taken from the MD5 of the bean's key. Chapters with article_status 0 show
     * only a preview. For example, 200 characters become the first 60 plus "...", while a
     * 40-character text is kept whole plus "...". The text goes to showChapterRead as chapter
     * index + 1. Any exception is only logged.
     */
    private void showOffLine(int index) {
        try {
            if (offlineArray == null) {
                // Without an offline array, the chapter is read from its section file through the
                // zero-based chapter list instead.
                showOffLine(chaptersList.get(index));
                return;
            }
            JSONObject object = offlineArray.getJSONObject(index);
            contentBean = new HomeTopBean();
            contentBean.setJson(object);
            if (!TextUtils.isEmpty(contentBean.getEncrypt_content())) {
                des = AesUtil.desEncrypt(contentBean.getEncrypt_content(), AesUtil.getMD5(contentBean.getKey()).substring(0, 16));
            } else {
                des = contentBean.getDes();
            }

            activity.mapContent.put(contentBean.getId(), contentBean);
            // Only the current section updates the activity; other indexes are just cached.
            if (sectionId.equals(contentBean.getId())) {
                syncCurrCapter();
            }
            StringBuilder builder = new StringBuilder();
            if (contentBean.getArticle_status() == 0) {
                if (des.length() > 60) {
                    String substring = des.substring(0, 60);
                    builder.append(substring);
                    builder.append("...");
                } else {
                    builder.append(des);
                    builder.append("...");
                }
            } else {
                builder.append(des);
            }

            showChapterRead(builder.toString(), index + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the section file from the offline directory and stores the bean under the requested
     * id. The chapter number comes from the bean's id in chaptersList, and an id not found gives
     * position -1, so chapter 0.
     */
    private void showOffLine(String currSecId) {
        JSONObject object = CacheUtil.readJsonDataFromCache(new File(offLineNovelPath + "/" + currSecId));
        contentBean = new HomeTopBean();
        contentBean.setJson(object);
        if (!TextUtils.isEmpty(contentBean.getEncrypt_content())) {
            des = AesUtil.desEncrypt(contentBean.getEncrypt_content(), AesUtil.getMD5(contentBean.getKey()).substring(0, 16));
        } else {
            des = contentBean.getDes();
        }

        activity.mapContent.put(currSecId, contentBean);
        if (currSecId.equals(sectionId)) {
            syncCurrCapter();
        }

        int pos = getIndexOfVelue(chaptersList, contentBean.getId());

        showChapterRead(contentBean.getContent(), pos + 1);
    }

    /**
     * Offline layout: when isShow is true, the pay panel becomes a single download button with the
     * download prompt text, and the auto-pay and full-purchase controls are hidden.
     */
    private void getOfflineLayout(boolean isShow) {
        if (isShow) {
            if (llAutoPay.getVisibility() == View.VISIBLE)
                llAutoPay.setVisibility(View.INVISIBLE);
            rlPay.setVisibility(View.VISIBLE);
            btnPay.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getPayTheme().getBtnFontColor()));
            btnPay.setBackgroundResource(ReadThemeHelper.getReadTheme().getPayTheme().getBtnBg());

            imgAutoPay.setAlpha(ReadThemeHelper.getReadTheme().getPayTheme().getBtnFontColor());
            btnPay.setVisibility(View.VISIBLE);
            btnPayAll.setVisibility(View.INVISIBLE);
            llBuyAllTip.setVisibility(View.GONE);
            tvTip.setText("本章节未离线，请离线后阅读");
            btnPay.setText("马上下载");
        } else {
            rlPay.setVisibility(View.GONE);
        }
    }


    /**
     * True hides the pay panel; false builds the purchase layout.
     */
    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
        if (isPay) {
            if (rlPay.getVisibility() == View.VISIBLE)
                rlPay.setVisibility(View.GONE);
        } else {
            setPayLayout();
        }
    }

    /**
     * Logged-in users get the purchase layout from ReadBookUIUtil, filled from topicBean and
     * contentBean. Logged-out users get a single login button, with auto-pay and full purchase
     * hidden.
     */
    public void setPayLayout() {
        if (rlPay.getVisibility() != View.VISIBLE)
            rlPay.setVisibility(View.VISIBLE);

        //调整布局
        ivLimitTime.setVisibility(View.GONE);

        if (AccountService.getInstance().isLogin()) {
            ReadBookUIUtil.setPayLayout(activity, topicBean, contentBean,
                    btnPayAll, llBuyAllTip,
                    tvTip, btnPay, ivLimitTime,
                    llPayAllTip, tvPayAllTip, tvPayAllTipDesc, llAutoPay,
                    tvAllPrice);
        } else {
            //未登录布局
            if (llAutoPay.getVisibility() == View.VISIBLE)
                llAutoPay.setVisibility(View.INVISIBLE);
            btnPay.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getPayTheme().getBtnFontColor()));
            btnPay.setBackgroundResource(ReadThemeHelper.getReadTheme().getPayTheme().getBtnBg());
            imgAutoPay.setAlpha(ReadThemeHelper.getReadTheme().getPayTheme().getBtnFontColor());
            btnPayAll.setVisibility(View.INVISIBLE);
            llBuyAllTip.setVisibility(View.GONE);
            btnPay.setText(activity.getResources().getString(R.string.login_go_logged));
        }


    }




    /**
     * Records the section in reading history for this novel. Empty ids are skipped.
     */
    public void toReadInsert(String tempSectionTd) {
        if (!TextUtils.isEmpty(tempSectionTd))
            mRead_HirstoryUtil.insertHirstory(novelId, tempSectionTd);
    }

    public void pageUp() {
        if (mPageWidget != null)
            mPageWidget.pageUp();
    }

    public void pageDown() {
        if (mPageWidget != null)
            mPageWidget.pageDown();
    }


    /**
     * Single callback for every request this fragment starts, so it dispatches by requestCode. Any
     * reply clears isPaying. Network failures clear all in-flight markers so chapters can be
     * requested again.
     */
    @Override
    public void handleResponse(int requestCode, HttpResponseObject responseObject) {
        isPaying = false;
        // A successful full purchase refetches the current section, reloads neighbours in the
        // activity, clears all caches and resets startRead so the refetched chapter is displayed.
        // It returns early, leaving the spinner up until that refetch replies. On failure, the
        // buttons disabled in onClick are re-enabled.
        if (requestCode == HomeMainServices.HANDLE_TYPE_NOVEL_PAY_ALL_URL) {
            if (responseObject.getStatus() == 0 && responseObject.getFail_code() == 0) {
                toSendRequestData();
                activity.toReloadPreviewAndNextData();
                removeCacheForAntoPay();
                startRead = false;
                Toast.makeText(getActivity(), "购买成功", Toast.LENGTH_LONG).show();
                return;
            } else {
                btnPay.setClickable(true);
                btnPayAll.setClickable(true);
            }
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        if (responseObject.getStatus() == 0 && responseObject.getFail_code() == 0) {
            if (vsNotNetwork.getVisibility() == View.VISIBLE) {
                vsNotNetwork.setVisibility(View.GONE);
                // Resetting startRead lets the chapter in this reply take the screen after a
                // failure.
                setStartRead(false);
            }

            if (flReadWidget.getVisibility() != View.VISIBLE) {
                flReadWidget.setVisibility(View.VISIBLE);
            }
            try {

                JSONObject obj = (JSONObject) responseObject.getData();

                switch (requestCode) {
                    case HomeMainServices.HANDLE_TYPE_LOAD_NOVEL_DETAILS:
                        activity.showHint();
                        toHandleData(obj, false);
                        break;
                    case HomeMainServices.HANDLE_TYPE_BUY_CHARTER:
                        // After buying with auto-pay on, the server-side auto-pay setting is also
                        // requested and neighbouring chapters are reloaded.
                        if (isAutoPay) {
                            HomeMainServices.getInstance().getAutoPay(this, novelId);
                            activity.toReloadPreviewAndNextData();
                        }
                        toHandleData(obj, true);
                        break;
                }


            } catch (Exception e) {
                capterQuestCache.clear();
                e.printStackTrace();
            }
        } else {
            capterQuestCache.clear();
            // Status 32 on a chapter purchase opens the recharge prompt with the server's message,
            // unless it is already showing. It returns before the generic error toast.
            if (requestCode == HomeMainServices.HANDLE_TYPE_BUY_CHARTER &&
                    responseObject.getStatus() == 32 && !payDialogLayout.isShown()) {
                //余额不足，弹出提示框
                TMAnalysis.event(activity, "3_7_Novelreading_purchase_section_Recharge");
                payDialogLayout.setVisibility(View.VISIBLE);
                payDesContentText.setText(responseObject.getUser_msg());
                return;
            }

            NoRepeatToast.setToast(getActivity(), DiaobaoUtil.getErrorTips(responseObject)).show();
            // Only a failed detail load while online shows the no-network overlay, once, and
            // resets startRead so the reload can jump.
            if (requestCode == HomeMainServices.HANDLE_TYPE_LOAD_NOVEL_DETAILS && !isOffLine && vsNotNetwork.getVisibility() != View.VISIBLE) {
                vsNotNetwork.setVisibility(View.VISIBLE);
                setReadBar();
                setStartRead(false);
            }
        }
    }

    /**
     * Parses a detail reply that may belong to a prefetched neighbour, not just the current
     * section. Both beans are stored under the detail's own id, and the activity is synced only
     * when that id is the current section. Pay-walled text is cut to a 60-character preview plus
     * "..." before being cached and shown.
     */
    private void toHandleData(JSONObject obj, boolean isUpdateSurplus) throws Exception {

        JSONObject json = obj.getJSONObject("detail");
        HomeTopBean tempBean = new HomeTopBean();
        tempBean.setJson(json);

        if (!TextUtils.isEmpty(tempBean.getEncrypt_content())) {
            des = AesUtil.desEncrypt(tempBean.getEncrypt_content(), AesUtil.getMD5(tempBean.getKey()).substring(0, 16));
        } else {
            des = tempBean.getDes();
        }

        // After a purchase that unlocked the chapter, the remaining balance shown by the activity
        // is set from spend_num. An unparsable value leaves it unchanged.
        if (isUpdateSurplus && !tempBean.isNeed_pay()) {
            try {
                activity.setSurplusTotal(Integer.parseInt(tempBean.getSpend_num()));
            } catch (Exception e) {
            }

        }
        JSONObject topic = obj.getJSONObject("topic");
        topicBean = new HomeTopBean();
        topicBean.setJson2(topic);

        if(obj.has("tipinfo")){
            topicBean.setTipinfo(obj.getString("tipinfo"));
        }

        // For novels that are not VIP-free, the once-only tip flag is re-armed, so syncCurrCapter
        // shows the tip again if the novel becomes VIP-free.
        if (!topicBean.isVipFree()) {
            String keyProperty = "show_tip_" + novelId;

            if (!DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(keyProperty, getActivity(), false)) {

                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(keyProperty, true, getActivity());
            }
        }

        activity.getPayInfo();

        if (activity != null)
            activity.topicBean = topicBean;
        if (topicBean.getTags() != null && topicBean.getTags().length > 0)
            tagsBeans = topicBean.getTags();
        // novelId is replaced by the id from the reply's topic. Later cache and history calls use
        // that value.
        novelId = topicBean.getId();
        articleNum = Integer.valueOf(topicBean.getArticle_num());
        if (activity != null) {
            activity.setArticleTitle(topicBean.getTitle());
            activity.setArticleNum(articleNum);
        }

        if (tagsBeans != null && tagsBeans.length > 0)
            articleTitle = topicBean.getTitle();
        activity.mapTopic.put(tempBean.getId(), topicBean);
        activity.mapContent.put(tempBean.getId(), tempBean);

        if (tempBean.getId().equals(sectionId)) {
            syncCurrCapter();
        }
        removeTempRequest(sectionId);

        // Chapter number for the cache. An id missing from chaptersList gives -1, so chapter 0.
        int pos = getIndexOfVelue(chaptersList, tempBean.getId());

        StringBuilder builder = new StringBuilder();
        if (tempBean.isNeed_pay()) {
            if (des.length() > 60) {
                String substring = des.substring(0, 60);
                builder.append(substring);
                builder.append("...");
            } else {
                builder.append(des);
                builder.append("...");
            }
        } else {
            builder.append(des);
        }
        //缓存章节内容并显示
        showChapterRead(builder.toString(), pos + 1);

        // Stored after the chapter is shown. showReadPocket reads it once the reader reaches the
        // chapter's last page.
        if (!json.isNull("red_envelope")) {
            JSONObject jsonObject = json.getJSONObject("red_envelope");
            readPocketMap.put(tempBean.getId(), jsonObject);
        }
    }

    private synchronized void removeTempRequest(String sectionId) {
        if (capterQuestCache.containsKey(sectionId)) {
            capterQuestCache.remove(sectionId);
        }
    }


    /**
     * Scans keys 0 to size-1 with get(i), assuming keys run contiguously from 0, and returns the
     * first key whose value equals dst. For example, {0:"a", 1:"b"} with "b" gives 1. It returns
     * -1 for a null list, an empty target, or no match.
     */
    public static int getIndexOfVelue(SparseArray<String> sparseArray, String dst) {

        if (sparseArray == null || TextUtils.isEmpty(dst)) {
            return -1;
        } else {
            for (int i = 0; i < sparseArray.size(); i++) {
                String src = sparseArray.get(i);
                if (dst.equals(src)) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("zyc", "onDestroy");
        // Later callbacks check activity for null, so clearing it here stops them from touching
        // the destroyed activity.
        activity = null;
        if (mobileState != null)
            mobileState.destoryListner();
        // Deletes this novel's cached chapter files from CacheManager.
        CacheManager.getInstance().deletNovelFileById(novelId);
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
     * Zero-based form of articleItem.
     */
    public int getRealIdsPos() {
        return articleItem - 1;
    }

    public HomeTopBean getContentBean() {
        return contentBean;
    }

    public String getSectionId() {
        return sectionId;
    }

    /**
     * Starts a chapter purchase unless one is already pending. It resets startRead and sets
     * tempSectionId to this section, so the purchased chapter's reply, not a prefetched neighbour,
     * is what gets displayed. All caches are cleared so every chapter reloads with the new access.
     * The ticket id stays 0 unless the activity's pay info holds a read ticket with a positive id.
     */
    public void buyChapter() {
        if (!isPaying) {
            isPaying = true;
            setStartRead(false);
            setTempSectionId(sectionId);
            removeCacheForAntoPay();
            TMAnalysis.event(getActivity(), "3_7_Novelreading_purchase_section");

            int ticketId = 0;
            if (activity.getPayInfoBean() != null && activity.getPayInfoBean().getReadTicketInfo() != null && activity.getPayInfoBean().getReadTicketInfo().getId() > 0) {
                ticketId = activity.getPayInfoBean().getReadTicketInfo().getId();
            }
            HomeMainServices.getInstance().getBuyCharter(this, sectionId, ticketId);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bottom_novel_section_details_pay://购买
                if (isYouthModel) {
                    Toast.makeText(getActivity(), "青少年模式不支持该功能", Toast.LENGTH_LONG).show();
                    return;
                }
                // Offline readers get the offline download page instead of a purchase. Online
                // readers must log in before buyChapter runs.
                if (isOffLine) {
                    //如果是离线，跳转离线界面
                    String url = "TFNovel/TFOffLine.js?present=1&read=true" + "&id=" + novelId;
                    ((DiaobaoBaseActivity) getActivity()).presentWeexView(url);
                } else {
                    //如果未登录，执行登陆
                    if (!AccountService.getInstance().isLogin()) {
                        TMAnalysis.event(getActivity(), "3_7_Novelreading_purchase_section_Signin");
                        AccountService.getInstance().jumpToLogin();
                        return;
                    }
                    buyChapter();
                }
                break;
            case R.id.mRedPacket:
                try {
                    JSONObject data = null;
                    if (readPocketMap.containsKey(sectionId)) {
                        data = readPocketMap.get(sectionId);
                    }
                    // Adds the novel title and "read" position to the stored envelope JSON, which
                    // changes the map entry itself, then URL-encodes it as UTF-8 into the page
                    // URL.
                    if (topicBean != null && data != null) {
                        data.put("title", topicBean.getTitle());
                        data.put("position", "read");
                        String url = "TFRedEnvelope/TFREStatus.js?present=1&needLogin=1&position=read&data=" + URLEncoder.encode(data.toString(), "utf8");
                        DiaobaoBaseActivity act = (DiaobaoBaseActivity) getActivity();
                        act.presentWeexView(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnPayAll:
                if (isYouthModel) {
                    Toast.makeText(getActivity(), "青少年模式不支持该功能", Toast.LENGTH_LONG).show();
                    return;
                }
                UserLogManager.addLog("buyFullNovel", novelId);
                // Both buttons stay disabled until handleResponse gets a failed full-purchase
                // reply or the refetch rebuilds the layout.
                btnPay.setClickable(false);
                btnPayAll.setClickable(false);
                // The request type depends on the tip text shown: text containing the marker word
                // calls loadPayAllNovel, anything else calls loadPayVerbNovel.
                if (tvPayAllTip.getText().toString().contains("完本")) {
                    HomeMainServices.getInstance().loadPayAllNovel(this, novelId);
                } else {
                    HomeMainServices.getInstance().loadPayVerbNovel(this, novelId);
                }

                break;
            case R.id.btn_common_novel_no_network://重新加载
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                vsNotNetwork.setVisibility(View.GONE);
                // This retry is not recorded in capterQuestCache, unlike loadNovelDetailsList.
                HomeMainServices.getInstance().loadNovelDetailsList(this, sectionId, 1);
                break;

            case R.id.pay_cancel_btn:
                if (payDialogLayout.isShown()) {
                    payDialogLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.jump_to_pay_btn://跳转到充值页面
                TMAnalysis.event(activity, "jump_to_pay");
                GiftService.enterPayWebActivity(activity);
                break;

            case R.id.llHelp:
                if (activity != null) {
                    activity.showBuyTipDialog();
                }
                break;

            case R.id.ll_bottom_novel_section_details_auto_pay://自动购买开关
                if (isAutoPay) {
                    imgAutoPay.setImageResource(R.drawable.ugc_original_pic_default);
                } else {
                    imgAutoPay.setImageResource(R.drawable.ugc_original_pic_select);
                    TMAnalysis.event(getActivity(), "3_7_Novelreading_purchase_section_Continuouspurchase");
                }
                // Flips both the fragment's and the activity's flag, so onCreateView and
                // handleResponse see the same auto-pay state.
                isAutoPay = !isAutoPay;
                activity.isAutoPay = isAutoPay;
                break;

            case R.id.ll_novel_details_list_item:
                if (activity != null) {
                    activity.isClickNOrPScroll = false;
                    if (!activity.isTopAndBottomVisiable && !activity.isSecondMuneVisiable) {
                        activity.showFirstMenu();
                    } else {
                        activity.hideMenu();
                    }
                }
                break;


        }
    }

    /**
     * Receives the widget's reading callbacks. Chapter numbers here are 1-based, matching
     * chaptersList key plus one.
     */
    private class ReadListener implements OnReadStateChangeListener {

        @Override
        public void onChapterChanged(int chapter) {
            boolean isChanged = false;
            if (chaptersList == null) {
                return;
            }
            // On a chapter change, the read-article counter is bumped and the activity is synced
            // once. Reading history is recorded on every call.
            if (sectionId != chaptersList.get(chapter - 1)) {//章节变化时更新当前章节id
                sectionId = chaptersList.get(chapter - 1);
                if (activity != null) {
                    activity.addReadArticleNum();
                }
                isChanged = true;
            }

            if (isChanged) {
                syncCurrCapter();
            }
            toReadInsert(sectionId);

            // Prefetch window: three chapters either side when the current chapter is pay-walled
            // and auto-pay is off, otherwise one either side. Chapters below 1 or above the list
            // size are skipped; for example, chapter 2 of 10 pay-walled gives 1 to 5. A chapter is
            // skipped when both its bean and its cached file exist, and online requests are
            // skipped for ids already in flight.
            if (contentBean != null && contentBean.isNeed_pay() && !isAutoPay) {
                for (int i = chapter - 3; i <= chapter + 3 && i <= chaptersList.size(); i++) {
                    if (i > 0) {
                        boolean isHas = isHasCacheDataFromMap(chaptersList.get(i - 1));
                        if (isHas && CacheManager.getInstance().getChapterFile(novelId, i) != null) {
                            continue;
                        }
                        if (isOffLine) {
                            showOffLine(i - 1);
                        } else {
                            if (!capterQuestCache.containsKey(chaptersList.get(i - 1))) {
                                loadNovelDetailsList(chaptersList.get(i - 1));
                            }
                        }
                    }
                }
            } else {
                for (int i = chapter - 1; i <= chapter + 1 && i <= chaptersList.size(); i++) {
                    if (i > 0) {
                        boolean isHas = isHasCacheDataFromMap(chaptersList.get(i - 1));
                        if (isHas && CacheManager.getInstance().getChapterFile(novelId, i) != null) {
                            continue;
                        }
                        if (isOffLine) {
                            showOffLine(i - 1);
                        } else {
                            if (!capterQuestCache.containsKey(chaptersList.get(i - 1))) {
                                loadNovelDetailsList(chaptersList.get(i - 1));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onPageChanged(int chapter, int page, int pageIndex) {
            currPage = page;
            currPos = pageIndex;
            // The red packet can show only on the chapter's last page, and never when the chapter
            // has a single page. Any error while checking hides it.
            if (page == capterPageNum) {
                if (page == 1) {
                    setReadPocketVisibility(View.GONE);
                } else {
                    try {
                        showReadPocket(chapter);
                    } catch (Exception e) {
                        setReadPocketVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            } else {
                setReadPocketVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadChapterFailure(int chapter) {
            // Resets startRead so the reloaded chapter is jumped to when it arrives. It reloads
            // when either the bean or the cached file is missing, without checking
            // capterQuestCache.
            startRead = false;
            if (chaptersList == null) {
                return;
            }
            if (!isHasCacheDataFromMap(chaptersList.get(chapter - 1))
                    || null == CacheManager.getInstance().getChapterFile(novelId, chapter)) {
                if (isOffLine) {
                    showOffLine(chapter - 1);
                } else {
                    loadNovelDetailsList(chaptersList.get(chapter - 1));
                }
            }
        }

        @Override
        public void onCenterClick() {
            setReadBar();
        }

        @Override
        public void onFlip() {
            hideReadBar();
        }

        @Override
        public void onTheEnd() {
            // With isAutoPay set, auto-play is also stopped in both the activity and the widget.
            if (activity != null && isAutoPay) {
                activity.exitAutoPlay();
                setAutoPlay(false);
            }

            // The end screen opens only while the no-network overlay is hidden, so a failed load
            // does not count as finishing the book.
            if (vsNotNetwork.getVisibility() != View.VISIBLE) {
                jumpToNovelToSweep();
            }
        }

        @Override
        public void onPageNum(int pageNum) {
            // Stored for onPageChanged's last-page test.
            capterPageNum = pageNum;
        }

    }
}

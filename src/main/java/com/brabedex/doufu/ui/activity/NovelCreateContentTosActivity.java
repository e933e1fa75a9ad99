/*
 * Runs the chapter editor for a serialized novel. It loads a local draft, a server draft or a
 * published chapter into the title and body fields, and offers undo/redo, quick punctuation,
 * auto-format and risk-word highlighting before saving or publishing. The intent's "flag" (0
 * draft, 1 update, 2 new) decides which bean "data" is cast to, and it steers id lookup, model
 * building and which server calls go out. Server loads and saves go through NovelCreateServices
 * and return to handleResponse by request code. Local backups go through NovelEditManager on a
 * 10-second timer, on stop and on leaving. The init* snapshots taken after a load are the baseline
 * isDataChange compares against.
 */
package com.brabedex.doufu.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.AndroidRuntimeException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branezo.eastat.NoCopySpanEditableFactory;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.AuthorInfoBean;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.NovelCreateBean;
import com.brabedex.doufu.bean.NovelDraftBean;
import com.brabedex.doufu.bean.NovelEditModel;
import com.brabedex.doufu.bean.NovelPublicTipsGson;
import com.brabedex.doufu.bean.RiskWordGson;
import com.brabedex.doufu.bean.TipInfo;
import com.brabedex.doufu.bean.base.BaseResponseBean;
import com.brabedex.doufu.constant.SharedPreferencesKey;
import com.brabedex.doufu.event.EventBusBackup;
import com.brabedex.doufu.event.EventBusRefreshData;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.ResultTipListener;
import com.brabedex.doufu.manager.NovelEditManager;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.WeiboService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.EditNovelThemeAdapter;
import com.welrara.douhua.ui.adapter.PunctuationAdapter;
import com.brabedex.doufu.ui.dialog.DoubleBtnLongTextDialog;
import com.brabedex.doufu.ui.dialog.DoubleBtnTiptDialog;
import com.brabedex.doufu.ui.dialog.NovelCreateSentTimeDialog;
import com.brabedex.doufu.ui.dialog.SingleBtnDialog;
import com.brabedex.doufu.ui.view.PerformEdit;
import com.brabedex.doufu.ui.view.ProtocolDialog;
import com.brabedex.doufu.ui.view.ResizeLayout;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.theme.editnovel.EditNovelTheme;
import com.brabedex.doufu.ui.view.theme.editnovel.EditNovelThemeHelper;
import com.brabedex.doufu.umeng.push.PushManager;
import com.brabedex.doufu.util.AesUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenBrightnessUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.SharedPreferenceUtil;
import com.brabedex.doufu.util.SoftKeyboardUtil;
import com.brabedex.doufu.util.StringUtil;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TimeDateFunction;
import com.brabedex.doufu.util.TimeUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 编辑，发布小说
 */
public class NovelCreateContentTosActivity extends DiaobaoBaseActivity implements HttpResponseListener, View.OnClickListener, TextWatcher, EditNovelThemeAdapter.OnClickItem {

    // 是否是修改文字
    private int nvoelFlag = 0;// 0为草稿 1为更新 2为新建

    /**
     * edContent always starts with the two-ideographic-space indent set in initUI, and
     * isNullContent treats that exact string as empty.
     */
    private EditText edTitle, edContent;
    private ResizeLayout rootLayout;

    // 标示作者有话说从第三方带来的内容
    public static final String SAY_CONTENT = "SAY_CONTENT";
    /**
     * Request code for the author-say editor opened from tvAuthorSay. onActivityResult reads
     * SAY_CONTENT only when the result code is RESULT_CODE_SAY_CONTENT and data is non-null.
     */
    public static final int REQUEST_CODE_SAY_CONTENT = 52401;
    public static final int RESULT_CODE_SAY_CONTENT = 52402;

    // 底部控件视图
    private View bottomBar;

    /**
     * While the soft keyboard is up, svContent gets a 46dp bottom margin; otherwise it has none.
     * The resize listener in initUI sets this.
     */
    private ScrollView svContent;

    // 标题栏上的控件
    private ImageView ivBack, ivSave, ivClock;

    private ImageView imgHead;
    private TextView tvAuthorSay;

    // 显示字数
    private TextView tvContentCount;

    // 保存当前是草稿或者上一个章节的传递过来的内容
    private NovelDraftBean novelBean;
    /**
     * For flag 1 this names the chapter being updated (getId, getTopicId, getArticle_id). For flag
     * 2 it is the novel a new chapter is added to. For flag 0 it stays null.
     */
    private HomeTopBean bean;
    // 保存内容传递的bean
    private HomeTopBean contentBean;
    // 判断当前是否内容有改变
    private String initAuthorSay, initTitle, initContent;

    // 作者说内容
    private String mAuthorSay;
    // 题目内容
    private String mTitle;
    // 题目内容的内容
    private String mContent;
    // 小说id
    private ArrayList<String> novelids;

    /**
     * The "publish" intent extra. "1" hides the save and clock icons in onCreate, and it makes
     * buildModel store non-publish saves with flag 1.
     */
    private String publish;
    /**
     * Filled from a loaded server draft or chapter detail. savaDraftsHttp sends it only when it is
     * non-empty.
     */
    private String chapterId;

    /**
     * Wait dialog created by showDialog for user saves and sends. dimsDialog closes it through
     * mHandler after every server reply.
     */
    private WaitDialog dialog;

    /**
     * Cleared while a server body load is pending and set back to true once handleResponse fills
     * the editor. While it is false, savaDraftsHttp shows a wait dialog.
     */
    private boolean isAutoSava = true;// 是否初始加载完数据在执行保存方法

    /**
     * Set by getTips from the publish-tips response.
     */
    private int idChecked = 0;
    /**
     * Runs the 10-second temp-save task started in initData; onDestroy cancels it.
     */
    private Timer timer;

    /**
     * Tracks edContent history for undo/redo. setDefaultText resets it whenever loaded text
     * replaces the body, so the load itself cannot be undone.
     */
    private PerformEdit mPerformEdit;

    /**
     * True when getTips saw need_contact_info == 1; a successful setAuthorInfo clears it.
     */
    private boolean needSetAuthorInfo = false;
    /**
     * Mirrors edContent focus. Together with isSoftInputMode it decides which title bar shows and
     * whether the title field is hidden.
     */
    private boolean isedContentFocus;
    private RelativeLayout rlEditTitleBar, rlNormalTitleBar;

    private RelativeLayout titleLayout;
    /**
     * Two steps of the first-run overlay rlGuide. tvSure moves from step 1 to step 2. Tapping step
     * 2 closes the overlay and stores false under SP_KEY_NOVEL_EDIT_GUIDE so it stays hidden
     * afterwards.
     */
    private RelativeLayout rlChildGuide1, rlChildGuide2;
    private RelativeLayout rlGuide;
    private TextView tvSure;
    /**
     * Contact-info dialog built by toastInformationDialog; setAuthorInfo dismisses it only on
     * success.
     */
    private AppCompatDialog ad;

    /**
     * Draft timer note from the publish-tips response, kept as-is when the response has no draft
     * section.
     */
    private String timer_note;

    private TextView tvHint;
    /**
     * Latest keyboard state reported by the ResizeLayout listener; showEdTitle reads it.
     */
    private boolean isSoftInputMode;
    /**
     * Shared by the protocol dialog and TipInfo. Type 1 means the author accepted: acceptance is
     * stored for this user and object type 18, then the chapter is published with the current
     * time. This is the same path sendNovel takes when no protocol check is needed.
     */
    private ResultTipListener tipListener = (type, extra) -> {
        if (type == 1) {
            SharedPreferenceUtil
                    .saveProtocolDialog(NovelCreateContentTosActivity.this,
                            AccountService.getInstance().getUserUid(),
                            String.valueOf(18));
            saveContent(TimeUtil.getNowTimeTo("yyyy-MM-dd HH:mm:ss"), true);
            setResult(1002);
        }
    };

    /**
     * Every message only dismisses the wait dialog. handleResponse sends an empty message after
     * each reply, so the dismissal is queued on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dimsDialog();
        }
    };

    /**
     * Its text colour comes from the top-bar theme in setPageTheme.
     */
    private TextView tvSend;
    // sp存储key
    private static final String SP_KEY_NOVEL_EDIT_GUIDE = "novel_edit_guide";

    /**
     * A sticky main-thread subscriber, so a restore request posted before this activity registered
     * is still delivered. Only the tag "tag_reset_backup" with a non-null model reaches
     * resetBackup, which replaces the editor text with the chosen backup.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResetBackup(EventBusBackup event) {
        if (event != null && event.getTag().equals("tag_reset_backup")) {
            if (event.getModel() != null) {
                resetBackup(event.getModel());
            }
        }
    }

    /**
     * Order matters. initUI binds the views every later step uses. initData reads the "flag" extra
     * that initData(s, flag) branches on and starts the timer that reads the EditTexts. setListen
     * creates the theme adapter that setPageTheme updates. The first ctrlWaitDialong(true) only
     * creates the wait dialog; a later call is what shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_create_content_tos);
        EventBus.getDefault().register(this);
        initUI();
        initData();
        setListen();
        initWeiboView();
        ctrlWaitDialong(true);

        // "data" is a NovelDraftBean for flag 0 and a HomeTopBean for flags 1 and 2. Without it
        // the editor starts empty and novelBean and bean stay null.
        Serializable s = getIntent().getSerializableExtra("data");
        if (s != null) {
            initData(s, nvoelFlag);
        }

        setPageTheme(EditNovelThemeHelper.getEditNovelTheme());
        publish = getIntent().getStringExtra("publish");
        // Updates and launches with publish "1" hide save-as-draft and timed send. A
        // GET_NOVEL_CONTENT reply with canSaveAs true shows ivSave again.
        if (nvoelFlag == 1 || "1".equals(publish)) {
            ivSave.setVisibility(View.GONE);
            ivClock.setVisibility(View.GONE);
        } else {
            ivSave.setVisibility(View.VISIBLE);
            ivClock.setVisibility(View.VISIBLE);
        }
        // Both requests are asynchronous. Until the word lists arrive, setSensitiveWords returns
        // without highlighting anything.
        getTips();
        getSensitiveWordList();
        PushManager.getInstance().inAppMessage(this, "write");
    }

    private ImageView ivSet, ivHistory, ivNight;
    private TextView tvSet, tvHistory, tvNight;
    private View topVerticalLine, lineBottom, lineContent, lineTitle, layPunctuation, linePunctuation;
    private RelativeLayout rlTheme;
    private LinearLayout llLightSub, llLightAdd, llParent, llSysLight, llFontSizeAdd, llFontSizeSub,
            llDayAndNight, llHistory, llThemeSet;
    private TextView tvSysLight;
    private RecyclerView recycleView;
    private SeekBar seekbarLight, seekbarFontSize;
    private ImageView ivFormat, ivSensitive, ivFontSizeSub, ivFontSizeAdd, ivLightSub, ivLightAdd;
    private View muneScreen;
    private ImageView ivHidePunctuation;

    private void initUI() {
        llHistory = findViewById(R.id.llHistory);
        llHistory.setOnClickListener(this);

        tvHistory = findViewById(R.id.tvHistory);
        ivHistory = findViewById(R.id.ivHistory);
        tvSend = (TextView) findViewById(com.welrara.douhua.R.id.tvSend);
        tvNight = (TextView) findViewById(R.id.tvNight);
        tvSet = (TextView) findViewById(com.welrara.douhua.R.id.tvSet);
        ivBack = (ImageView) findViewById(com.welrara.douhua.R.id.ivBack);
        ivFormat = (ImageView) findViewById(R.id.ivFormat);
        ivSensitive = (ImageView) findViewById(R.id.ivSensitive);
        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivClock = (ImageView) findViewById(R.id.ivClock);
        ivNight = (ImageView) findViewById(R.id.ivNight);
        ivSet = (ImageView) findViewById(R.id.ivSet);
        topVerticalLine = findViewById(R.id.topVerticalLine);
        lineBottom = findViewById(R.id.lineBottom);
        lineContent = findViewById(R.id.lineContent);
        lineTitle = findViewById(R.id.lineTitle);

        muneScreen = findViewById(R.id.muneScreen);
        muneScreen.setOnClickListener(this);

        llThemeSet = (LinearLayout) findViewById(R.id.llThemeSet);
        llThemeSet.setOnClickListener(this);

        llDayAndNight = (LinearLayout) findViewById(R.id.llDayAndNight);
        llDayAndNight.setOnClickListener(this);

        llParent = (LinearLayout) findViewById(R.id.llParent);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        ivLightSub = (ImageView) findViewById(R.id.ivLightSub);
        ivLightAdd = (ImageView) findViewById(R.id.ivLightAdd);
        ivFontSizeSub = (ImageView) findViewById(R.id.ivFontSizeSub);
        ivFontSizeAdd = (ImageView) findViewById(R.id.ivFontSizeAdd);
        rlTheme = (RelativeLayout) findViewById(R.id.rlTheme);
        llLightAdd = (LinearLayout) findViewById(R.id.llLightAdd);
        llLightSub = (LinearLayout) findViewById(R.id.llLightSub);
        llSysLight = (LinearLayout) findViewById(R.id.llSysLight);
        llFontSizeAdd = (LinearLayout) findViewById(R.id.llFontSizeAdd);
        llFontSizeSub = (LinearLayout) findViewById(R.id.llFontSizeSub);
        tvSysLight = (TextView) findViewById(R.id.tvSysLight);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        seekbarLight = (SeekBar) findViewById(R.id.seekbarLight);
        seekbarFontSize = (SeekBar) findViewById(R.id.seekbarFontSize);
        rlGuide = (RelativeLayout) findViewById(R.id.rlGuide);
        rlChildGuide1 = (RelativeLayout) findViewById(R.id.rlChildGuide1);
        rlChildGuide2 = (RelativeLayout) findViewById(R.id.rlChildGuide2);
        tvSure = (TextView) findViewById(com.welrara.douhua.R.id.tvSure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlChildGuide1.setVisibility(View.GONE);
                rlChildGuide2.setVisibility(View.VISIBLE);
            }
        });
        rlChildGuide2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGuide.setVisibility(View.GONE);
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SP_KEY_NOVEL_EDIT_GUIDE,
                        false, NovelCreateContentTosActivity.this);
            }
        });

        // The guide shows while the stored flag is true, which is the default on first run, and it
        // always opens at step 1.
        boolean guide = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SP_KEY_NOVEL_EDIT_GUIDE,
                this, true);
        if (guide) {
            rlGuide.setVisibility(View.VISIBLE);
            rlChildGuide1.setVisibility(View.VISIBLE);
            rlChildGuide2.setVisibility(View.GONE);
        } else {
            rlGuide.setVisibility(View.GONE);
        }

        tvHint = (TextView) findViewById(R.id.tvHint);
        ivRedo = (ImageView) findViewById(R.id.ivRedo);
        ivUndo = (ImageView) findViewById(R.id.ivUndo);
        rlNormalTitleBar = (RelativeLayout) findViewById(R.id.rlNormalTitleBar);
        rlEditTitleBar = (RelativeLayout) findViewById(R.id.rlEditTitleBar);
        tvHint.setText("　　输入小说内容：(10000字以内)");
        edTitle = (EditText) findViewById(R.id.activity_novel_create_content_ed_title);
        edContent = (EditText) findViewById(R.id.activity_novel_create_content_ed_content);
        // The factory must be set before setText so the Editable edContent builds comes from a
        // factory holding MySpanWatcher. The watcher clears risk-word highlights under the cursor.
        edContent.setEditableFactory(new NoCopySpanEditableFactory(new MySpanWatcher()));
        // Seeds the first paragraph indent. isNullContent and isTempDataRepeat treat this exact
        // string as no content, and the timer's emptiness check sees it as non-empty.
        edContent.setText("　　");
        edContent.addTextChangedListener(this);
        // The Enter key arrives as IME_NULL. On key-up it inserts a newline plus the indent at the
        // cursor, so each new paragraph starts indented. Returning true consumes every editor
        // action, so the default newline is never added as well.
        edContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) {
                    edContent.getText().insert(edContent.getSelectionStart(), "\n　　");
                }
                return true;
            }
        });
        // showEdTitle runs first and may hide the title field; showTitleBar then picks the bar
        // from focus alone, so its choice wins.
        edContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isedContentFocus = hasFocus;
                showEdTitle();
                showTitleBar();
            }
        });
        // The callbacks keep canUndo and canRedo current so setPageTheme can redraw the right icon
        // state after a theme change.
        mPerformEdit = new PerformEdit(edContent, new PerformEdit.PerformStateChange() {
            @Override
            public void onRedoStateChange(boolean canRedo) {
                NovelCreateContentTosActivity.this.canRedo = canRedo;
                if (canRedo) {
                    ivRedo.setImageResource(EditNovelThemeHelper.getEditNovelTheme()
                            .getTopBarTheme().getRedoSelectImage());
                } else {
                    ivRedo.setImageResource(EditNovelThemeHelper.getEditNovelTheme()
                            .getTopBarTheme().getRedoImage());
                }
            }

            @Override
            public void onUndoStateChange(boolean canUndo) {
                NovelCreateContentTosActivity.this.canUndo = canUndo;
                if (canUndo) {
                    ivUndo.setImageResource(EditNovelThemeHelper.getEditNovelTheme()
                            .getTopBarTheme().getUndoSelectImage());
                } else {
                    ivUndo.setImageResource(EditNovelThemeHelper.getEditNovelTheme()
                            .getTopBarTheme().getUndoImage());
                }
            }
        });
        imgHead = (ImageView) findViewById(R.id.imgHead);
        rootLayout = (ResizeLayout) findViewById(R.id.novel_create_content_rootlayout);
        bottomBar = findViewById(R.id.bottomBar);
        svContent = (ScrollView) findViewById(com.welrara.douhua.R.id.svContent);
        // When the keyboard appears, after 10 ms the bottom bar hides and svContent gets a 46dp
        // bottom margin. When it goes, after 100 ms the bar returns and the margin drops to 0.
        // showEdTitle runs at once with the new state.
        rootLayout.setOnRelativeLayoutResizeListener(new ResizeLayout.OnRelativeLayoutResizeListener() {
            @Override
            public void onResize(boolean softInput, int bottom) {
                isSoftInputMode = softInput;
                if (isSoftInputMode) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomBar.setVisibility(View.GONE);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.bottomMargin = ScreenUtil.dip2px(NovelCreateContentTosActivity.this, 46);
                            svContent.setLayoutParams(layoutParams);
                        }
                    }, 10);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomBar.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.bottomMargin = 0;
                            svContent.setLayoutParams(layoutParams);
                        }
                    }, 100);
                }
                showEdTitle();
            }
        });

        initLayPunctuation();
    }


    /**
     * Builds the horizontal quick-punctuation bar of eight entries. The layHide button only hides
     * the soft keyboard. The bar's visibility follows the keyboard through the observer registered
     * in setListen.
     */
    private void initLayPunctuation() {
        layPunctuation = findViewById(R.id.layPunctuation);
        ivHidePunctuation = findViewById(R.id.ivHidePunctuation);
        linePunctuation = findViewById(R.id.linePunctuation);
        RecyclerView recyclerView = findViewById(R.id.rvPunctuation);
        findViewById(R.id.layHide).setOnClickListener(view -> {
            SoftKeyboardUtil.hideSoftKeyboard(this);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // A tap inserts into whichever field has focus, body first. If neither field has focus,
        // nothing happens.
        PunctuationAdapter adapter = new PunctuationAdapter(this, (position, s) -> {
            if (edContent.hasFocus()) {
                addPunctuation(edContent, s);
            } else if (edTitle.hasFocus()) {
                addPunctuation(edTitle, s);
            }
        });
        List<String> list = new ArrayList<>();
        list.add("，");
        list.add("。");
        list.add("！");
        list.add("？");
        list.add("：");
        list.add("...");
        list.add("“”");
        list.add("、");
        adapter.setDataList(list);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the whole text as prefix + s + suffix at the selection end, then places the cursor.
     * For the paired quotes the cursor lands between them: "ab|c" has index 2, which becomes 3,
     * giving "ab“|”c". Other entries put it after the insert, so "..." at index 2 moves it to 5.
     * Because setText receives a plain String, any risk-word spans are lost. Exceptions are
     * printed and swallowed.
     */
    private void addPunctuation(EditText editText, String s) {
        try {
            int index = editText.getSelectionEnd();
            editText.setText(editText.getText().toString().substring(0, index) + s +
                    editText.getText().toString().substring(index, editText.length()));
            if (("“”").equals(s)) {
                index++;
                editText.setSelection(index);
            } else {
                editText.setSelection(index + s.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests publish tips for object type 18 and handles them on the main thread. When data is
     * present it stores the draft timer note, idChecked and needSetAuthorInfo; when data is null
     * all three keep their old values. It runs at create and again on every "TFIDCheckNotify"
     * notification.
     */
    private void getTips() {
        ApiClient.getInstance().getService()
                .getNovelPublishTips(18)
                .compose(RxJavaHelper.observeOnMainThread(this))
                .subscribe(new BaseSubscriber<NovelPublicTipsGson>() {
                    @Override
                    public void onNext(NovelPublicTipsGson novelPublicTipsGson) {
                        super.onNext(novelPublicTipsGson);
                        if (novelPublicTipsGson != null && novelPublicTipsGson.getData() != null) {
                            if (novelPublicTipsGson.getData().getDraft() != null) {
                                timer_note = novelPublicTipsGson.getData().getDraft().getTimer_note();
                            }
                            idChecked = novelPublicTipsGson.getData().getId_checked();
                            needSetAuthorInfo = (novelPublicTipsGson.getData().getNeed_contact_info() == 1);
                        }
                    }
                });
    }


    /**
     * The title field hides only when the keyboard is up and the body has focus. For example,
     * typing in the title with the keyboard up keeps the title visible and shows the normal bar.
     */
    private void showEdTitle() {
        if (isSoftInputMode && isedContentFocus) {
            edTitle.setVisibility(View.GONE);
            rlEditTitleBar.setVisibility(View.VISIBLE);
            rlNormalTitleBar.setVisibility(View.GONE);
        } else {
            edTitle.setVisibility(View.VISIBLE);
            rlNormalTitleBar.setVisibility(View.VISIBLE);
            rlEditTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Depends on focus alone. When the body has focus but the keyboard is down, showEdTitle picks
     * the normal bar, and this call then switches to the edit bar.
     */
    private void showTitleBar() {
        if (isedContentFocus) {
            rlEditTitleBar.setVisibility(View.VISIBLE);
            rlNormalTitleBar.setVisibility(View.GONE);
        } else {
            rlNormalTitleBar.setVisibility(View.VISIBLE);
            rlEditTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * The mode flag is -1 when the extra is missing. The NOVELIDS list is later used by
     * getSendArticleId to filter draft article ids. The timer task first fires 10 s after creation
     * and then every 10 s. It skips only when the title is empty or the body is fully cleared,
     * because the initial indent counts as text.
     */
    private void initData() {
        nvoelFlag = getIntent().getIntExtra("flag", -1);
        novelids = getIntent().getStringArrayListExtra("NOVELIDS");
        imageLoader = ImageLoader.getInstance();
        configuration = ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(configuration);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(edTitle.getText().toString()) ||
                        TextUtils.isEmpty(edContent.getText().toString())) {
                    return;
                }
                saveTempData();
            }
        }, 10000, 10000);
    }

    private ImageLoaderConfiguration configuration;
    /**
     * ImageLoader 对象
     */
    protected ImageLoader imageLoader = null;

    /**
     * Local database id of a draft opened from the device (dbId > 0); buildModel writes it as the
     * model id.
     */
    private long localDBid;

    /**
     * Set by saveContent from its time argument. In a HANDLE_TYPE_SAVE_DRAFTS reply it picks the
     * "published" or "draft saved" toast, and it forces the wait dialog in savaDraftsHttp.
     */
    private boolean isTimeSent = false;
    /**
     * Copied from the draft's backupUnSync flag. It lets a leaving save upload even when
     * isDataChange reports no edit.
     */
    private boolean isUnSync = false;

    private void initWeiboView() {
        tvContentCount = (TextView) findViewById(R.id.tvContentCount);
        tvAuthorSay = (TextView) findViewById(R.id.tvAuthorSay);
        tvAuthorSay.setOnClickListener(this);
    }


    /**
     * Stores isWeiboSelected under the current user id in the "use_weiobo_default_status"
     * preferences. commit writes synchronously, before finish proceeds.
     */
    private void saveWeiboState() {
        SharedPreferences localSharedPreferences = getSharedPreferences(
                "use_weiobo_default_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putBoolean(AccountService.getInstance().getUserUid(), isWeiboSelected);
        localEditor.commit();
    }

    /**
     * Toolbar back and system back follow the same rule. The page is left only if checkContent
     * allows it, after a silent save that uploads only when data changed or the draft is unsynced.
     */
    @Override
    public void back(View view) {
        if (checkContent()) {
            saveDraftUpdateUI(false);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (checkContent()) {
            saveDraftUpdateUI(false);
            super.onBackPressed();
        }
    }

    /**
     * Wraps saveDraft with a toast and a "refresh_data" EventBusRefreshData event. The event's
     * error flag tells listeners whether the upload reached the server; onError still reports a
     * local save. Only user-started saves dismiss the wait dialog and finish here; silent saves on
     * back are finished by their callers.
     */
    private void saveDraftUpdateUI(boolean isSaveByUser) {
        saveDraft(isSaveByUser, new NovelEditManager.OnResult() {
            @Override
            public void onSuccess() {
                if (nvoelFlag == 1) {
                    Toast.makeText(WeMediaApplication.applicationContext, "修改内容已存入章节“历史”", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(WeMediaApplication.applicationContext, "保存并同步成功", Toast.LENGTH_LONG).show();
                }
                EventBusRefreshData event = new EventBusRefreshData();
                event.setTag("refresh_data");
                event.setError(false);
                EventBus.getDefault().post(event);
                if (isSaveByUser) {
                    dimsDialog();
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(WeMediaApplication.applicationContext, "成功保存至本地", Toast.LENGTH_LONG).show();
                EventBusRefreshData event = new EventBusRefreshData();
                event.setTag("refresh_data");
                event.setError(true);
                EventBus.getDefault().post(event);
                if (isSaveByUser) {
                    dimsDialog();
                    finish();
                }
            }
        }, false);
    }

    /**
     * Confirming deletes this session's temp backup row (tempDbId) and closes the page without
     * saving anything.
     */
    private void showContentTipDialog(String sureText, String content) {
        DoubleBtnTiptDialog doubleBtnDialog = new DoubleBtnTiptDialog(this, R.style.updateDialog, content, sureText, () -> {
            NovelEditManager.getInstance().deleteByDBId(tempDbId);
            finish();
        });
        doubleBtnDialog.show();
    }


    /**
     * Leaving is allowed when nothing changed or when the body has content. It is blocked, with
     * the discard dialog shown, only when something changed and the body is empty by
     * isNullContent, for example after deleting everything back to the indent.
     */
    private boolean checkContent() {
        if (!isDataChange()) {
            return true;
        } else if (isNullContent(edContent.getText().toString())) {
            showContentTipDialog("确定并退出", "因章节内容为空，当前章节无法创建或保存为草稿。");
            return false;
        } else {
            return true;
        }
    }

    public void sendNovelOnclick(View view) {
        sendNovel();

    }

    /**
     * Checks run in order: empty title, empty body, title over 30 by getStringSizeNoSpace, body
     * over 10000 by getStringSizeNoNull; the first failure toasts and stops. mTitle and mContent
     * keep the sent text, so the status-10 retry dialog in handleResponse resends exactly the same
     * text.
     */
    private void sendNovel() {
        mTitle = edTitle.getText().toString();
        mContent = edContent.getText().toString();
        if (isNullContent(mTitle)) {
            UIUtil.toastMessage(this, "标题不能为空");
            return;
        } else if (isNullContent(mContent)) {
            UIUtil.toastMessage(this, "内容不为空");
            return;
        } else if (DiaobaoUtil.getStringSizeNoSpace(mTitle) > 30) {
            UIUtil.toastMessage(this, "标题不能超过30字");
            return;
        } else if (DiaobaoUtil.getStringSizeNoNull(mContent) > 10000) {
            Toast.makeText(this, "单章不要超过1万字哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        TipInfo tipInfo = new TipInfo();
        tipInfo.setTipListener(tipListener);
        // Drafts that already carry an article id are titled like updates; drafts without one are
        // titled like new chapters.
        if (nvoelFlag == 0) {
            if (novelBean != null && novelBean.getDescription() != null && novelBean.getDescription().getArticle_id() != null) {
                tipInfo.setTitle("修改成功");
            } else {
                tipInfo.setTitle("发布章节");
            }
        } else if (nvoelFlag == 1) {
            tipInfo.setTitle("修改成功");
        } else if (nvoelFlag == 2) {
            tipInfo.setTitle("发布章节");
        }

        int type = 18;
        // When getProtocolDialog returns true, publishing waits for a protocol check that comes
        // back to handleResponse as HANDLE_TYPE_NEED_PROTOCOL. Otherwise it publishes now with the
        // current time. Both paths set result 1002.
        if (SharedPreferenceUtil.getProtocolDialog(NovelCreateContentTosActivity.this,
                AccountService.getInstance().getUserUid(), String.valueOf(type))) {
            HomeMainServices.getInstance().getProtocolRequest(NovelCreateContentTosActivity.this, String.valueOf(type));
        } else {
            saveContent(TimeUtil.getNowTimeTo("yyyy-MM-dd HH:mm:ss"), true);
            setResult(1002);
        }

    }


    private void initData(Serializable s, int flag) {
        // For a draft stored on the device (dbId > 0), its body is shown directly and its id is
        // kept for later saves. Otherwise the body is fetched from the server, isAutoSava stays
        // false until handleResponse fills the editor, and the wait dialog shows. Nothing is
        // loaded when the draft has no description.
        if (flag == 0) {
            novelBean = (NovelDraftBean) s;
            isUnSync = novelBean.isBackupUnSync();
            if (null != novelBean.getDescription()) {
                edTitle.setText(novelBean.getDescription().getArticle_title());
                edTitle.setSelection(edTitle.getText().length());
                mAuthorSay = novelBean.getExtral_text();
                if (novelBean.getDbId() > 0) {
                    localDBid = novelBean.getDbId();
                    if (novelBean.getContent() != null && !TextUtils.isEmpty(novelBean.getContent().getText())) {
                        edContent.setText(novelBean.getContent().getText());
                        mPerformEdit.setDefaultText(novelBean.getContent().getText());
                    }
                } else {
                    isAutoSava = false;
                    NovelCreateServices.getInstance().loadDraftUnitContent(NovelCreateContentTosActivity.this,
                            novelBean.getId());
                    isAutoSava = false;
                    ctrlWaitDialong(true);
                }
            }
            if (null != novelBean.getUser() && !TextUtils.isEmpty(novelBean.getUser().getIcon())) {
                GlideUtil.displayCircleImage(imgHead, novelBean.getUser().getIcon());
            }
        } else if (flag == 1) {
            // Only the title is known locally. The body is requested with loadNovelUnitContent and
            // arrives as HANDLE_TYPE_GET_NOVEL_CONTENT.
            bean = (HomeTopBean) s;
            edTitle.setText(bean.getTitle());
            String id = bean.getId();
            isAutoSava = false;
            NovelCreateServices.getInstance().loadNovelUnitContent(this, id, "write");
            isAutoSava = false;
            ctrlWaitDialong(true);
            edTitle.setSelection(edTitle.getText().length());

            if (null != bean && !TextUtils.isEmpty(bean.getIcon_url())) {
                GlideUtil.displayCircleImage(imgHead, bean.getIcon_url());
            }
        } else if (flag == 2) {
            // A new chapter: the editor stays empty, and bean supplies only the novel id (via
            // getObjectId) and the avatar.
            bean = (HomeTopBean) s;
            if (null != bean && !TextUtils.isEmpty(bean.getIcon_url())) {
                GlideUtil.displayCircleImage(imgHead, bean.getIcon_url());
            }
        }

    }

    private WaitDialog contentWaitDialog;

    /**
     * With no dialog yet, any call only creates it, whatever ctrl is. Later calls show it for true
     * and cancel it for false. Any exception is printed and ignored.
     */
    private void ctrlWaitDialong(boolean ctrl) {
        try {
            if (contentWaitDialog != null) {
                if (ctrl) {
                    contentWaitDialog.show();
                } else {
                    contentWaitDialog.cancel();
                }
            } else {
                contentWaitDialog = new WaitDialog(NovelCreateContentTosActivity.this, R.style.updateDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs an analytics event that separates draft edits from other edits, then runs a user save.
     * That save validates, shows the wait dialog and finishes when the upload reports back.
     */
    public void saveDraftsOnclick(View view) {
        String event = "novel_content_save_on_formal";
        if (novelBean != null && novelBean.getDescription() != null) {
            event = "novel_content_save_on_draft";
        }
        TMAnalysis.event(this, event);


        saveDraftUpdateUI(true);


    }

    /**
     * Last values seen by isTempDataRepeat. A temp backup is written only when the body differs
     * from the previous timer tick.
     */
    private String lastTempTitle, lastTempContent, lastTempAuthorSay;

    /**
     * Last values passed to isUploadDataRepeat, used to tell NovelEditManager whether an upload
     * repeats the previous one.
     */
    private String lastSaveTitle, lastSaveContent, lastSaveAuthorSay;
    /**
     * Set by the first saveDraft. From then on saveTempData does nothing, so neither the timer nor
     * onStop writes temp backups after leaving or saving has begun.
     */
    private boolean isClosePage;
    /**
     * Row id returned by NovelEditManager.saveTempData. It goes into every model, and it is
     * deleted after a successful save, a publish, or when the author discards changes.
     */
    private long tempDbId;


    private NovelEditModel buildModel(String title, String content, boolean isPublish) {
        NovelEditModel model = new NovelEditModel();
        model.setNovel_id(getObjectId());
        // Seconds since the epoch. The GET_DRAFT_CONTENT branch compares this value to the
        // server's updated_at to pick the newer body.
        model.setCreated_at(System.currentTimeMillis() / 1000);
        model.setId(localDBid);
        // Updates use getArticleId, falling back to bean.getArticle_id when that is null. New
        // chapters use "-1". Drafts and any other flag value use getDraftsId.
        if (nvoelFlag == 1) {
            if (getArticleId() != null) {
                model.setChapter_id(getArticleId());// 章节id
            } else if (bean.getArticle_id() != null) {
                model.setChapter_id(bean.getArticle_id());// 章节id
            }
        } else if (nvoelFlag == 2) {
            model.setChapter_id("-1");
        } else {
            model.setChapter_id(getDraftsId());// 草稿id
        }
        // With publish "1", a save that is not a publish is stored as flag 1. Example: publish
        // "1", nvoelFlag 0, isPublish false gives flag 1; the same with isPublish true keeps flag
        // 0.
        if (!TextUtils.isEmpty(publish) && publish.equals("1")) {
            if (isPublish) {
                model.setFlag(nvoelFlag);
            } else {
                model.setFlag(1);// 1 是修改
            }
        } else {
            model.setFlag(nvoelFlag);// 标识
        }
        model.setTempDbId(tempDbId);
        model.setUid(AccountService.getInstance().getUserUid());
        model.setTitle(title);
        model.setContent(content);
        model.setAuthor_say(mAuthorSay);
        return model;
    }

    /**
     * isClosePage is set before either branch, even when validation then fails. User saves must
     * pass localCheck, then show a wait dialog and upload. Automatic saves skip validation and
     * upload only when data changed or the draft is unsynced. Each upload also calls
     * isUploadDataRepeat, which updates lastSave* as a side effect.
     */
    private void saveDraft(boolean isSaveByUser, NovelEditManager.OnResult result, boolean isPublish) {
        String title = edTitle.getText().toString();
        String content = edContent.getText().toString();
        isClosePage = true;
        if (isSaveByUser) {
            if (localCheck(title, content)) {
                showDialog();
                NovelEditManager.getInstance().uploadData(buildModel(title, content,
                        isPublish), result, isUploadDataRepeat(title, content, mAuthorSay), isSaveByUser);
            }
        } else {
            if (isDataChange() || isUnSync) {
                NovelEditManager.getInstance().uploadData(buildModel(title, content,
                        isPublish), result, isUploadDataRepeat(title, content, mAuthorSay), isSaveByUser);
            }
        }
    }


    /**
     * True when each of title, content and author-say is empty or equal to the last value passed
     * here. Example: last "A"/"x"/null and now "A"/"x"/"" gives true; changing content to "y"
     * gives false. On the first call the baseline is null, so any non-empty title gives false. The
     * new values always become the baseline.
     */
    private boolean isUploadDataRepeat(String tempTitle, String tempContent, String tempAuthorSay) {
        boolean b = (TextUtils.isEmpty(tempTitle) || tempTitle.equals(lastSaveTitle)) &&
                (TextUtils.isEmpty(tempContent) || tempContent.equals(lastSaveContent)) &&
                (TextUtils.isEmpty(tempAuthorSay) || tempAuthorSay.equals(lastSaveAuthorSay));
        lastSaveTitle = tempTitle;
        lastSaveContent = tempContent;
        lastSaveAuthorSay = tempAuthorSay;
        return b;
    }

    /**
     * Only the body decides. An empty body, the bare indent, or a body equal to the previous tick
     * counts as a repeat, so a title-only edit never triggers a new temp backup. Title and
     * author-say are recorded but never compared.
     */
    private boolean isTempDataRepeat(String tempTitle, String tempContent, String tempAuthorSay) {
        boolean b = TextUtils.isEmpty(tempContent) || tempContent.equals("　　")
                || tempContent.equals(lastTempContent);
        lastTempTitle = tempTitle;
        lastTempContent = tempContent;
        lastTempAuthorSay = tempAuthorSay;
        return b;
    }


    private ImageView ivRedo;
    private ImageView ivUndo;
    private boolean canRedo;
    private boolean canUndo;

    /**
     * Clears risk-word highlights where the cursor lands, so a highlighted word can be edited
     * normally once tapped.
     */
    class MySpanWatcher implements SpanWatcher {

        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
        }

        /**
         * Acts only on the two selection markers and only when their start offset moves. Every
         * BackgroundColorSpan that getSpans finds over the new range is removed. All other span
         * changes, additions and removals are ignored.
         */
        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
            if (what == Selection.SELECTION_END || what == Selection.SELECTION_START) {
                if (ostart != nstart) {
                    BackgroundColorSpan[] spans = text.getSpans(nstart, nend, BackgroundColorSpan.class);
                    if (spans != null) {
                        for (int i = 0; i < spans.length; i++) {
                            BackgroundColorSpan span = spans[i];
                            text.removeSpan(span);
                        }
                    }
                }
            }
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        }
    }

    public void redo(View view) {
        mPerformEdit.redo();
    }

    /**
     * Shared by immediate publish (current time) and timed send (chosen time). After localCheck
     * passes, drafts and updates first go through saveDraft as a silent upload; new chapters skip
     * that. Then the server save request is sent.
     */
    private void saveContent(String time, boolean isPublish) {
        if (StringUtil.stringLength(time)) {
            isTimeSent = true;
        } else {
            isTimeSent = false;
        }
        String title = edTitle.getText().toString();
        String content = edContent.getText().toString();
        if (localCheck(title, content)) {
            if (nvoelFlag != 2) {
                saveDraft(false, null, isPublish);
            }
            savaDraftsHttp(title, content, time, isPublish);
        }

    }

    /**
     * Checks run in order: empty body, body over 10000, empty title, title over 30. The first
     * failure toasts and returns false. The counters are the same ones used by sendNovel and
     * onTextChanged.
     */
    private boolean localCheck(String title, String content) {
        if (isNullContent(content)) {
            Toast.makeText(this, "小说内容不能为空唔！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (DiaobaoUtil.getStringSizeNoNull(content) > 10000) {
            Toast.makeText(this, "单章不要超过1万字哦~", Toast.LENGTH_SHORT).show();
            return false;
        } else if (isNullContent(title)) {
            Toast.makeText(this, "请输入标题！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (DiaobaoUtil.getStringSizeNoSpace(title) > 30) {
            Toast.makeText(this, "标题不能超过30字！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    public void saveTimeDraftsOnclick(View view) {
        saveTimeDrafts();
    }

    /**
     * The close button only dismisses. Confirm passes both fields to setAuthorInfo, and the dialog
     * stays open until that succeeds.
     */
    private void toastInformationDialog() {
        ad = new AppCompatDialog(this);
        ad.setContentView(R.layout.dialog_update_information);
        ad.findViewById(R.id.layClose).setOnClickListener(view -> ad.dismiss());
        EditText etQQ = ad.findViewById(R.id.etQQ);
        EditText etPhone = ad.findViewById(R.id.etPhone);
        View tvSure = ad.findViewById(com.welrara.douhua.R.id.tvSure);
        tvSure.setOnClickListener(view ->
                setAuthorInfo(etQQ.getText().toString(), etPhone.getText().toString())
        );
        ad.show();
    }

    /**
     * 设置作者联系方式，参数加密后提交
     *
     * @param qqNum    QQ号码
     * @param phoneNum 联系电话
     */
    private void setAuthorInfo(String qqNum, String phoneNum) {

        // A QQ number is required; the phone number may be empty.
        if (qqNum == null || qqNum.isEmpty()) {
            Toast.makeText(this, "请输入QQ号码", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qq_num", qqNum);
            jsonObject.put("phone_num", phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is encrypted with the key and vector from getKey and getVector before sending.
        // The reply is handled on the main thread, where success also clears needSetAuthorInfo.
        String sendStr = AesUtil.encrypt(jsonObject.toString(), getKey(), getVector());
        ApiClient.getInstance().apiService
                .setAuthorInfo(sendStr)
                .compose(RxJavaHelper.observeOnMainThread(this))
                .subscribe(new BaseSubscriber<BaseResponseBean<AuthorInfoBean>>() {
                    @Override
                    public void onNext(BaseResponseBean<AuthorInfoBean> authorInfoBean) {
                        super.onNext(authorInfoBean);
                        if (authorInfoBean != null && authorInfoBean.getData() != null
                                && authorInfoBean.getData().isRes()) {
                            ad.dismiss();
                            needSetAuthorInfo = false;
                            Toast.makeText(NovelCreateContentTosActivity.this, "设置成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(NovelCreateContentTosActivity.this, "设置失败，请重试", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * The chosen time goes to saveContent with isPublish false. With publish "1", buildModel then
     * stores the backup as an update.
     */
    private void saveTimeDrafts() {
        NovelCreateSentTimeDialog timeDialog = new NovelCreateSentTimeDialog();
        timeDialog.setSureSentListener(time -> saveContent(time, false));
        timeDialog.show(getFragmentManager(), "timeDialog");
    }

    /**
     * The server save request for both timed send and immediate publish. The body travels in one
     * payload and the metadata in another.
     */
    private void savaDraftsHttp(String title, String content, String timer, boolean isPublish) {
        // The wait dialog shows when a body load is still pending or when a send time is set.
        if (!isAutoSava || isTimeSent) {
            showDialog();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("object_type", "18");
            jsonObject.put("article_title", title);
            jsonObject.put("text", content);
            jsonObject.put("draftType", "3");
            jsonObject.put("object_id", getObjectId());
            // getArticleId already falls back to the draft id for drafts. bean.getArticle_id is
            // used only for an update whose bean id is null.
            if (getArticleId() != null) {
                jsonObject.put("article_id", getArticleId());
            } else if (nvoelFlag == 1) {  // 编辑
                if (bean.getArticle_id() != null) {
                    jsonObject.put("article_id", bean.getArticle_id());
                }
            }
            if (chapterId != null && !chapterId.equals("")) {
                jsonObject.put("chapter_id", chapterId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both payloads come from one object: contentJson includes "text", and descriptionJson is
        // the same fields without it. The content string is serialised before the removal, so it
        // keeps the body.
        String contentJson = jsonObject.toString();
        jsonObject.remove("text");
        String descriptionJson = jsonObject.toString();


        NovelCreateServices.getInstance().loadSaveNovelDrafts(NovelCreateContentTosActivity.this, getObjectId(),
                getDraftsId(), contentJson, descriptionJson, mAuthorSay, timer, isPublish);
    }


    /**
     * Empty means null, "", one ideographic space, or the two-space indent. Anything else counts
     * as content, including three indent spaces or ASCII spaces.
     */
    private boolean isNullContent(String content) {
        return content == null || "".equals(content) || "　　".equals(content) || "　".equals(content);
    }

    /**
     * A new dialog is made on every call and the field keeps only the newest, so dimsDialog can
     * close only that one.
     */
    private void showDialog() {
        dialog = new WaitDialog(NovelCreateContentTosActivity.this, R.style.updateDialog);
        dialog.show();
    }

    /**
     * Dismissal is skipped while the activity is finishing.
     */
    private void dimsDialog() {
        if (!isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    // 获取小说唯一id
    private String getObjectId() {
        // Drafts use the draft's object_id only when it has a description. Updates use the bean's
        // topic id and new chapters the bean's id. The result is null when the matching bean is
        // missing or the flag is some other value.
        String objectId = null;
        if (nvoelFlag == 0) {
            if (null != novelBean && null != novelBean.getDescription()) {// 编辑草稿保存
                objectId = novelBean.getObject_id();
            }
        }
        if (nvoelFlag == 1) {
            if (null != bean) {
                objectId = bean.getTopicId();
            }
        }

        if (nvoelFlag == 2) {
            if (null != bean) {
                objectId = bean.getId();
            }
        }
        return objectId;
    }

    // 获取草稿id
    private String getDraftsId() {
        // Only flag 0 has a draft id. It dereferences novelBean, so flag 0 requires the "data"
        // extra.
        if (nvoelFlag == 0) {
            return novelBean.getId();// 草稿唯一id
        }
        return null;
    }

    // 获取请求的小说id
    private String getSendArticleId() {
        // For drafts, the article id is used only when no NOVELIDS list was passed or the list
        // contains it; otherwise the result is null. Unlike getArticleId there is no fallback to
        // the draft id. Updates send the bean id.
        String articleId = null;
        if (nvoelFlag == 0) {
            if (null != novelBean.getDescription()) {
                String id = novelBean.getDescription().getArticle_id();
                if (novelids == null) {
                    articleId = id;
                } else if (novelids.contains(id)) {
                    articleId = id;
                }
            }
        }
        if (nvoelFlag == 1) {
            articleId = bean.getId();
        }
        return articleId;
    }

    // 获取章节id
    private String getArticleId() {
        // Drafts use description.article_id, or the draft id when that is empty. Updates use the
        // bean id, and new chapters get null. Save requests, models and the history page all use
        // this value.
        String articleId = null;
        if (nvoelFlag == 0) {
            if (null != novelBean.getDescription()) {// 编辑草稿保存
                articleId = novelBean.getDescription().getArticle_id();
            }
            if (TextUtils.isEmpty(articleId)) {// 没有article_id时用草稿id
                articleId = novelBean.getId();
            }

        }
        if (nvoelFlag == 1) {
            articleId = bean.getId();
        }
        return articleId;
    }

    @Override
    public void handleResponse(int requestCode, HttpResponseObject httpResponseObject) {
        // Every reply closes both wait dialogs: the load dialog directly, and the save/send dialog
        // through mHandler.
        ctrlWaitDialong(false);
        mHandler.sendEmptyMessage(0);
        switch (requestCode) {
            // On success the toast depends on isTimeSent; then the temp backup is dropped, result
            // 1002 is set and the page closes. On failure the page stays open and the server error
            // is shown in a dialog.
            case NovelCreateServices.HANDLE_TYPE_SAVE_DRAFTS:
                if (DiaobaoUtil.isRequestResult(httpResponseObject)) {
                    if (isTimeSent) {
                        UIUtil.toastMessage(this, "发布成功");
                    } else {
                        UIUtil.toastMessage(this, "存稿成功");
                    }
                    NovelEditManager.getInstance().deleteByDBId(tempDbId);
                    NovelCreateBean bean = new NovelCreateBean();
                    JSONObject jobj = (JSONObject) httpResponseObject.getData();
                    bean.setJson2(jobj);
                    setResult(1002);
                    finish();
                } else {


                    new SingleBtnDialog(this, R.style.updateDialog,
                            DiaobaoUtil.getErrorTips(httpResponseObject), "提示", "知道了")
                            .show();
                }
                break;

            case NovelCreateServices.HANDLE_TYPE_SEND_NOVEL:
                // Success needs both status 0 and fail_code 0. A failure with status -1 and a user
                // message shows that message in a dialog; other failures toast the generic error.
                boolean result = httpResponseObject.getStatus() == 0 && httpResponseObject.getFail_code() == 0;
                if (!result) {
                    if (httpResponseObject.getStatus() == -1 && !TextUtils.isEmpty(httpResponseObject.getUser_msg())) {
                        new SingleBtnDialog(this, R.style.updateDialog,
                                httpResponseObject.getUser_msg(), "发布失败").show();
                    } else {
                        UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(httpResponseObject));
                    }
                } else {
                    // After a successful send, the source draft is deleted on the server whenever
                    // this page edited one.
                    if (getDraftsId() != null) {
                        NovelCreateServices.getInstance().loadDelDrafts(
                                NovelCreateContentTosActivity.this, getDraftsId());
                    }
                    try {
                        JSONObject jsonObject = (JSONObject) httpResponseObject.getData();
                        // A status 10 reply with a msg is not final. The dialog shows msg under
                        // the server's title, or a default title when none is sent. Confirming
                        // resends the chapter via saveNovelChapter with the true flag and the same
                        // mTitle and mContent, and the page stays open.
                        if (jsonObject.has("status") && jsonObject.getInt("status") == 10
                                && jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                            String msg = jsonObject.getString("msg");
                            String title = "发布失败";
                            if (jsonObject.has("title") && !TextUtils.isEmpty(jsonObject.getString("title"))) {
                                title = jsonObject.getString("title");
                            }
                            DoubleBtnLongTextDialog tipDialog = new DoubleBtnLongTextDialog(this, R.style.updateDialog,
                                    msg, title,
                                    () -> NovelCreateServices.getInstance()
                                            .saveNovelChapter(this,
                                                    this,
                                                    getObjectId(),
                                                    getSendArticleId(),
                                                    mTitle,
                                                    mContent,
                                                    isWeiboSelected,
                                                    mAuthorSay,
                                                    true,
                                                    getDraftsId()));
                            tipDialog.show();

                        } else {
                            // When the reply has a msg, the temp backup is dropped. For an update
                            // that returned a positive article_id, the title and body snapshot
                            // taken at load is uploaded as a flag-1 model with that chapter id.
                            // Then msg is toasted. The page closes either way.
                            if (jsonObject != null && jsonObject.has("msg")) {
                                NovelEditManager.getInstance().deleteByDBId(tempDbId);
                                if (jsonObject.has("article_id") &&
                                        jsonObject.getInt("article_id") > 0 && nvoelFlag == 1) {
                                    final NovelEditModel model = buildModel(initTitle, initContent, false);
                                    model.setChapter_id(String.valueOf(jsonObject.getInt("article_id")));
                                    model.setFlag(nvoelFlag);
                                    NovelEditManager.getInstance().uploadData(model, null, false, false);
                                }

                                UIUtil.toastMessage(this, jsonObject.getString("msg"));
                            }
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Parses "draft" and keeps its chapter id. Then it prefers the newest local backup for
            // this novel and draft when its created_at is later than the server's updated_at
            // converted by TimeDateFunction; otherwise it uses the server body. Both cases reset
            // undo history and set isAutoSava back to true.
            case NovelCreateServices.HANDLE_TYPE_GET_DRAFT_CONTENT:
                if (DiaobaoUtil.isRequestResult(httpResponseObject)) {
                    NovelDraftBean draftBean = new NovelDraftBean();
                    JSONObject draft = null;
                    JSONObject jsonObject = (JSONObject) httpResponseObject.getData();
                    if (jsonObject != null && jsonObject.has("draft")) {
                        try {
                            draft = jsonObject.getJSONObject("draft");
                            draftBean.setJson2(draft);
                            if (draftBean.getContent() != null) {
                                chapterId = draftBean.getContent().getChapter_id();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String updated_at = draftBean.getUpdated_at();
                    // 本地的最后一条数据
                    NovelEditModel dbData = NovelEditManager.getInstance().getLastLocalDataByChapterId(getObjectId(), getDraftsId());
                    if (dbData != null && !TextUtils.isEmpty(dbData.getContent()) &&
                            TimeDateFunction.getTimeToLong(updated_at) < dbData.getCreated_at()) {
                        edContent.setText(dbData.getContent());
                        initTitle = dbData.getTitle();
                        edTitle.setText(initTitle);
                        mPerformEdit.setDefaultText(dbData.getContent());
                        mAuthorSay = dbData.getAuthor_say();
                    } else if (draftBean.getContent() != null) {
                        edContent.setText(draftBean.getContent().getText());
                        mPerformEdit.setDefaultText(draftBean.getContent().getText());
                        mAuthorSay = draftBean.getExtral_text();
                    }
                    isAutoSava = true;


                } else {
                    // When the request fails, the latest non-empty local backup fills the editor
                    // if one exists, and the error toast shows either way. Without a backup,
                    // isAutoSava stays false.
                    NovelEditModel dbData = NovelEditManager.getInstance().getLastLocalDataByChapterId(getObjectId(), getDraftsId());
                    // 请求失败时使用本地数据
                    if (dbData != null && !TextUtils.isEmpty(dbData.getContent())) {
                        edContent.setText(dbData.getContent());
                        initTitle = dbData.getTitle();
                        edTitle.setText(initTitle);
                        mPerformEdit.setDefaultText(dbData.getContent());
                        mAuthorSay = dbData.getAuthor_say();
                        isAutoSava = true;
                    }
                    UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(httpResponseObject));
                }
                break;
            // canSaveAs decides whether the save-as-draft icon shows for this update. The detail's
            // id becomes chapterId for later save requests.
            case NovelCreateServices.HANDLE_TYPE_GET_NOVEL_CONTENT:
                if (DiaobaoUtil.isRequestResult(httpResponseObject)) {
                    JSONObject jsonObject = (JSONObject) httpResponseObject.getData();
                    if (httpResponseObject.getStatus() == 0) {
                        try {
                            JSONObject detail = jsonObject.getJSONObject("detail");
                            boolean canSaveAs = jsonObject.getBoolean("canSaveAs");
                            if (canSaveAs) {
                                ivSave.setVisibility(View.VISIBLE);
                            } else {
                                ivSave.setVisibility(View.GONE);
                            }
                            contentBean = new HomeTopBean();
                            contentBean.setJson(detail);
                            chapterId = contentBean.getId();
                            edContent.setText(contentBean.getDes());
                            mPerformEdit.setDefaultText(contentBean.getDes());
                            mAuthorSay = contentBean.getExtral_text();
                            isAutoSava = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(httpResponseObject));
                }
                break;
            case HomeMainServices.HANDLE_TYPE_NEED_PROTOCOL:
                // 发布协议检查
                JSONObject jsonObject = (JSONObject) httpResponseObject.getData();
                // Acts only when need, license and url are all present. need "true" shows the
                // protocol dialog, whose acceptance comes back through tipListener. Any other
                // value publishes now and records the protocol as handled.
                if (jsonObject.has("need") && jsonObject.has("license") && jsonObject.has("url")) {
                    try {
                        String need = jsonObject.getString("need");
                        if (need != null && need.equals("true")) {
                            ProtocolDialog protocolDialog = new ProtocolDialog();
                            protocolDialog.setOnResultListener(tipListener);
                            protocolDialog.setContentStr(jsonObject.getString("license"));
                            protocolDialog.setProtocolWebUrl(jsonObject.getString("url"));
                            protocolDialog.show(getFragmentManager(), "");
                        } else {
                            saveContent(TimeUtil.getNowTimeTo("yyyy-MM-dd HH:mm:ss"), true);
                            setResult(1002);
                            SharedPreferenceUtil
                                    .saveProtocolDialog(NovelCreateContentTosActivity.this,
                                            AccountService.getInstance().getUserUid(),
                                            String.valueOf(18));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

        // After a body load, whether it succeeded or failed, the current fields become the
        // isDataChange baseline, so loading alone never counts as an edit.
        if (requestCode == NovelCreateServices.HANDLE_TYPE_GET_NOVEL_CONTENT || requestCode == NovelCreateServices.HANDLE_TYPE_GET_DRAFT_CONTENT) {
            initTitle = edTitle.getText().toString();
            initContent = edContent.getText().toString();
            initAuthorSay = mAuthorSay;
        }

    }

    public void onFormatData(View view) {
        formatAllContent(edContent, edContent.getText().toString());

    }

    public void undo(View view) {
        mPerformEdit.undo();
    }

    private void formatAllContent(EditText editText, String content) {
        if (!TextUtils.isEmpty(content)) {
            String s = content.replace("　", "").replace("\t", "").replace("\r", "\n");
            while (s.contains("\n\n")) {
                s = s.replace("\n\n", "\n");
            }
            String[] contentList = s.split("\n");
            if (contentList != null && contentList.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < contentList.length; i++) {
                    String content1 = contentList[i].trim();
                    if (!TextUtils.isEmpty(content1)) {
                        stringBuilder.append("　　");
                        stringBuilder.append(content1);
                        if (i < contentList.length - 1) {
                            stringBuilder.append("\n");
                        }
                    }

                }
                editText.setText(stringBuilder.toString());
                editText.clearFocus();
                UIUtil.hideCurrentSoftInput(this);
                Toast.makeText(this,"已排版",Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * 判断标题或正文是否改变
     */
    private boolean isContentChange(String title, String content) {
        // Null input and input where both fields count under one character by getStringSizeNoSpace
        // are never changes. Otherwise either field differing from the baseline counts. For a new
        // chapter the baseline is null, so any typed title counts as a change.
        if (title == null || content == null) {
            return false;
        }
        if (DiaobaoUtil.getStringSizeNoSpace(title) < 1 && DiaobaoUtil.getStringSizeNoSpace(content) < 1) {
            return false;
        } else {
            return !title.equals(initTitle) || !content.equals(initContent);
        }
    }

    /**
     * 作者说是否有变动
     */
    private boolean isAuthorSay() {
        // A cleared author-say does not count as a change; only non-empty text that differs from
        // the loaded value does.
        if (!TextUtils.isEmpty(mAuthorSay) && !mAuthorSay.equals(initAuthorSay)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancelling the timer stops any temp save after destruction. clearTheme resets the helper's
     * theme state once this page is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EditNovelThemeHelper.clearTheme();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 判断标题、正文或作者说是否有变动
     */
    private boolean isDataChange() {
        // Combines the title/body check with the author-say check. checkContent, saveDraft and
        // saveTempData all decide from this.
        String content = edContent.getText().toString();
        String title = edTitle.getText().toString();
        return isContentChange(title, content) || isAuthorSay();
    }

    /**
     * 保存当前数据
     */
    private void saveTempData() {
        // Stops for good once isClosePage is set. A state-1 model is written only when data
        // differs from the load baseline and the body changed since the last tick. The returned
        // row id becomes tempDbId so later success paths can delete it.
        if (isClosePage) {
            return;
        }
        String title = edTitle.getText().toString();
        String content = edContent.getText().toString();
        if (isDataChange() && !isTempDataRepeat(title, content, mAuthorSay)) {
            final NovelEditModel model = buildModel(title, content, false);
            model.setState(1);
            NovelEditManager.getInstance().saveTempData(model, id -> {
                tempDbId = id;
            });
        }
    }

    /**
     * Blocks a new day/night animation until the running one re-enables it.
     */
    private boolean canClick = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Turning system light on passes -1 to ScreenBrightnessUtil. Turning it off restores
            // the stored manual level, default 10, to both the seekbar and the screen. The choice
            // is stored either way.
            case R.id.llSysLight:
                isSysLight = !isSysLight;
                if (isSysLight) {
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_SYS_LIGHT,
                            true, this);
                    tvSysLight.setTextColor(getResources().getColor(
                            EditNovelThemeHelper.getEditNovelTheme().getMenuTheme().getSysLightFCSelect()));
                    ScreenBrightnessUtil.setBrightness(this, -1);
                } else {
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_SYS_LIGHT,
                            false, this);
                    tvSysLight.setTextColor(getResources().getColor(
                            EditNovelThemeHelper.getEditNovelTheme().getMenuTheme().getSysLightFCUnSelect()));
                    int state = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(
                            SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_LIGHT_STATE, this, 10);
                    seekbarLight.setProgress(state);
                    ScreenBrightnessUtil.setBrightness(this, state);
                }
                break;
            // Steps one level down but not below 0. setProgress fires the seekbar listener, which
            // applies the brightness. Any step switches to manual mode.
            case R.id.llLightSub:
                if (seekbarLight == null) {
                    return;
                }
                int progressSub = seekbarLight.getProgress();
                if (progressSub > 0) {
                    progressSub = progressSub - 1;
                }
                seekbarLight.setProgress(progressSub);
                isSysLight = false;
                tvSysLight.setTextColor(getResources().getColor(
                        EditNovelThemeHelper.getEditNovelTheme().getMenuTheme().getSysLightFCUnSelect()));
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_SYS_LIGHT,
                        false, this);
                break;
            // Same as stepping down, but capped at 255.
            case R.id.llLightAdd:
                if (seekbarLight == null) {
                    return;
                }
                int progressAdd = seekbarLight.getProgress();
                if (progressAdd < 255) {
                    progressAdd = progressAdd + 1;
                }
                seekbarLight.setProgress(progressAdd);
                isSysLight = false;
                tvSysLight.setTextColor(getResources().getColor(
                        EditNovelThemeHelper.getEditNovelTheme().getMenuTheme().getSysLightFCUnSelect()));
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(
                        SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_SYS_LIGHT,
                        false, this);
                break;
            case R.id.llFontSizeSub:
                changeFontSizeSeekBar(false);
                break;
            case R.id.llFontSizeAdd:
                changeFontSizeSeekBar(true);
                break;
            case R.id.llDayAndNight:
                // 当前不是主题0时切到主题0，否则切到主题1
                int themeType = EditNovelThemeHelper.getEditNovelTheme().getThemeType();
                starAnimation(themeType != 0 ? 0 : 1);
                break;
            // The history page gets the novel and chapter ids computed for the current mode.
            case R.id.llHistory:
                Intent historyIntent = new Intent();
                historyIntent.setClass(this, NovelEditHistoryActivity.class);
                historyIntent.putExtra("intent_key_novel_id", getObjectId());
                historyIntent.putExtra("intent_key_chapter_id", getArticleId());
                startActivity(historyIntent);
                break;
            case R.id.llThemeSet:
                setMuneVisiable(true);
                break;
            case R.id.muneScreen:
                setMuneVisiable(false);
                break;
            // Passes the current author-say text plus an avatar: the draft user's icon first, else
            // the bean's icon. The edited text comes back in onActivityResult.
            case R.id.tvAuthorSay:
                Intent authorIntent = new Intent(this, NovelCreateContentAuthorActivity.class);
                authorIntent.putExtra(SAY_CONTENT, mAuthorSay);
                if (null != novelBean && null != novelBean.getUser() && !TextUtils.isEmpty(novelBean.getUser().getIcon())) {
                    authorIntent.putExtra("IMAGE", novelBean.getUser().getIcon());
                } else if (null != bean && !TextUtils.isEmpty(bean.getIcon_url())) {
                    authorIntent.putExtra("IMAGE", bean.getIcon_url());
                }
                startActivityForResult(authorIntent, REQUEST_CODE_SAY_CONTENT);
                break;
        }
    }

    /**
     * Never changed here; it is stored per user by saveWeiboState and sent with the status-10
     * retry.
     */
    private boolean isWeiboSelected = false;

    /**
     * Every path that calls finish stores the Weibo preference first.
     */
    @Override
    public void finish() {
        saveWeiboState();
        super.finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Every result is forwarded to the Weibo authorisation callback. Author-say is replaced only
     * for RESULT_CODE_SAY_CONTENT with data, and isAuthorSay then sees it as a change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WeiboService.getInstance().sinaAuthorizeCallBack(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE_SAY_CONTENT && data != null) {
            mAuthorSay = data.getStringExtra(SAY_CONTENT);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Enforces the 10000 cap. When the count exceeds 10000 and the text is longer than
     * lastContentChange, the body reverts to it with the cursor at the end. Example: a
     * 10000-character body plus a 5-character paste gives 10005, which is reverted. The revert's
     * setText re-enters here with an in-limit body and takes the else branch. When
     * lastContentChange is empty (first change or after resetBackup), over-limit text is accepted.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final int stringSize = DiaobaoUtil.getStringSizeNoNull(String.valueOf(s));
        String abc = edContent.getText().toString();
        if (stringSize > 10000 && !TextUtils.isEmpty(lastContentChange) &&
                s.toString().length() > lastContentChange.length()) {
            edContent.setText(lastContentChange);
            edContent.setSelection(lastContentChange.length());
            Toast.makeText(this, "内容不能超过10000字", Toast.LENGTH_LONG).show();
        } else {
            tvContentCount.setText(stringSize + "字");
            lastContentChange = edContent.getText().toString();

            // At or above 10000 characters the undo history is cleared.
            if (stringSize >= 10000 && mPerformEdit != null && !TextUtils.isEmpty(abc)) {
                mPerformEdit.clearHistory();
            }
            // The hint shows only while the body has no characters left by getStringSizeNoSpace.
            if (DiaobaoUtil.getStringSizeNoSpace(String.valueOf(s)) > 0) {
                tvHint.setVisibility(View.GONE);
            } else {
                tvHint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Last accepted body, which is what the cap reverts to. resetBackup empties it so a restored
     * backup is never reverted.
     */
    private String lastContentChange;

    /**
     * 敏感词
     */
    private static List<String> highSensitive = new ArrayList<>();
    /**
     * Static, so shared by every instance of this page in the process and fetched again only while
     * either list is empty.
     */
    private static List<String> littleSensitive = new ArrayList<>();

    /**
     * Fetches when either list is empty. A null list in the response leaves the current one in
     * place.
     */
    private void getSensitiveWordList() {

        if (highSensitive == null || highSensitive.size() <= 0 || littleSensitive == null || littleSensitive.size() <= 0) {
            ApiClient.getInstance().getService().getRiskWords()
                    .compose(RxJavaHelper.observeOnMainThread(this))
                    .subscribe(new BaseSubscriber<RiskWordGson>() {
                        @Override
                        public void onNext(RiskWordGson riskWordGson) {
                            super.onNext(riskWordGson);
                            if (riskWordGson != null && riskWordGson.getData() != null) {
                                if (riskWordGson.getData().getHigh_risk_words() != null) {
                                    highSensitive = riskWordGson.getData().getHigh_risk_words();
                                }
                                if (riskWordGson.getData().getWords() != null) {
                                    littleSensitive = riskWordGson.getData().getWords();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Toolbar action that highlights risk words in the current body.
     */
    public void sensitiveWorld(View view) {
        setSensitiveWords(edContent.getText().toString());
    }


    /**
     * Builds a spanned copy of the body with one background colour per list and returns early when
     * both lists are empty. Each search resumes after the end of the previous match, so overlaps
     * are marked once: "aa" in "aaaa" is marked at 0 and 2. The result arrives through
     * RxJavaHelper.observeOnMainThread, and it replaces the body after focus is cleared. That
     * setText passes through onTextChanged and resets undo tracking.
     */
    private void setSensitiveWords(String originalContent) {
        if (littleSensitive.size() == 0 && highSensitive.size() == 0) {
            return;
        }
        Observable.create((Observable.OnSubscribe<SpannableStringBuilder>) subscriber -> {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(originalContent);
            int startIndex;
            for (int i = 0; i < littleSensitive.size(); i++) {
                String s = littleSensitive.get(i);
                String content = builder.toString();
                startIndex = content.indexOf(s);
                if (startIndex > -1) {
                    builder.setSpan(new BackgroundColorSpan(Color.parseColor("#feeb6e")),
                            startIndex, startIndex + s.length(), Spannable.SPAN_PRIORITY);
                    while (startIndex > -1) {
                        startIndex = content.indexOf(s, startIndex + s.length());
                        if (startIndex > -1) {
                            builder.setSpan(new BackgroundColorSpan(Color.parseColor("#feeb6e")),
                                    startIndex, startIndex + s.length(), Spannable.SPAN_PRIORITY);
                        }
                    }
                }
            }

            // High-risk words are applied after the lower list, so a word in both lists carries
            // both spans.
            for (int i = 0; i < highSensitive.size(); i++) {
                String s = highSensitive.get(i);
                startIndex = originalContent.indexOf(s);
                if (startIndex > -1) {
                    builder.setSpan(new BackgroundColorSpan(Color.parseColor("#fe6e6e")),
                            startIndex, startIndex + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    while (startIndex > -1) {
                        String content = builder.toString();
                        startIndex = content.indexOf(s, startIndex + s.length());
                        if (startIndex > -1) {
                            builder.setSpan(new BackgroundColorSpan(Color.parseColor("#fe6e6e")),
                                    startIndex, startIndex + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            subscriber.onNext(builder);
        }).compose(RxJavaHelper.observeOnMainThread(this))
                .subscribe(new BaseSubscriber<SpannableStringBuilder>() {
                    @Override
                    public void onNext(SpannableStringBuilder s) {
                        super.onNext(s);
                        edContent.clearFocus();
                        edContent.setText(s);
                        Toast.makeText(NovelCreateContentTosActivity.this, "敏感词检测完毕！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Current menu state; setMuneVisiable ignores a request that matches it.
     */
    public boolean isMuneVisiable = false;
    private boolean isSysLight = true;

    /**
     * Show makes the dimming overlay visible and slides rlTheme from one screen height to 0 over
     * 500 ms. Hide removes the overlay and slides it from 0 down by the screen height minus 48dp.
     * The state changes only if the animation started without an AndroidRuntimeException. A null
     * rlTheme is ignored.
     */
    public void setMuneVisiable(boolean isShow) {
        if (rlTheme == null) {
            return;
        }
        if (isMuneVisiable == isShow) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator[] animator = new ObjectAnimator[1];
        if (isShow) {
            muneScreen.setVisibility(View.VISIBLE);
            rlTheme.setVisibility(View.VISIBLE);
            animator[0] = ObjectAnimator.ofFloat(rlTheme, "translationY", ScreenUtil.getScreenHeight(this), 0);
        } else {
            muneScreen.setVisibility(View.GONE);
            animator[0] = ObjectAnimator.ofFloat(rlTheme, "translationY", 0, ScreenUtil.getScreenHeight(this) - ScreenUtil.dip2px(this, 48));
        }
        try {
            animatorSet.setDuration(500);
            animatorSet.playTogether(animator);
            animatorSet.start();
            isMuneVisiable = isShow;
        } catch (AndroidRuntimeException exception) {
            exception.printStackTrace();
        }

    }

    private void setListen() {
        llLightSub.setOnClickListener(this);
        llSysLight.setOnClickListener(this);
        llLightAdd.setOnClickListener(this);
        llFontSizeSub.setOnClickListener(this);
        llFontSizeAdd.setOnClickListener(this);
        // Refreshes the publish tips whenever "TFIDCheckNotify" is posted.
        QLXNotificationCenter.getInstance().addNotify("TFIDCheckNotify", this, (id, args) ->
        {
            getTips();
        });
        // The punctuation bar is visible only while the soft keyboard is.
        SoftKeyboardUtil.observeSoftKeyboard(this, (softKeybardHeight, visible) -> {
            if (visible) {
                layPunctuation.setVisibility(View.VISIBLE);
            } else {
                layPunctuation.setVisibility(View.GONE);
            }
        });
        // The stored manual level defaults to the current screen brightness. System mode, default
        // true, passes -1 instead, and the seekbar shows the stored level in both modes.
        int lightState = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_LIGHT_STATE,
                this, ScreenBrightnessUtil.getScreenBrightness(this));
        isSysLight = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(
                SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_SYS_LIGHT, this, true);
        if (isSysLight) {
            ScreenBrightnessUtil.setBrightness(this, -1);
            tvSysLight.setTextColor(getResources().getColor(
                    EditNovelThemeHelper.getEditNovelTheme().getMenuTheme().getSysLightFCSelect()));
        } else {
            ScreenBrightnessUtil.setBrightness(this, lightState);
            tvSysLight.setTextColor(getResources().getColor(
                    EditNovelThemeHelper.getEditNovelTheme().getMenuTheme().getSysLightFCUnSelect()));
        }

        seekbarLight.setProgress(lightState);
        // Dragging applies brightness live. Releasing switches to manual mode and stores the
        // level, which is the value a later system-light toggle restores.
        seekbarLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ScreenBrightnessUtil.setBrightness(NovelCreateContentTosActivity.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSysLight = false;
                tvSysLight.setTextColor(getResources().getColor(
                        EditNovelThemeHelper.getEditNovelTheme().getMenuTheme().getSysLightFCUnSelect()));
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_SYS_LIGHT,
                        false, NovelCreateContentTosActivity.this);

                DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_LIGHT_STATE,
                        seekBar.getProgress(), NovelCreateContentTosActivity.this);

            }
        });

        // Default progress 1 maps to 17 in progressToFontSize. On drag, the size is applied and
        // stored only on release.
        int fontState = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_FONT_SIZE_STATE,
                this, 1);
        seekbarFontSize.setProgress(fontState);
        updateTextSize(progressToFontSize(fontState));
        seekbarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateTextSize(progressToFontSize(seekBar.getProgress()));
                DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_FONT_SIZE_STATE,
                        seekBar.getProgress(), getThisActivity());
            }
        });
        // 设置RecyclerView类型
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
        // 给RecyclerView设置适配器
        adapter = new EditNovelThemeAdapter(this, EditNovelThemeHelper.getEditNovelTheme(), this);
        // setPageTheme updates this adapter only once it exists, which is why onCreate calls
        // setPageTheme after setListen.
        recycleView.setAdapter(adapter);
    }

    /**
     * A theme picked from the list is applied immediately without animation, and only when it
     * differs from the current one.
     */
    @Override
    public void onClickItem(Integer themeType) {
        if (EditNovelThemeHelper.getEditNovelTheme().getThemeType() != themeType) {
            setPageTheme(EditNovelThemeHelper.updataEditNovelTheme(themeType));
        }
    }

    private EditNovelThemeAdapter adapter;

    /**
     * Reapplies every themed view from the model. Undo and redo icons read EditNovelThemeHelper's
     * current theme and the canUndo/canRedo flags, and the system-light label follows isSysLight.
     * The theme list adapter is updated last.
     */
    private void setPageTheme(EditNovelTheme model) {
        ivBack.setImageResource(model.getTopBarTheme().getBackImage());
        ivFormat.setImageResource(model.getTopBarTheme().getFormatImage());
        ivSensitive.setImageResource(model.getTopBarTheme().getSensitiveImage());
        ivClock.setImageResource(model.getTopBarTheme().getClockImage());
        ivSave.setImageResource(model.getTopBarTheme().getSaveImage());
        topVerticalLine.setBackgroundResource(model.getTopBarTheme().getVerticalLineImage());
        titleLayout.setBackgroundResource(model.getTopBarTheme().getBgColor());
        tvContentCount.setTextColor(getResources().getColor(model.getTopBarTheme().getFontGrayColor()));
        tvSend.setTextColor(getResources().getColor(model.getTopBarTheme().getFontRedColor()));

        if (canUndo) {
            ivUndo.setImageResource(EditNovelThemeHelper.getEditNovelTheme().getTopBarTheme().getUndoSelectImage());
        } else {
            ivUndo.setImageResource(EditNovelThemeHelper.getEditNovelTheme().getTopBarTheme().getUndoImage());
        }
        if (canRedo) {
            ivRedo.setImageResource(EditNovelThemeHelper.getEditNovelTheme().getTopBarTheme().getRedoSelectImage());

        } else {
            ivRedo.setImageResource(EditNovelThemeHelper.getEditNovelTheme().getTopBarTheme().getRedoImage());
        }


        lineBottom.setBackgroundColor(getResources().getColor(model.getLineColor()));
        bottomBar.setBackgroundResource(model.getBottomBarTheme().getBgColor());
        imgHead.setAlpha(model.getBottomBarTheme().getAlpha());
        tvAuthorSay.setBackgroundResource(model.getBottomBarTheme().getAuthorSayImage());
        tvAuthorSay.setTextColor(getResources().getColor(model.getBottomBarTheme().getFontGrayColor()));
        tvSet.setTextColor(getResources().getColor(model.getBottomBarTheme().getFontGrayColor()));
        tvHistory.setTextColor(getResources().getColor(model.getBottomBarTheme().getFontGrayColor()));
        tvNight.setTextColor(getResources().getColor(model.getBottomBarTheme().getFontGrayColor()));
        ivSet.setImageResource(model.getBottomBarTheme().getSetImage());
        ivHistory.setImageResource(model.getBottomBarTheme().getHistoryImage());
        ivNight.setImageResource(model.getBottomBarTheme().getNightImage());

        ivLightSub.setImageResource(model.getMenuTheme().getLowLightImage());
        ivLightAdd.setImageResource(model.getMenuTheme().getHighLightImage());
        ivFontSizeSub.setImageResource(model.getMenuTheme().getSubFontSizeImage());
        ivFontSizeAdd.setImageResource(model.getMenuTheme().getAddFontSizeImage());

        rlTheme.setBackgroundColor(getResources().getColor(model.getMenuTheme().getBgColor()));
        llSysLight.setBackgroundResource(model.getMenuTheme().getSysLightBg());
        if (isSysLight) {
            tvSysLight.setTextColor(getResources().getColor(model.getMenuTheme().getSysLightFCSelect()));
        } else {
            tvSysLight.setTextColor(getResources().getColor(model.getMenuTheme().getSysLightFCUnSelect()));
        }
        seekbarFontSize.setProgressDrawable(getResources().getDrawable(model.getSeekBarProgressColor()));
        seekbarLight.setProgressDrawable(getResources().getDrawable(model.getSeekBarProgressColor()));
        seekbarFontSize.setThumb(getResources().getDrawable(model.getSeekBarImage()));
        seekbarLight.setThumb(getResources().getDrawable(model.getSeekBarImage()));
        seekbarFontSize.setThumbOffset(ScreenUtil2.dip2px(10));
        seekbarLight.setThumbOffset(ScreenUtil2.dip2px(10));
        llParent.setBackgroundResource(model.getContentBg());
        lineTitle.setBackgroundColor(getResources().getColor(model.getLineColor()));
        lineContent.setBackgroundColor(getResources().getColor(model.getLineColor()));
        edTitle.setTextColor(getResources().getColor(model.getContentFontColor()));
        edContent.setTextColor(getResources().getColor(model.getContentFontColor()));
        edTitle.setHintTextColor(getResources().getColor(model.getHintColor()));
        edContent.setHintTextColor(getResources().getColor(model.getHintColor()));
        tvHint.setTextColor(getResources().getColor(model.getHintColor()));

        layPunctuation.setBackgroundColor(getResources().getColor(model.getPunctuationTheme().getBgColor()));
        linePunctuation.setBackgroundColor(getResources().getColor(model.getPunctuationTheme().getLineColor()));
        ivHidePunctuation.setImageResource(model.getPunctuationTheme().getKeyboardImage());
        recycleView.setAlpha(model.getMenuTheme().getThemeListAlpha());
        if (adapter != null) {
            adapter.updata(model);
        }
    }

    /**
     * Writes a temp backup when the page leaves the foreground, under the same rules as the timer.
     */
    @Override
    protected void onStop() {
        super.onStop();
        saveTempData();
    }

    private void updateTextSize(int textSize) {
        edContent.setTextSize(textSize);
    }


    /**
     * Steps one position within 0..max, then applies and stores the size at once. Example:
     * progress 2 plus a step up gives 3, which is 21.
     */
    private void changeFontSizeSeekBar(final boolean isAdd) {
        if (seekbarFontSize != null) {
            if (isAdd) {
                if (seekbarFontSize.getMax() > seekbarFontSize.getProgress()) {
                    seekbarFontSize.setProgress(seekbarFontSize.getProgress() + 1);
                }
            } else {
                if (seekbarFontSize.getProgress() > 0) {
                    seekbarFontSize.setProgress(seekbarFontSize.getProgress() - 1);
                }
            }
            updateTextSize(progressToFontSize(seekbarFontSize.getProgress()));
            DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_EDIT_NOVEL_PAGE_FONT_SIZE_STATE,
                    seekbarFontSize.getProgress(), getThisActivity());
        }
    }

    /**
     * Ignored while canClick is false, which stays false until the animation's final timer fires.
     * The theme is switched in the helper first so the adapter shows the new choice at once.
     * preStartColor holds the old theme type, not a colour.
     */
    private void starAnimation(int themeModel) {
        if (!canClick) {
            return;
        }
        canClick = false;
        int preStartColor = EditNovelThemeHelper.getEditNovelTheme().getThemeType();
        int preEndColor = EditNovelThemeHelper.getEditNovelTheme().getContentBg();
        int preBackgroundColor = EditNovelThemeHelper.getEditNovelTheme().getMenuTheme().getBgColor();
        int preLineColor = EditNovelThemeHelper.getEditNovelTheme().getLineColor();

        final EditNovelTheme nextModel = EditNovelThemeHelper.updataEditNovelTheme(themeModel);
        if (adapter != null) {
            adapter.updata(nextModel);
        }
        // A local Timer, separate from the autosave field, used for the 100 ms and 2000 ms delays.
        final Timer timer = new Timer();
        // 主题类型 0~5 使用渐变动画切换
        if ((preStartColor == 0
                || preStartColor == 1
                || preStartColor == 2
                || preStartColor == 3
                || preStartColor == 4
                || preStartColor == 5
        )) {
            // Top and bottom bars and the menu fade from the old menu background; the content
            // fades from the old content background and the lines from the old line colour, all
            // over 2000 ms. Seekbars fade out in 300 ms. After 100 ms, on the UI thread,
            // setPageTheme applies the new theme and the seekbars fade back; canClick returns 2000
            // ms later. If ValueAnimator.ofArgb (API 21) is missing, the theme is applied
            // directly.
            try {
                setAnimationColor(titleLayout,
                        getResources().getColor(preBackgroundColor),
                        getResources().getColor(nextModel.getTopBarTheme().getBgColor()),
                        2000);
                setAnimationColor(bottomBar,
                        getResources().getColor(preBackgroundColor),
                        getResources().getColor(nextModel.getBottomBarTheme().getBgColor()),
                        2000);
                setAnimationColor(rlTheme,
                        getResources().getColor(preBackgroundColor),
                        getResources().getColor(nextModel.getMenuTheme().getBgColor()),
                        2000);
                setAnimationColor(llParent,
                        getResources().getColor(preEndColor),
                        getResources().getColor(nextModel.getContentBg()),
                        2000);
                setAnimationColor(lineBottom,
                        getResources().getColor(preLineColor),
                        getResources().getColor(nextModel.getLineColor()),
                        2000);
                setAnimationColor(lineContent,
                        getResources().getColor(preLineColor),
                        getResources().getColor(nextModel.getLineColor()),
                        2000);
                setAnimationColor(lineTitle,
                        getResources().getColor(preLineColor),
                        getResources().getColor(nextModel.getLineColor()),
                        2000);
                setAnimationAlpha(seekbarFontSize, 1, 0, 300);
                setAnimationAlpha(seekbarLight, 1, 0, 300);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setPageTheme(nextModel);
                                try {
                                    setAnimationAlpha(seekbarFontSize, 0, 1, 300);
                                    setAnimationAlpha(seekbarLight, 0, 1, 300);
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            canClick = true;
                                        }
                                    }, 2000);
                                } catch (NoSuchMethodError error) {
                                    canClick = true;
                                }
                            }
                        });
                    }
                }, 100);
            } catch (NoSuchMethodError error) {
                setPageTheme(nextModel);
                canClick = true;
            }
        } else {
            // Other theme types switch instantly without animation.
            canClick = true;
            setPageTheme(nextModel);
        }
    }


    /**
     * Interpolates the background through ARGB values once over duration. A NoSuchMethodError from
     * ofArgb propagates to the caller, which starAnimation catches.
     */
    public static void setAnimationColor(final View view, int mStartColor, int mEndColor
            , long duration) throws NoSuchMethodError {
        ValueAnimator mValueAnimator = ValueAnimator.ofArgb(mStartColor, mEndColor);
        mValueAnimator.addUpdateListener(animation -> {
            int currentColor = (int) animation.getAnimatedValue();
            if (view != null)
                view.setBackgroundColor(currentColor);

        });
        mValueAnimator.setRepeatCount(0);
        mValueAnimator.setDuration(duration);
        mValueAnimator.start();
    }

    /**
     * Fades alpha once over duration. It catches NoSuchMethodError itself, so the caller's catch
     * never sees one from here.
     */
    public static void setAnimationAlpha(final View view, float mStartColor, float mEndColor
            , long duration) throws NoSuchMethodError {
        try {
            ValueAnimator mValueAnimator = ValueAnimator.ofFloat(mStartColor, mEndColor);
            mValueAnimator.addUpdateListener(animation -> {
                float currentColor = (float) animation.getAnimatedValue();
                if (view != null)
                    view.setAlpha(currentColor);

            });
            mValueAnimator.setRepeatCount(0);
            mValueAnimator.setDuration(duration);
            mValueAnimator.start();
        } catch (NoSuchMethodError error) {

        }

    }

    /**
     * Key string passed with getVector to AesUtil.encrypt in setAuthorInfo.
     */
    private String getKey() {
        return "AES_KEY_PLACEHLD";
    }

    private String getVector() {
        return "AES_IV_PLACEHOLD";
    }

    /**
     * Two sizes per step: 0 gives 15 and 4 gives 23. Any other value, including 5, gives 25.
     * setTextSize with a plain number uses sp.
     */
    private int progressToFontSize(int progress) {
        if (progress == 0) {
            return 15;
        } else if (progress == 1) {
            return 17;
        } else if (progress == 2) {
            return 19;
        } else if (progress == 3) {
            return 21;
        } else if (progress == 4) {
            return 23;
        } else {
            return 25;
        }
    }

    /**
     * Sends the current text as a model, plus the chosen backup's id, to
     * NovelEditManager.resetBackup. Only on success do the backup's title and body replace the
     * editor. lastContentChange is emptied first so the 10000 cap cannot revert the restored body.
     * A null model toasts a failure.
     */
    private void resetBackup(final NovelEditModel resetModel) {
        if (resetModel == null) {
            Toast.makeText(this, "数据异常，恢复失败", Toast.LENGTH_LONG).show();
            return;
        }
        final String resetTitle = resetModel.getTitle();
        final String resetContent = resetModel.getContent();
        long id = resetModel.getId();

        String title = edTitle.getText().toString();
        String content = edContent.getText().toString();
        final NovelEditModel model = buildModel(title, content, false);
        NovelEditManager.getInstance().resetBackup(model, id, new NovelEditManager.OnResult() {
            @Override
            public void onSuccess() {
                lastContentChange = "";
                edContent.setText(resetContent);
                edTitle.setText(resetTitle);
                Toast.makeText(NovelCreateContentTosActivity.this, "恢复成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(NovelCreateContentTosActivity.this, msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(NovelCreateContentTosActivity.this, "恢复失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

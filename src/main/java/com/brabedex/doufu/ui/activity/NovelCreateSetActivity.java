/*
 * Shows and edits the settings of one novel: title, descriptions, tags, outline, serial status,
 * publish type, orientation, pre-collect state and two covers. onCreate takes a MineNovelBean from
 * the "data" extra, fetches pending review values that overwrite its fields, and then initData
 * fills every view. Edits come back through onActivityResult (keyed on the child's result code),
 * dialog listeners, a Handler and a notification listener, and each sets dataChange. Server
 * replies arrive in handleResponse by request type. On leaving, a pending change triggers a submit
 * prompt, and the updated bean is returned with result code 1004.
 */
package com.brabedex.doufu.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.ImageBean;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.TagsBean;
import com.brabedex.doufu.bean.TipInfo;
import com.brabedex.doufu.bean.base.BaseResponseBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.ResultTipListener;
import com.brabedex.doufu.listener.UGCJSONObjectRet;
import com.brabedex.doufu.model.novel.bean.NovelSettingReviewBeanGson;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.MangerService;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.dialog.DoubleBtnTiptDialog;
import com.brabedex.doufu.ui.dialog.SingleBtnDialog;
import com.brabedex.doufu.ui.view.ImageUtil;
import com.brabedex.doufu.ui.view.NovelAptitudeDialog;
import com.brabedex.doufu.ui.view.NovelModifiedStatusDialog;
import com.brabedex.doufu.ui.view.NovelOriginalDialog;
import com.brabedex.doufu.ui.view.NovelPublishDialog;
import com.brabedex.doufu.ui.view.TipDialog;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.theme.read.ReadThemeHelper;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.FileHashUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.image.ImagePickUtil;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;
import com.brabedex.doufu.weex.notification.QLXNotificationListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NovelCreateSetActivity extends DiaobaoBaseActivity implements HttpResponseListener,
        View.OnClickListener, NovelPublishDialog.PublishTypeSelectListener, NovelOriginalDialog.OriginalTypeSelectListener, NovelAptitudeDialog.AptitudeTypeSelectListener {

    /**
     * Result codes that child editor screens send back; onActivityResult switches on the result
     * code, not the request code, to tell which field changed.
     */
    public static final int NOVEL_NAME_RESULT = 10;
    public static final int NOVEL_DES_RESULT = 11;
    public static final int NOVEL_TAGS_RESULT = 12;
    public static final int NOVEL_RECOMMEND_DES_RESULT = 13;

    /**
     * Cover orientation codes; showPhotoDialog stores one in loadingCoverType so the upload
     * callback knows which cover it is handling.
     */
    private static final int COVER_TYPE_VERTICAL = 1;
    private static final int COVER_TYPE_HORIZONTAL = 2;
    /**
     * The novel being edited; each editor writes into it and setResultData returns it to the
     * caller. It stays null when the activity is started without a "data" extra.
     */
    private MineNovelBean bean;
    private TextView novelTags;
    private TextView novelName;
    private TextView novelDes;
    private TextView tvRecommendDesc;
    private TextView novelStatus;
    private TextView tvTipEnter;
    private ImageView ivPreCollectHelp;
    private View llRule;
    private LinearLayout llPreCollect;
    private ImageView ivPreCollect;


    private RelativeLayout rlPublish;

    private TextView tvPublish;


    private RelativeLayout rlAptitude;

    private TextView tvAptitude;
    private TextView tvOutline;
    private TextView tvSubmit;

    /**
     * Numeric publish type from the bean or the publish dialog; setData maps 1, 2 and 3 to labels
     * and passes it into NovelPublishDialog.
     */
    private int typePublishNum;

    /**
     * Originality code and source text; they are only stored here and copied into the bean by
     * selectOriginalListener.
     */
    private int typeOriginalNum;

    /**
     * Orientation code; getAptitudeName turns it into the label shown in tvAptitude.
     */
    private int typeAptitudeNum;

    private String tongOriginal;

    private String aptitudeNameA;

    private String aptitudeNameB;

    /**
     * Outline text and character setup; they are filled from the bean, sent to the outline page
     * and updated by the "workOnlineChange" notification. setOutlineState reads both to decide
     * whether the outline counts as set.
     */
    private String storyContent;

    private String peopleContent;

    /**
     * Request code for every child editor started here. It equals NOVEL_NAME_RESULT, but that does
     * no harm because results are routed by result code.
     */
    private final int SET_RESULT = 10;
    private HorizontalScrollView mScrollView;
    private RelativeLayout layHorizontalCover;
    private RelativeLayout layVerticalCover;
    private ImageView ivHorizontalCover;
    private ImageView ivVerticalCover;
    /**
     * Last decoded cover image; the upload callback hashes it, and handleResponse displays it
     * after a save succeeds.
     */
    private Bitmap bitmap = null;
    /**
     * Hash of the last uploaded cover bytes, appended to a fixed image-host prefix to form the
     * cover URL that is sent to the server and stored in the bean.
     */
    private String hashValue = null;

    private WaitDialog waitDialog;

    /**
     * True once any field was changed and not yet submitted; back and onKeyDown then ask whether
     * to submit for review instead of leaving at once.
     */
    private boolean dataChange;
    /**
     * Tags split by initTags: custom tags by name, and official tags keyed by their positive
     * tag_type. A second tag with the same type replaces the first.
     */
    private ArrayList<String> customTags = new ArrayList<>();
    private HashMap<Integer, String> governmentTags = new HashMap<>();


    /**
     * The layout is inflated and the views are bound before the bean is read, so initData can
     * later fill them. Without a "data" extra no request is made and the views keep their layout
     * defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_create_set);
        initUI();
        Intent intent = getIntent();
        Serializable ser = intent.getSerializableExtra("data");
        if (ser != null) {
            bean = (MineNovelBean) ser;
            getNovelReview();

        }
    }

    /**
     * Fills all views from the bean once getNovelReview finishes, whether it succeeded or failed.
     * initTags adds to the existing collections without clearing them, so a second call would
     * duplicate custom tags.
     */
    private void initData() {
        setNovelStatus(bean.getFinished());
        setNovelDesStatus();
        setNovelRecommendDesStatus();
        novelName.setText(bean.getTitle());
        if (bean != null) {
            initTags(bean.getTags());
        }
        setNovelPic();
        setData();
        setOutlineState();
        setNovelTagStatus();
        setPreCollectView();
        // The outline page posts this event after saving. Its JSON payload may carry "outline" and
        // "peopleContent"; each key that is present replaces the local copy, and the bean then
        // takes both values. Any event marks the page as changed, even one with neither key.
        QLXNotificationCenter.getInstance().addNotify("workOnlineChange", this, new QLXNotificationListener() {
            @Override
            public void notify(String eventName, final Object object) {
                try {
                    dataChange = true;
                    com.alibaba.fastjson.JSONObject jObject = JSON.parseObject(object.toString());
                    if (jObject.containsKey("outline")) {
                        storyContent = jObject.getString("outline");
                    }
                    if (jObject.containsKey("peopleContent")) {
                        peopleContent = jObject.getString("peopleContent");
                    }
                    if (bean != null) {
                        bean.setOutline(storyContent);
                        bean.setPeople_setup(peopleContent);
                    }
                    setOutlineState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Asks the server for the novel's settings that are still under review. The id must parse as
     * an int, or Integer.parseInt throws before the request is sent.
     */
    private void getNovelReview() {
        ApiClient.getInstance().getService().getNovelSettingReview(Integer.parseInt(bean.getId()))
                .compose(RxJavaHelper.observeOnMainThread(this))
                .subscribe(new BaseSubscriber<BaseResponseBean<NovelSettingReviewBeanGson>>() {
                    @Override
                    public void onNext(BaseResponseBean<NovelSettingReviewBeanGson> response) {
                        super.onNext(response);
                        // Each reviewed field replaces the bean's value only when its pending new
                        // value is non-null and non-empty. For example, a pending description of
                        // "" keeps the old description.
                        if (response != null && response.getData() != null) {
                            NovelSettingReviewBeanGson novelSettingReviewBeanGson = response.getData();
                            if (novelSettingReviewBeanGson.getDescription() != null &&
                                    novelSettingReviewBeanGson.getDescription().getNew_val() != null &&
                                    !novelSettingReviewBeanGson.getDescription().getNew_val().isEmpty()) {
                                bean.setDes(novelSettingReviewBeanGson.getDescription().getNew_val());
                            }
                            if (novelSettingReviewBeanGson.getOutline() != null &&
                                    novelSettingReviewBeanGson.getOutline().getNew_val() != null &&
                                    !novelSettingReviewBeanGson.getOutline().getNew_val().isEmpty()) {
                                bean.setOutline(novelSettingReviewBeanGson.getOutline().getNew_val());
                            }
                            if (novelSettingReviewBeanGson.getPeople_setup() != null &&
                                    novelSettingReviewBeanGson.getPeople_setup().getNew_val() != null &&
                                    !novelSettingReviewBeanGson.getPeople_setup().getNew_val().isEmpty()) {
                                bean.setPeople_setup(novelSettingReviewBeanGson.getPeople_setup().getNew_val());
                            }
                            if (novelSettingReviewBeanGson.getTopic_title() != null &&
                                    novelSettingReviewBeanGson.getTopic_title().getNew_val() != null &&
                                    !novelSettingReviewBeanGson.getTopic_title().getNew_val().isEmpty()) {
                                bean.setTitle(novelSettingReviewBeanGson.getTopic_title().getNew_val());
                            }
                            // Tags are taken when the pending tag list has at least one entry; the
                            // list is copied into a TagsBean array of the same size.
                            if (novelSettingReviewBeanGson.getNovel_tags() != null && novelSettingReviewBeanGson.getNovel_tags().getTags() != null && novelSettingReviewBeanGson.getNovel_tags().getTags().size() > 0) {
                                bean.setTags(novelSettingReviewBeanGson.getNovel_tags().getTags().toArray(new TagsBean[novelSettingReviewBeanGson.getNovel_tags().getTags().size()]));
                            }
                            if (novelSettingReviewBeanGson.getRecommend_text() != null &&
                                    novelSettingReviewBeanGson.getRecommend_text().getNew_val() != null &&
                                    !novelSettingReviewBeanGson.getRecommend_text().getNew_val().isEmpty()) {
                                bean.setDescription2(novelSettingReviewBeanGson.getRecommend_text().getNew_val());
                            }
                            if (novelSettingReviewBeanGson.getWith_image_w() != null &&
                                    novelSettingReviewBeanGson.getWith_image_w().getNew_val() != null &&
                                    !novelSettingReviewBeanGson.getWith_image_w().getNew_val().isEmpty()) {
                                bean.setWith_image_w(novelSettingReviewBeanGson.getWith_image_w().getNew_val());
                            }
                        }
                        // initData runs here and in onError, so the screen is filled once either
                        // way, with the unmodified bean when the request fails.
                        initData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        initData();
                    }
                });
    }

    /**
     * Sorts tags by tag_type: a positive type goes into governmentTags under that type, and zero
     * or a negative type goes into customTags. A tag_type that is not a number throws and ends the
     * loop, so the tags after it are skipped.
     */
    private void initTags(TagsBean[] beans) {
        try {
            if (null != beans && beans.length > 0) {
                for (TagsBean bean : beans) {
                    int type = Integer.parseInt(bean.getTag_type());
                    //政府标签
                    if (type > 0) {
                        governmentTags.put(type, bean.getName());
                    } else {
                        customTags.add(bean.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the views and wires the click handlers. Tapping the vertical cover scrolls left and
     * opens the photo sheet for that cover; tapping the horizontal cover only scrolls right.
     */
    private void initUI() {
        tvTipEnter = findViewById(R.id.tvTipEnter);
        tvTipEnter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTipEnter.setOnClickListener(view -> {
            BrowseActivity.startActivity(getThisActivity(), "https://api.writer-portal.example/journal/detail?id=833");
        });
        ivPreCollectHelp = findViewById(R.id.ivPreCollectHelp);
        llRule = findViewById(R.id.llRule);
        tvOutline = findViewById(R.id.tvOutline);
        novelTags = findViewById(R.id.activity_create_set_tags);
        novelDes = findViewById(R.id.activity_create_set_des);
        tvRecommendDesc = findViewById(R.id.tvRecommendDesc);
        novelStatus = findViewById(R.id.activity_novel_set_tv_status);
        novelName = findViewById(R.id.activity_set_novel_name);
        rlPublish = findViewById(R.id.rl_activity_novel_create_tos_publish);
        rlPublish.setOnClickListener(this);

        rlAptitude = findViewById(R.id.rl_activity_novel_create_tos_aptitude);
        rlAptitude.setOnClickListener(this);
        tvAptitude = findViewById(R.id.tv_activity_novel_create_tos_aptitude);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);

        tvPublish = findViewById(R.id.tv_activity_novel_create_tos_publish);


        mScrollView = findViewById(R.id.mScrollView);
        layHorizontalCover = findViewById(R.id.layHorizontalCover);
        ivHorizontalCover = findViewById(R.id.ivHorizontalCover);
        ivVerticalCover = findViewById(R.id.ivVerticalCover);
        layHorizontalCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.fullScroll(mScrollView.FOCUS_RIGHT);
            }
        });
        layVerticalCover = findViewById(R.id.layVerticalCover);
        layVerticalCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.fullScroll(mScrollView.FOCUS_LEFT);
                showPhotoDialog(COVER_TYPE_VERTICAL);
            }
        });
        llPreCollect = findViewById(R.id.llPreCollect);
        ivPreCollect = findViewById(R.id.ivPreCollect);
        ivPreCollect.setOnClickListener(this);
        ivPreCollectHelp.setOnClickListener(this);
        llRule.setOnClickListener(this);
    }

    /**
     * Orientation of the cover being picked or uploaded; it defaults to horizontal until
     * showPhotoDialog sets it.
     */
    private int loadingCoverType=COVER_TYPE_HORIZONTAL;

    /**
     * Bottom sheet with upload, two rule pages and cancel. The text shows the suggested size for
     * the chosen orientation, and for the horizontal type the upload row is hidden.
     */
    private void showPhotoDialog(int coverType) {
        loadingCoverType=coverType;
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.dialog_take_photo);
        LinearLayout layUpload = dialog.findViewById(R.id.layUpload);
        LinearLayout layRule = dialog.findViewById(com.welrara.douhua.R.id.layRule);
        LinearLayout layCoverRule = dialog.findViewById(R.id.layCoverRule);
        LinearLayout layCancel = dialog.findViewById(R.id.layCancel);

        TextView tvUpload = dialog.findViewById(R.id.tvUpload);
        TextView tvDesc = dialog.findViewById(com.welrara.douhua.R.id.tvDesc);
        TextView tvCoverRule = dialog.findViewById(R.id.tvCoverRule);
        tvCoverRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        if (coverType==COVER_TYPE_HORIZONTAL){
            tvUpload.setText("点击上传横版封面");
            tvDesc.setText("(建议上传800*400px尺寸图片)");
            layUpload.setVisibility(View.GONE);
        }else{
            tvUpload.setText("点击上传竖版封面");
            tvDesc.setText("（建议上传600*800px尺寸图片）");
            layUpload.setVisibility(View.VISIBLE);
        }

        layCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Dismissed after editPicOnclick has started the picker, so the picker's result is handled
        // by the activity and not by this sheet.
        layUpload.setOnClickListener(v -> {
            editPicOnclick(coverType);
            dialog.dismiss();
        });
        layCoverRule.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setClass(this, BrowseActivity.class);
            intent.putExtra("URL", "https://api.writer-portal.example/journal/detail?id=832");
            intent.putExtra("title", "");
            startActivity(intent);

        });
        layRule.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setClass(this, BrowseActivity.class);
            intent.putExtra("URL", "https://api.writer-portal.example/journal/detail?id=831");
            intent.putExtra("title", "");
            startActivity(intent);
        });
        dialog.show();
    }

    /**
     * 设置大纲、发表类型、原创与性向信息
     */
    private void setData() {
        // Copies the outline texts and the publish, originality and orientation settings from the
        // bean into fields and labels. Integer.valueOf throws NumberFormatException if any of
        // these bean strings is not a number.
        if (bean != null) {
            peopleContent = bean.getPeople_setup();
            storyContent = bean.getOutline();
        }
        if (!TextUtils.isEmpty(bean.getPublish_type())) {
            typePublishNum = Integer.valueOf(bean.getPublish_type());
            // Publish type 1, 2 or 3 picks one of three labels; any other number leaves the label
            // as it was.
            switch (typePublishNum) {
                case 1:
                    tvPublish.setText("驻站");
                    break;

                case 2:
                    tvPublish.setText("首发");
                    break;
                case 3:
                    tvPublish.setText("独家");
                    break;
            }
        }

        if (!TextUtils.isEmpty(bean.getIs_original())) {
            typeOriginalNum = Integer.valueOf(bean.getIs_original());
            tongOriginal = bean.getNovel_source();
        }
        if (!TextUtils.isEmpty(bean.getSexual())) {
            typeAptitudeNum = Integer.valueOf(bean.getSexual());
            aptitudeNameA = bean.getSexual_name1();
            aptitudeNameB = bean.getSexual_name2();
            tvAptitude.setText(getAptitudeName(typeAptitudeNum));

        }
    }

    /**
     * 新建修改小说名字
     *
     * @param view
     */
    public void modifiedNameOnclick(View view) {
        // Opens the title editor with the current id and title; it answers with NOVEL_NAME_RESULT
        // and "article_title".
        if (bean != null) {
            Intent intent = new Intent(this, NovelModifiedNameActivity.class);
            intent.putExtra("article_id", bean.getId());
            intent.putExtra("article_title", bean.getTitle());
            startActivityForResult(intent, SET_RESULT);
        }
    }

    /**
     * 编辑封面
     */
    public void editPicOnclick(int coverType) {
        // Both branches pick one image with cropping and differ only in size numbers: horizontal
        // passes 750 by 375 (2:1) and a screen-width by half-width output; vertical passes 600 by
        // 800 twice.
        if (coverType==COVER_TYPE_HORIZONTAL){
            ImagePickUtil.pickImage(this, 1, true, 0,
                    750, 375,
                    ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenWidth(this)/2, new ImagePickUtil.OnPickImageListen() {
                        @Override
                        public void onPickImage(List<LocalMedia> images) {
                            if (images != null && images.size() > 0) {
                                LocalMedia localMedia = images.get(0);
                                if (localMedia != null) {
                                    // A cropped pick is decoded from its crop file, otherwise from
                                    // the original path. The wait dialog is shown before
                                    // ImageManager.setPicToView, whose listener ret later uploads
                                    // or dismisses it.
                                    if (localMedia.isCut()) {
                                        bitmap = BitmapFactory.decodeFile(localMedia.getCutPath());
                                    } else {
                                        bitmap = BitmapFactory.decodeFile(localMedia.getRealPath());
                                    }
                                    showWaitDialog();
                                    bitmap = ImageManager.setPicToView(bitmap, ret);
                                }
                            }
                        }
                    });
        }else{
            ImagePickUtil.pickImage(this, 1, true, 0,
                    600, 800,
                    600, 800, new ImagePickUtil.OnPickImageListen() {
                        @Override
                        public void onPickImage(List<LocalMedia> images) {
                            if (images != null && images.size() > 0) {
                                LocalMedia localMedia = images.get(0);
                                if (localMedia != null) {
                                    if (localMedia.isCut()) {
                                        bitmap = BitmapFactory.decodeFile(localMedia.getCutPath());
                                    } else {
                                        bitmap = BitmapFactory.decodeFile(localMedia.getRealPath());
                                    }
                                    showWaitDialog();
                                    bitmap = ImageManager.setPicToView(bitmap, ret);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 标签
     *
     * @param view
     */
    public void tagsOnclick(View view) {
        // Opens the tag selector with the current official and custom tags and the orientation
        // value; the reply comes back as NOVEL_TAGS_RESULT.
        TMAnalysis.event(this, "novel_set_click_tags");
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, TagSelectActivity.class);
        intent.putExtra(TagSelectActivity.INTENT_KEY_TOPIC_ID, bean.getId());
        intent.putExtra(TagSelectActivity.INTENT_KEY_GOVERMENT_TAG, governmentTags);
        intent.putExtra(TagSelectActivity.INTENT_KEY_CUSTOM_TAG, customTags);
        intent.putExtra(TagSelectActivity.INTENT_KEY_SEXUALITY, bean.getSexual());
        startActivityForResult(intent, SET_RESULT);
    }

    /**
     * 简介
     *
     * @param view
     */
    public void desOnclick(View view) {
        // Opens the description editor with the current text; it answers with NOVEL_DES_RESULT and
        // "desc".
        if (bean != null) {
            Intent intent = new Intent(this, NovelModifiedDesActivity.class);
            intent.putExtra("article_id", bean.getId());
            intent.putExtra("desc", bean.getDes());
            startActivityForResult(intent, SET_RESULT);
        }

    }

    /**
     * 大厅推荐简介
     *
     * @param view
     */
    public void recommendDesOnclick(View view) {
        // Same flow as desOnclick, but for the recommendation text stored in description2; it
        // answers with NOVEL_RECOMMEND_DES_RESULT.
        if (bean != null) {
            Intent intent = new Intent(this, NovelModifiedRecommendDesActivity.class);
            intent.putExtra("article_id", bean.getId());
            intent.putExtra("desc", bean.getDescription2());
            startActivityForResult(intent, SET_RESULT);
        }

    }

    /**
     * 大纲
     *
     * @param view
     */
    public void outlineOnclick(View view) {
        // Sends both outline texts and, when known, the novel id to the outline page. That page
        // reports saves back through the "workOnlineChange" notification that initData registered.
        HashMap params = new HashMap();
        params.put("peopleContent", peopleContent);
        params.put("storyContent", storyContent);
        if (bean != null) {
            params.put("novelID", bean.getId());
        }
        SimpleWeexActivity.startActivity(this, "TFNovel/outlineView.js", params);
    }

    private void setOutlineState() {
        // The outline counts as unset only when both texts are empty. In that case the
        // required-field placeholder is shown in a theme colour that depends on night mode;
        // otherwise it shows the set label in grey.
        if (TextUtils.isEmpty(peopleContent)
                && TextUtils.isEmpty(storyContent)) {
            tvOutline.setText("请设置（必填）");
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                tvOutline.setTextColor(getResources().getColor(R.color.theme_main_dark));
            } else {
                tvOutline.setTextColor(getResources().getColor(R.color.text_color_67));
            }
        } else {
            tvOutline.setText("已设置");
            tvOutline.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 完结状态
     *
     * @param view
     */
    public void novelStatusOnclick(View view) {
        // The status dialog gets the Handler, which receives the chosen status as msg.what once
        // the user picks one.
        if (isNullBean()) {
            return;

        }
        new NovelModifiedStatusDialog(this, R.style.updateDialog, isFinishNovel(), bean.getId(), handler).show();
    }

    /**
     * 删除
     *
     * @param view
     */
    public void delOnclick(View view) {
        // Confirming the tip dialog calls tipListener with request code 1, which then starts the
        // delete.
        TipInfo tipInfo = new TipInfo();
        tipInfo.setTipContent("是否删除小说");
        tipInfo.setTipListener(tipListener);
        new TipDialog(this, R.style.updateDialog, tipInfo).show();
    }

    /**
     * Only "1" means finished; null, "0" or any other value shows the serializing label.
     */
    private void setNovelStatus(String finished) {
        if ("1".equals(finished)) {
            novelStatus.setText("完结文");
        } else {
            novelStatus.setText("连载中");
        }
    }

    /**
     * An empty or null description shows the required placeholder in the night-dependent colour;
     * otherwise the description text is shown in grey.
     */
    private void setNovelDesStatus() {
        if (bean.getDes() == null || "".equals(bean.getDes())) {
            novelDes.setText("请设置（必填）");
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                novelDes.setTextColor(getResources().getColor(R.color.theme_main_dark));
            } else {
                novelDes.setTextColor(getResources().getColor(R.color.text_color_67));
            }
        } else {
            novelDes.setText(bean.getDes());
            novelDes.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void setNovelRecommendDesStatus() {
        if (bean.getDescription2() == null || "".equals(bean.getDescription2())) {
            tvRecommendDesc.setText("请设置（必填）");
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                tvRecommendDesc.setTextColor(getResources().getColor(R.color.theme_main_dark));
            } else {
                tvRecommendDesc.setTextColor(getResources().getColor(R.color.text_color_67));
            }
        } else {
            tvRecommendDesc.setText(bean.getDescription2());
            tvRecommendDesc.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Joins official tags and then custom tags with "-", dropping the trailing dash. For example,
     * official {1:"A"} and custom ["B","C"] give "A-B-C", and no tags give "". The official part
     * follows HashMap iteration order.
     */
    private String getStrTags() {
        StringBuilder tagsBuffer = new StringBuilder();
        if (null != governmentTags && null != governmentTags.values()) {
            for (String str : governmentTags.values()) {
                tagsBuffer.append(str);
                tagsBuffer.append("-");
            }
        }

        if (null != customTags) {
            for (int i = 0; i < customTags.size(); i++) {
                tagsBuffer.append(customTags.get(i));
                tagsBuffer.append("-");
            }
        }

        if (tagsBuffer.length() > 0) {
            return tagsBuffer.substring(0, tagsBuffer.length() - 1);
        }
        return "";
    }

    private void setPreCollectView() {
        // The pre-collect block is shown only for a novel whose article_num is "0", meaning no
        // chapters.
        if ("0".equals(bean.getArticle_num())) {
            llPreCollect.setVisibility(View.VISIBLE);
        } else {
            llPreCollect.setVisibility(View.GONE);
        }
        setPreCollectBtn();
    }

    private void setPreCollectBtn() {
        // Theme type 0 uses the night switch drawables. Pre_collect "1" shows the switch as on,
        // anything else as off.
        if (ReadThemeHelper.getReadTheme().getThemeType() == 0) {
            if ("1".equals(bean.getPre_collect())) {
                ivPreCollect.setImageResource(R.drawable.read_switch_o_night);
            } else {
                ivPreCollect.setImageResource(R.drawable.read_switch_c_night);
            }
        } else {
            if ("1".equals(bean.getPre_collect())) {
                ivPreCollect.setImageResource(R.drawable.read_switch_o);
            } else {
                ivPreCollect.setImageResource(R.drawable.read_switch_c);
            }
        }
    }

    /**
     * With non-null collections the else branch runs and shows the joined tags; when both
     * collections are empty that text is "".
     */
    private void setNovelTagStatus() {
        if (null == governmentTags
                || null == governmentTags.values()) {
            novelTags.setText("请设置（必填）");
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                novelTags.setTextColor(getResources().getColor(R.color.theme_main_dark));
            } else {
                novelTags.setTextColor(getResources().getColor(R.color.text_color_67));
            }
        } else {
            novelTags.setText(getStrTags());
            novelTags.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * The horizontal cover is the first entry of images; the vertical cover is the with_image_w
     * URL. Both are drawn with an 8 corner radius, and a missing value leaves its view untouched.
     */
    private void setNovelPic() {
        if (bean.getImages() != null && bean.getImages().length > 0) {
            GlideUtil.displayRoundImage(ivHorizontalCover, bean.getImages()[0].getImgUrl(), 8);
        }
        if (!TextUtils.isEmpty(bean.getWith_image_w())) {
            GlideUtil.displayRoundImage(ivVerticalCover, bean.getWith_image_w(), 8);
        }
    }

    private boolean isNullBean() {
        if (bean == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a bean whose finished is "1" counts as finished; a null bean counts as not finished.
     */
    private boolean isFinishNovel() {
        if (isNullBean()) {
            return false;
        } else {
            return "1".equals(bean.getFinished()) ? true : false;
        }
    }

    /**
     * Receives the status picked in NovelModifiedStatusDialog: msg.what 1 becomes "1" (finished),
     * and any other value becomes "0".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (isNullBean()) {
                return;
            }
            String isFinish = getFinished(msg.what);
            bean.setFinished(isFinish);
            setNovelStatus(bean.getFinished());
        }
    };

    @Override
    public void back(View view) {
        // Pending changes open the submit prompt instead of leaving; otherwise the bean is
        // returned and the screen closes.
        if (dataChange) {
            showSubmitTipDialog();
        } else {
            setResultData();
            finish();
        }
    }

    /**
     * Creates the wait dialog once and reuses it; showing it again while it is visible has no
     * effect.
     */
    private void showWaitDialog(){
        if (waitDialog==null){
            waitDialog=new WaitDialog(this,R.style.updateDialog);
        }
       if (!waitDialog.isShowing()){
           waitDialog.show();
       }
    }

    private void dismissWaitDialog(){
        if (waitDialog!=null&&waitDialog.isShowing()){
            waitDialog.dismiss();
        }
    }

    //返回或提交审核提示弹窗
    private void showSubmitTipDialog(){
        // Both buttons return the bean and close the screen; only the second also asks the server
        // to submit the settings for review and clears dataChange first.
        new DoubleBtnTiptDialog(this, R.style.updateDialog,
                "提示",
                "是否将更新的信息“提交审核”，信息“审核通过”后即可公开展示。\n" +
                        "如选择“返回”，后续可点击该页面右上角手动“提交审核”",
                "返回", "提交审核",
                () -> {
                    setResultData();
                    finish();
                },
                () -> {
                    NovelCreateServices.getInstance().submitNovelSet(this, bean.getId());
                    dataChange = false;
                    setResultData();
                    finish();
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("tag", "=========requestCode is " + requestCode);
        Log.d("tag", "=========resultCode is " + resultCode);

        // 结果码为成功时
        if (resultCode == RESULT_OK) {
            Uri uri;
            Log.d("tag", "start image get image");
            switch (requestCode) {
                case 3:
                    System.out.println("uri===========" + data);
                    if (data != null) {
                        System.out.println(
                                "uri===========" + data.getData());
                        bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Doufu/cutpic.jpg");
                        showWaitDialog();
                        bitmap = ImageManager.setPicToView(bitmap, ret);
                        Log.d("tag", "start image photoZoom");
                    }
                    break;
                case 2:
                    uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg"));
                    ImageManager.startPhotoZoom(uri, this, 750, 375);
                    Log.d("tag", "start image photo");
                    break;
                case 1:
                    if (data != null) {
                        uri = data.getData();
                        ImageManager.startPhotoZoom(uri, this, 750, 375);
                    }
                    Log.d("tag", "start image gallery");
                    break;
            }
        }
        // Independent of the branch above: child editors return their own result codes (10 to 13),
        // each of which updates the bean and its view and marks the page changed.
        switch (resultCode) {
            case NOVEL_NAME_RESULT:
                if (data != null) {
                    String name = data.getStringExtra("article_title");
                    bean.setTitle(name);
                    novelName.setText(name);
                    dataChange = true;
                }
                break;
            case NOVEL_DES_RESULT:
                if (data != null) {
                    String des = data.getStringExtra("desc");
                    bean.setDes(des);
                    setNovelDesStatus();
                    dataChange = true;
                }
                break;
            case NOVEL_RECOMMEND_DES_RESULT:
                if (data != null) {
                    String des = data.getStringExtra("desc");
                    bean.setDescription2(des);
                    setNovelRecommendDesStatus();
                    dataChange = true;
                }
                break;
            case NOVEL_TAGS_RESULT:
                // The full tag list may arrive as a TagsBean[] or as an Object[]. In the Object[]
                // case elements that are not TagsBean leave null slots, and the bean's tags change
                // only when an array was recovered.
                if (data != null) {
                    Serializable mSerializable = data.getSerializableExtra(TagSelectActivity.INTENT_KEY_ALL_TAGS);
                    if (null != mSerializable) {
                        try {
                            TagsBean[] mTagsBeans = null;
                            if (mSerializable instanceof TagsBean[]) {
                                mTagsBeans = (TagsBean[]) mSerializable;
                            } else if (mSerializable instanceof Object[]) {
                                Object[] mObjects = (Object[]) mSerializable;
                                if (null != mObjects && mObjects.length > 0) {
                                    mTagsBeans = new TagsBean[mObjects.length];
                                    for (int i = 0; i < mObjects.length; ++i) {
                                        Object mTmp = mObjects[i];
                                        if (mTmp instanceof TagsBean) {
                                            mTagsBeans[i] = (TagsBean) mTmp;
                                        }
                                    }
                                }
                            }
                            if (null != mTagsBeans) {
                                bean.setTags(mTagsBeans);
                            }
                        } catch (Exception mE) {
                            mE.printStackTrace();
                        }
                    }

                    // The official and custom collections are replaced by whatever the selector
                    // returned, which can be null if it sent no extra for a key.
                    governmentTags = (HashMap<Integer, String>) data.getSerializableExtra(TagSelectActivity.INTENT_KEY_GOVERMENT_TAG);
                    customTags = data.getStringArrayListExtra(TagSelectActivity.INTENT_KEY_CUSTOM_TAG);
                    setNovelTagStatus();
                }
                // Set even when no data came back, so any return from the tag selector counts as a
                // change.
                dataChange = true;
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with pending changes is consumed after opening the prompt; without changes the
        // result is set and the default back handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataChange) {
                showSubmitTipDialog();
                return true;
            } else {
                setResultData();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the edited bean to the caller with result code 1004 by putting it back into the
     * launch intent as "data".
     */
    private void setResultData() {
        if (bean != null) {
            setResult(1004, getIntent().putExtra("data", bean));
        }
    }

    @Override
    public void handleResponse(int reqType, HttpResponseObject response) {
        // Routes server replies by request type: delete, pre-collect toggle, submit for review,
        // and cover save.
        switch (reqType) {
            case MangerService.HANDLE_TYPE_MANGER_DEL:
                // A successful delete returns result code 1003 and closes the screen; a failure
                // shows the server's error tip.
                if (DiaobaoUtil.isRequestResult(response)) {
                    UIUtil.toastMessage(this, "删除成功");
                    setResult(1003);
                    finish();
                } else {
                    UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(response));
                }
                break;
            case NovelCreateServices.HANDLE_TYPE_PRE_COLLECT:
                // On success the pre-collect flag flips. Turning it off adds one to the remaining
                // pre-collect count, and turning it on uses one. For example, a count of 2 becomes
                // 1 after switching on.
                if (DiaobaoUtil.isRequestResult(response)) {
                    if ("1".equals(bean.getPre_collect())) {
                        bean.setPre_collect("0");
                        bean.setPre_collect_count(bean.getPre_collect_count() + 1);
                    } else {
                        bean.setPre_collect("1");
                        bean.setPre_collect_count(bean.getPre_collect_count() - 1);
                    }
                    setPreCollectBtn();
                } else {
                    Toast.makeText(this, "修改失败，请重试", Toast.LENGTH_LONG).show();
                }
                break;
            case NovelCreateServices.HANDLE_TYPE_SET_SUBMIT:
                if (DiaobaoUtil.isRequestResult(response)) {
                    // The success toast shows the "submitted_msg" string from the JSON data; a
                    // missing key or non-JSON data falls into the catch and shows the failure
                    // toast.
                    try {
                        UIUtil.toastMessage(this, ((JSONObject) response.getData()).getString("submitted_msg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        UIUtil.toastMessage(this,"提交失败");
                    }
                }else{
                    UIUtil.toastMessage(this,"提交失败");
                }
                break;
            case NovelCreateServices.HANDLE_TYPE_SAVE_TOPIC_NOVEL:
                // The wait dialog from the picker closes here for both success and failure. On
                // status 0 the last uploaded bitmap is shown in the vertical cover view and
                // with_image_w becomes the hashed URL.
                dismissWaitDialog();
                try {
                    if (response.getStatus() == 0) {
                        UIUtil.toastMessage(this, "上传成功");
                        byte[] picbytes = ImageUtil.Bitmap2Bytes(bitmap);
                        GlideUtil.displayRoundImage(ivVerticalCover,picbytes,8);
                        bean.setWith_image_w("http://img.cover-store.example/" + hashValue);
                        dataChange = true;
                    } else {
                        String message = response.getUser_msg();
                        if (message != null && !TextUtils.isEmpty(message)) {
                            UIUtil.toastMessage(this, message);
                        } else {
                            UIUtil.toastMessage(this, "上传失败");
                        }
                    }
                } catch (Exception mE) {
                    mE.printStackTrace();
                    UIUtil.toastMessage(this, "上传失败");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //预收藏
            case R.id.ivPreCollect:
                // Pre-collect "1" means on, so a tap asks the server to switch it off. Switching
                // on needs a remaining count above zero and a description of at least 100
                // characters; for example, 99 characters show the fill-description toast. Each
                // break leaves the switch without a request.
                if ("1".equals(bean.getPre_collect())) {
                    NovelCreateServices.getInstance().saveNovelPreCollect(this, bean.getId(), 0);
                } else {
                    if (bean.getPre_collect_count() <= 0) {
                        Toast.makeText(this, "预收藏作品额度已滿", Toast.LENGTH_LONG).show();
                        break;
                    }
                    if (bean.getDes() == null || bean.getDes().length() < 100) {
                        Toast.makeText(this, "请先填写简介滿100字", Toast.LENGTH_LONG).show();
                        break;
                    }
                    NovelCreateServices.getInstance().saveNovelPreCollect(this, bean.getId(), 1);
                }
                break;
            case R.id.ivPreCollectHelp:
                // Shows the fixed help text explaining the pre-collect rules in a one-button
                // dialog.
                new SingleBtnDialog(this, R.style.updateDialog, "作品的“预收藏”功能类似于作品的预发布功能，作者可以先创作文章名、简介等信息，暂不发表正文，读者可收藏、分享；“预收藏”功能是作者预热作品的小工具，具体有以下规则：\n" +
                        "1、作者在新建作品时可以设置自己的作品为“预收藏”作品；\n" +
                        "2、每个作者最多只能同时设置2部作品为“预收藏”状态；\n" +
                        "3、设置了“预收藏”的作品将在作者的个人主页默认置顶；\n" +
                        "4、作品任意一章点击”发布“后，作品的预收藏状态将自动取消；\n" +
                        "5、如作品已发布或任意章节、不管章节是否通过，都不能设置预收藏。", "关于“预收藏”功能", "好的").show();
                break;
            case R.id.llRule:
                BrowseActivity.startActivity(this, "https://api.writer-portal.example/journal/detail?id=833");
                break;
            //性向
            case R.id.rl_activity_novel_create_tos_aptitude:
                // Orientation is read-only on this screen; a tap only shows a toast.
                Toast.makeText(this, "\"性向\"不支持修改，如需修改请联系编辑，谢谢！", Toast.LENGTH_LONG).show();
                break;

            //发表类型
            case R.id.rl_activity_novel_create_tos_publish:
                // The publish dialog gets the current type and the bean, and reports the choice
                // back through selectListener.
                NovelPublishDialog publicDialog = new NovelPublishDialog(this, R.style.UgcSweepDialog, typePublishNum, bean, 3);
                publicDialog.setOnPublishTypeSeleceListener(this);
                setDialogAttribute(publicDialog);
                break;
            case R.id.tvSubmit:
                // Submits the current settings for review and clears dataChange, so back no longer
                // prompts; the reply is handled in handleResponse.
                NovelCreateServices.getInstance().submitNovelSet(this, bean.getId());
                dataChange=false;
                break;

            default:
                break;
        }
    }

    /**
     * 打开dialog 是一直填充屏幕
     *
     * @param dialog
     */
    private void setDialogAttribute(Dialog dialog) {
        // Shows the dialog, then sets its window to fill the parent in both width and height.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        dialog.getWindow().setAttributes(params);
    }


    /**
     * Callback from the orientation dialog: it updates the label and the fields and copies the
     * code and both names into the bean.
     */
    @Override
    public void selectAptitudeTwoListener(String aptitudeNameA, String aptitudeNameB, int typeAptitudeNum) {
        tvAptitude.setText(getAptitudeName(typeAptitudeNum));
        this.typeAptitudeNum = typeAptitudeNum;
        this.aptitudeNameA = null;
        this.aptitudeNameB = null;
        this.aptitudeNameA = aptitudeNameA;
        this.aptitudeNameB = aptitudeNameB;

        bean.setSexual(String.valueOf(typeAptitudeNum));
        bean.setSexual_name1(this.aptitudeNameA);
        bean.setSexual_name2(this.aptitudeNameB);
    }

    /**
     * Callback from the originality dialog: it stores the code and the source text and copies them
     * into the bean; no view on this screen shows them.
     */
    @Override
    public void selectOriginalListener(String originalName, int typeOriginalNum, String tongOriginal) {
        this.typeOriginalNum = typeOriginalNum;
        this.tongOriginal = null;
        this.tongOriginal = tongOriginal;

        bean.setIs_original(String.valueOf(typeOriginalNum));
        bean.setNovel_source(this.tongOriginal);
    }

    /**
     * Callback from the publish dialog: it shows the chosen label and stores the type, also as a
     * string in the bean.
     */
    @Override
    public void selectListener(String publishName, int typePublishNum) {
        tvPublish.setText(publishName);
        this.typePublishNum = typePublishNum;

        bean.setPublish_type(String.valueOf(typePublishNum));

    }


    /**
     * 获取原创时候 选择性向的汉字名字
     *
     * @param type
     * @return
     */
    private String getAptitudeName(int type) {
        // Maps orientation codes 1 to 4 to their labels; 0 and any other value give the no-pairing
        // label.
        String name = "";
        if (1 == type) {
            name = "彩虹/BL";
        } else if (2 == type) {
            name = "百合/GL";
        } else if (3 == type) {
            name = "言情/BG";
        } else if (4 == type) {
            name = "女尊/GB";
        } else {
            name = "无CP、无性向";
        }
        return name;
    }


    /**
     * 1 becomes "1" and every other message code becomes "0".
     */
    private String getFinished(int msg) {
        return (msg == 1 ? "1" : "0");
    }

    private ResultTipListener tipListener = new ResultTipListener() {
        @Override
        public void resultBack(int requestCode, int resultCode) {
            // Request code 1 is the confirm button of the delete tip. The delete runs with this
            // activity as the listener, so its reply reaches handleResponse as
            // HANDLE_TYPE_MANGER_DEL.
            if (requestCode == 1) {
                if (null == bean) {
                    return;
                }
                MangerService.getInstance().mangerDelTopic(bean.getId(),
                        NovelCreateSetActivity.this);
            }
        }
    };

    /**
     * Listener handed to ImageManager.setPicToView. On success it hashes the PNG bytes of bitmap
     * into hashValue and saves the cover URL built from the hash, using the orientation in
     * loadingCoverType.
     */
    private UGCJSONObjectRet ret = new UGCJSONObjectRet() {
        @Override
        public void onSuccess() {
            TTLog.s("onSuccess===========");
            if (bitmap != null && bean != null) {
                byte[] picbytes = ImageUtil.Bitmap2Bytes(bitmap);
                hashValue = FileHashUtil.getDiabaoFileSHA384(picbytes, DiaobaoUtil.FileType.PNG);
                // Horizontal: the new image is shown at once and put into images[0], creating a
                // one-entry array if none exists. It is then saved with 800 by 400 given as
                // strings and false as the last argument.
                if (loadingCoverType==COVER_TYPE_HORIZONTAL){
                    GlideUtil.displayRoundImage(ivHorizontalCover, picbytes,8);
                    ImageBean imageBean = new ImageBean();
                    imageBean.setPath("http://img.cover-store.example/" + hashValue);
                    imageBean.setImgUrl("http://img.cover-store.example/" + hashValue);

                    Map map = new HashMap();
                    map.put("path", "http://img.cover-store.example/" + hashValue);
                    map.put("width", "800");
                    map.put("height", "400");
                    JSONObject jsonObject = new JSONObject(map);
                    if (null != bean.getImages() && bean.getImages().length > 0) {
                        bean.getImages()[0] = imageBean;
                    }else{
                        ImageBean[] imageBeans = new ImageBean[1];
                        imageBeans[0] = imageBean;
                        bean.setImages(imageBeans);
                    }
                    NovelCreateServices.getInstance().saveTopicNovel(NovelCreateSetActivity.this,
                            bean.getId(), null, jsonObject.toString(), null,
                            null, null, false);
                }else{
                    // Vertical: saved with 600 by 800 as numbers and true as the last argument.
                    // The view and with_image_w are updated later, when handleResponse gets the
                    // save reply.
                    Map map = new HashMap();
                    map.put("path", "http://img.cover-store.example/" + hashValue);
                    map.put("width", 600);
                    map.put("height", 800);
                    JSONObject jsonObject = new JSONObject(map);
                    NovelCreateServices.getInstance().saveTopicNovel(NovelCreateSetActivity.this,
                            bean.getId(), null, jsonObject.toString(), null,
                            null, null, true);
                }

            }
        }

        @Override
        public void onFailure(Exception ex) {
            ex.printStackTrace();
            dismissWaitDialog();
            UIUtil.toastMessage(NovelCreateSetActivity.this, "图片上传失败，请重试...");
        }

        @Override
        public void onPause(Object results) {
            TTLog.s("onPause===========");
        }
    };


}

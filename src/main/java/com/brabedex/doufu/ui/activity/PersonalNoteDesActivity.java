/*
 * Drives a note detail screen without being an Activity itself: the host passes a Context, which
 * must be an Activity, and an inflated view to init. It binds the views, builds the "more" popup,
 * shows a blocking wait dialog and then fires two PersonalNoteService requests with this object as
 * the listener. handleResponse routes each reply by request id: the note reply fills the shared
 * bean and every display view, and the collect-state replies update isCollectExist and the popup's
 * collect item. Follow, share, report and collect actions read the same bean, so they do nothing
 * until the note has loaded.
 */
package com.brabedex.doufu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.ImageBean;
import com.brabedex.doufu.bean.PersonalNoteBean;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.view.DiaobaoTextView;
import com.brabedex.doufu.ui.view.DoufuTagsView;
import com.brabedex.doufu.ui.view.FlowerAndGiftManager;
import com.brabedex.doufu.ui.view.ListviewInScrollView;
import com.brabedex.doufu.ui.view.ShareTopPopupWindow;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.drawcircle.DoufuTagsAdapter;
import com.brabedex.doufu.ui.view.drawcircle.PersonalNoteImgListViewAdapter;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName : PersonalNoteDesActivity
 * Description : 个人NoteActivity
 */
public class PersonalNoteDesActivity implements View.OnClickListener, HttpResponseListener {

    /**
     * Holds the note kind that handleSpecialViewDisplay, the tag adapter, collect requests and the
     * share payload use; initData overwrites the "41" default with the value passed to init.
     */
    private String object_type = "41";
    Context mContext;
    private ImageView topBackBtn;
    private ImageView topShareBtn;
    private TextView mDrawNameView;
    private ImageView mUserImg;
    private ImageView mUserMedalImg;
    private TextView mAuthorNameView;
    private TextView mUgcTimeView;
    private DiaobaoTextView mTextContentView;
    /**
     * Image list placed inside a scroll view; handleNoteInfoView gives it an explicit height once
     * the image sizes are known.
     */
    private ListviewInScrollView mImgListView;
    private List<ImageBean> mImgDataList;

    private PersonalNoteImgListViewAdapter mImgListViewAdapter;

    private DoufuTagsView mTagsView;
    private DoufuTagsAdapter tagsAdapter;
    private ImageView mMoreTagBtn;
    private Handler mhandler;
    int position;
    /**
     * Parsed note. It stays null until the first successful note reply, and the follow, share,
     * report and avatar handlers check that before use.
     */
    private PersonalNoteBean bean;
    private TextView mSpecialContentText;

    /**
     * Shown as soon as the views are built, and dismissed only by a reply whose status is 0.
     */
    WaitDialog mWaitDialog;
    /**
     * Bound to the same view id as topShareBtn; topShare anchors its share dropdown to this view.
     */
    private ImageView mOtherMoreBtn;

    private ImageView mCollectBtnImg;
    private TextView mCollectBtnText;
    private LinearLayout mCollectBtn;
    private LinearLayout mShareBtn;
    private LinearLayout mReportBtn;
    private View mReportDiliverLine;
    /**
     * Built once in makeOtherMoreWindow and reused; its collect, share and report rows route back
     * through onClick.
     */
    private PopupWindow mMorePopupWindow;
    // 判断收藏是否存在
    private boolean isCollectExist = false;

    // 是否可以下载图片
    private boolean mAbleToDownload = false;

    /**
     * Note id used for every request; topShare falls back to it when the bean has no id of its
     * own.
     */
    private String id;

    /**
     * Set up in initView from the root view; handleNoteInfo toggles its gift layout and
     * handleNoteInfoView hands it the loaded bean.
     */
    private FlowerAndGiftManager flowerAndGiftManager;

    /**
     * Backing list shared with tagsAdapter. It is refilled in place so the adapter keeps the same
     * list instance.
     */
    List<String> tagList;
    private ImageView mFlowingBtnImg;

    public PersonalNoteDesActivity() {
    }

    /**
     * Views must exist before the requests start, because the replies write straight into them.
     * With a null or empty id no request is sent and the wait dialog stays on screen.
     */
    public void init(Context context, View view, String id, String object_type) {
        mContext = context;
        initData(id, object_type);
        initView(view);
        if (id != null && !id.equals("")) {
            PersonalNoteService.getInstance().loadPersonalNoteDes(this, id);
            PersonalNoteService.getInstance().judgeCollectExist(this, id,
                    object_type);
        }
    }

    /**
     * The image collections are created here rather than in initView, because the item click
     * listener and handleNoteInfoView both expect them to be non-null.
     */
    private void initData(String id, String object_type) {
        this.id = id;
        this.object_type = object_type;
        mImageUrls = new LinkedHashSet<String>();
        mOriginImageUrls = new LinkedHashSet<String>();
        mImageHeights = new ArrayList<Integer>();
        mImageWidths = new ArrayList<Integer>();
    }

    private void initView(View view) {
        topBackBtn = (ImageView) view.findViewById(R.id.finish_layout);
        topBackBtn.setOnClickListener(this);
        topShareBtn = (ImageView) view.findViewById(R.id.draw_share_btn);
        topShareBtn.setOnClickListener(this);

        // 关注按钮
        mAttentionAuthorBtn = (LinearLayout) view.findViewById(R.id.personal_follow_btn);
        mAttentionAuthorBtn.setOnClickListener(this);
        mAttentionTextView = (TextView) view.findViewById(R.id.follow_button_textview);

        // Looks up the same view as topShareBtn, so the popup trigger and the dropdown anchor are
        // one view.
        mOtherMoreBtn = (ImageView) view.findViewById(R.id.draw_share_btn);
        mDrawNameView = (TextView) view.findViewById(R.id.draw_title_text);
        mUserImg = (ImageView) view.findViewById(R.id.draw_user_headimg);
        mUserImg.setOnClickListener(this);
        mUserImg.setImageResource(R.drawable.default_head_img);
        mUserMedalImg = (ImageView) view.findViewById(R.id.draw_user_medalimg);
        mAuthorNameView = (TextView) view.findViewById(R.id.ugc_author_name);
        mFlowingBtnImg = (ImageView) view.findViewById(R.id.follow_img);
        mUgcTimeView = (TextView) view.findViewById(R.id.draw_ugc_time);
        mTextContentView = (DiaobaoTextView) view.findViewById(R.id.draw_text_content);
        mImgListView = (ListviewInScrollView) view
                .findViewById(R.id.draw_img_listview);
        // Turns off a separate hardware or software layer for the image list.
        mImgListView.setLayerType(View.LAYER_TYPE_NONE, null);
        // A tap on image N opens the large-image viewer at index N. It passes the URL sets, the
        // size lists and the download flag that handleNoteInfoView filled in.
        mImgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PersonalNoteService.getInstance().enterPersonalNoteBigImage(mContext, mImageUrls, mOriginImageUrls, position, mImageWidths, mImageHeights, mAbleToDownload);

            }
        });
        // The adapter wraps this exact list, so handleNoteInfoView adds images to it and then
        // calls notifyDataSetChanged instead of swapping lists.
        mImgDataList = new ArrayList<ImageBean>();
        mImgListViewAdapter = new PersonalNoteImgListViewAdapter(mContext, mImgDataList);
        mImgListView.setAdapter(mImgListViewAdapter);

        initTagsView(view);

        mSpecialContentText = (TextView) view.findViewById(R.id.special_content_text);

        // The popup views have to exist before any collect reply arrives, since handleCollectExist
        // writes to mCollectBtnImg and mCollectBtnText.
        makeOtherMoreWindow();

        // The dialog cannot be dismissed by touching outside it, so it blocks the screen until a
        // successful reply.
        initWaitWindow();

        TTLog.d("tag", "this des activity object  is ================" + object_type);
        flowerAndGiftManager = FlowerAndGiftManager.initInView(mContext, view);
    }

    /**
     * Picks the extra line by note type. "41" hides it, "42" shows the drawing tools after the
     * "工具：" prefix, and "43" shows only the cosplay role, and only when both actor and role are
     * non-null. Any other type leaves the line as the layout set it.
     */
    private void handleSpecialViewDisplay(String note_type,
                                          PersonalNoteBean bean) {
        if (note_type.equals("41")) {
            mSpecialContentText.setVisibility(View.GONE);
        } else if (note_type.equals(("42"))) {
            mSpecialContentText.setVisibility(View.VISIBLE);
            if (bean != null && bean.getDrawing_tools() != null) {
                mSpecialContentText.setText("工具：" + bean.getDrawing_tools());
            }

        } else if (note_type.equals("43")) {
            mSpecialContentText.setVisibility(View.VISIBLE);
            if (bean != null && bean.getCosplay_actor() != null && bean.getCosplay_role() != null) {
                mSpecialContentText.setText(bean.getCosplay_role() + "");
            }
        }
    }

    @Override
    public void handleResponse(int requestId, HttpResponseObject response) {
        // A null reply is ignored, which leaves the wait dialog showing.
        if (response == null) {
            return;
        }
        // Only a zero status dismisses the wait dialog and reaches the per-request handlers; any
        // other status just shows a toast.
        if (response.getStatus() == 0) {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
            switch (requestId) {
                case PersonalNoteService.HANDLE_TYPE_LOAD_SINGLE_NOTE:
                    handleNoteInfo(response);
                    break;
                case PersonalNoteService.HANDLE_TYPE_ADD_COLLECT:
                    handleAddCollect(response);
                    break;
                case PersonalNoteService.HANDLE_TYPE_REMOVE_COLLECT:
                    handleRemoveCollect(response);
                    break;
                case PersonalNoteService.HANDLE_TYPE_JUDGE_COLLECTION_EXIST:
                    handleCollectExist(response);
                    break;
                // Request id 2000 has no data handler; it only shows a toast.
                case 2000:
                    UIUtil.toastMessage(mContext, "我们将尽快审核，请继续愉快地玩耍吧！");
                    break;
                default:
                    break;
            }
        } else {
            // Prefers the server's own message and falls back to the shared loading-failure text.
            if (response.getUser_msg() != null)
                UIUtil.toastMessage(mContext, response.getUser_msg());
            else
                UIUtil.toastMessage(mContext, Constant.loadingFail);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.finish_layout:
                ((Activity) mContext).finish();
                break;
            // Scrolls the tag strip to its last item, but only while the more button is visible,
            // that is, while the tags overflow the strip.
            case R.id.more_tags_btn:
                if (mMoreTagBtn != null
                        && mMoreTagBtn.getVisibility() == View.VISIBLE)
                    mTagsView.smoothScrollToPosition(tagsAdapter.getItemCount() - 1);
                break;

            // Opens the flower ranking screen for this note and passes the note type and id as
            // extras.
            case R.id.flower_sum:
                Intent intent = new Intent(mContext, FlowerRankActivity.class);
                intent.putExtra("object_type", object_type);
                intent.putExtra("note_id", id);
                mContext.startActivity(intent);
                break;

            case R.id.draw_share_btn:
                showMorePopupWindow();
                break;
            // Follow is skipped until the note has loaded, since the author comes from the bean.
            case R.id.personal_follow_btn:
                if (bean != null) {
                    followAuthor(bean.getUser());
                }
                break;
            // Opens the author's profile only when the bean carries a user id.
            case R.id.draw_user_headimg:
                if (bean!=null&&bean.getUser_id()!=null) {
                    UserDetailActivity.Companion.startActivity(mContext,bean.getUser_id());
                }
                break;
            // The popup is dismissed before the share window opens. A click arriving after the
            // popup has closed does nothing.
            case R.id.popup_reader_more_share:
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                    topShare();
                }
                break;
            case R.id.popup_reader_more_report:
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                    topReport();
                }
                break;
            case R.id.popup_reader_more_collect:
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                    // Collect works as a toggle driven by isCollectExist. The add and remove
                    // replies flip the flag, so a second tap does the opposite action.
                    if (!isCollectExist)
                        PersonalNoteService.getInstance()
                                .addCollectToNote(this, id, object_type);
                    else
                        PersonalNoteService.getInstance()
                                .removeCollectTONote(this, id, object_type);
                }
                break;
            default:
                break;
        }
    }

    private void initWaitWindow() {
        mWaitDialog = new WaitDialog(mContext, R.style.loadNovelDialog, "");
        mWaitDialog.setCanceledOnTouchOutside(false);
        // Shown right away, so the screen stays covered until the first successful reply.
        mWaitDialog.show();
    }

    /**
     * Follow button and its label. handleFollowAuthor sets their state and the follow callbacks
     * change them.
     */
    private LinearLayout mAttentionAuthorBtn;
    private TextView mAttentionTextView;

    /**
     * Hides the follow button on the user's own note. Otherwise the button shows "已关注" for "1" and
     * "关注" for "0"; a null or any other value leaves the label unchanged.
     */
    private void handleFollowAuthor(UserBean userBean) {
        if (userBean == null)
            return;
        // The check compares against the logged-in account, so the same note can show or hide the
        // button depending on who is viewing it.
        if (AccountService.getInstance().isUserSelf(userBean.getUserId())) {
            mAttentionAuthorBtn.setVisibility(View.GONE);
        } else {
            mAttentionAuthorBtn.setVisibility(View.VISIBLE);
            if (userBean.getFollowing() != null) {
                if (userBean.getFollowing().equals("1")) {
                    mAttentionTextView.setText("已关注");
                    mFlowingBtnImg.setImageResource(R.drawable.novel_attention_select);
                } else if (userBean.getFollowing().equals("0")) {
                    mAttentionTextView.setText("关注");
                    mFlowingBtnImg.setImageResource(R.drawable.novel_attention_default);
                }
            }
        }
    }

    /**
     * Toggles following for the note's author based on the cached following flag. "1" asks for
     * confirmation and then cancels, while any other non-null value follows right away; a null
     * flag does nothing.
     */
    private void followAuthor(final UserBean userBean) {

        if (userBean == null)
            return;
        // A logged-out user is sent to login and no request is made.
        if (AccountService.getInstance().isLogin()) {
            if (userBean.getFollowing() == null) {
                return;
            }
            if (userBean.getFollowing().equals("1")) {
                UIUtil.showEnsureDialog((Activity) mContext, "确定取消关注？",
                        new UIUtil.EnsureListener() {
                            @Override
                            public void sure() {
                                // On success the author is dropped from the locally kept follow
                                // list, and the flag is set to "0" so the next tap follows again.
                                PersonalInfoService.getInstance().cancelAttention(userBean.getUserId(), new HttpResponseListener() {
                                    @Override
                                    public void handleResponse(int requestId, HttpResponseObject response) {
                                        if (response.getStatus() == 0) {

                                            UIUtil.toastMessage(mContext, "不能做朋友了");
                                        /*
                                    删除所有的文章作者中的此关注者
                                     */
                                            PersonalInfoService.getInstance()
                                                    .delMyAttentions(userBean.getUserId());
                                            // Updating the bean keeps later taps in step with the
                                            // server without reloading the note.
                                            userBean.setFollowing("0");
                                            mAttentionTextView.setText("关注");
                                            mFlowingBtnImg.setImageResource(R.drawable.novel_attention_default);
                                        } else {
                                            UIUtil.toastMessage(mContext, "取消关注失败");
                                        }
                                    }
                                }, (Activity) mContext);

                            }

                            @Override
                            public void cancel() {

                            }
                        });

            } else {
                // On success a PersonalCardInfo built from the author is added to the local follow
                // list, and the flag becomes "1" so the next tap asks to unfollow.
                PersonalInfoService.getInstance().addAttention(userBean.getUserId(), new HttpResponseListener() {
                    @Override
                    public void handleResponse(int requestId, HttpResponseObject response) {
                        if (response.getStatus() == 0) {
                            if (userBean != null) {
                                // The userBean null check here never fails, because followAuthor
                                // returned early on null.
                                PersonalCardInfo info = getPersonalCardInfo(userBean);
                                PersonalInfoService.getInstance()
                                        .addMyAttentions(info);
                            }
                            Log.d("tag", "关注列表长度为===========" + PersonalInfoService.getInstance().getAttentions().size());
                            UIUtil.toastMessage(mContext, "关注成“攻”");
                            mAttentionTextView.setText("已关注");
                            mFlowingBtnImg.setImageResource(R.drawable.novel_attention_select);
                            userBean.setFollowing("1");
                        } else {
                            UIUtil.toastMessage(mContext, "添加关注失败");
                        }
                    }
                }, (Activity) mContext);
            }
        } else {
            // Not logged in: hands off to the login flow.
            AccountService.getInstance().jumpToLogin();
        }
    }

    /**
     * Copies the author fields into the card type the local follow list stores. The display name
     * fills both nickname fields.
     */
    private PersonalCardInfo getPersonalCardInfo(UserBean userBean) {
        PersonalCardInfo info = new PersonalCardInfo();
        info.setUid(userBean.getUserId());
        info.setNickname(userBean.getName());
        info.setHead_image(userBean.getIcon());
        info.setUser_signature(userBean.getSignature());
        // The social nickname reuses the plain name, since UserBean is read for no separate value.
        info.setSocial_nickname(userBean.getName());
        info.setUser_head_img(userBean.getUser_head_img());
        info.setMedal(userBean.getMedal());
        info.setType(userBean.getType());
        info.setFollowing(userBean.getFollowing());
        return info;
    }

    /***
     * 初始化PopupWindow,增加收藏到点击
     */
    private void makeOtherMoreWindow() {
        // 初始化PopupWindow内容
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.popup_reader_more_panel, null);

        // Each clickable row is registered with this object, so its clicks land in onClick by view
        // id.
        mCollectBtn = (LinearLayout) contentView
                .findViewById(R.id.popup_reader_more_collect);
        mCollectBtn.setOnClickListener(this);

        mCollectBtnImg = (ImageView) contentView
                .findViewById(R.id.popup_reader_more_iv_collect);

        mCollectBtnText = (TextView) contentView
                .findViewById(R.id.popup_reader_more_tv_collect);

        mShareBtn = (LinearLayout) contentView
                .findViewById(R.id.popup_reader_more_share);
        mShareBtn.setVisibility(View.VISIBLE);
        mShareBtn.setOnClickListener(this);

        mReportBtn = (LinearLayout) contentView
                .findViewById(R.id.popup_reader_more_report);
        mReportBtn.setVisibility(View.VISIBLE);
        mReportBtn.setOnClickListener(this);

        mReportDiliverLine = contentView
                .findViewById(R.id.popup_reader_more_flow_ruel_line);
        mReportDiliverLine.setVisibility(View.VISIBLE);
        // 创建PopupWindow
        mMorePopupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Slides in with the right-to-left animation style.
        mMorePopupWindow.setAnimationStyle(R.style.Animation_Right_Left);
        // A non-null background lets the window react to outside touches and close once it is made
        // outside-touchable.
        mMorePopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Shows the popup at the top-right of the host window, inset 4dp from the right edge and 60dp
     * from the top. Any exception while showing is printed and swallowed.
     */
    public void showMorePopupWindow() {
        TTLog.d("tag", "showMorePopupWindow ============ click");
        try {
            if (mMorePopupWindow == null) {
                return;
            }
            // Gravity.RIGHT + Gravity.TOP combines the two gravity flags, so the x and y offsets
            // count from the right and top edges.
            mMorePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                    Gravity.RIGHT + Gravity.TOP, ScreenUtil2.dip2px(4),
                    ScreenUtil2.dip2px(60));
            // Focusable and outside-touchable are set after showing, so the update() call that
            // follows is what applies them to the open window.
            mMorePopupWindow.setFocusable(true);
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.update();
            TTLog.d("tag", "showMorePopupWindow ============ succeed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the loaded note by its author id, type and note id; it does nothing before the note
     * loads.
     */
    private void topReport() {
        if (bean == null)
            return;
        HomeMainServices.reportContentRequest(mContext, bean.getUser_id(),
                bean.getObject_type(), bean.getId());
    }

    /**
     * Builds the share payload from the loaded bean and opens the share window under
     * mOtherMoreBtn.
     */
    private void topShare() {
        if (bean == null)
            return;
        ShareTopPopupWindow window = new ShareTopPopupWindow(
                (Activity) mContext);
        // The payload's constructor type is the fixed 41, while setObject_type below carries this
        // screen's actual type.
        ShareBeansInfo info = new ShareBeansInfo(41);
        info.setShartText(bean.getTitle());
        info.setTitle(bean.getTitle());
        info.setDescription(bean.getContent());
        info.setShareUrl(bean.getShare_url());
        info.setObject_type(object_type);
        if (bean.getUser() != null) {
            info.setArticleAuthor(bean.getUser().getName());
        } else {
            info.setArticleAuthor("佚名");
        }
        // Splits tags on runs of whitespace, so "a  b" gives ["a","b"], while a leading space as
        // in " a" gives ["", "a"].
        String tagConverted[] = bean.getTags().split("\\s+");
        info.setTags(tagConverted);
        // The share image is the first image's thumbnail path joined to a fixed host prefix; with
        // no images none is set.
        if (mImgDataList != null && mImgDataList.size() > 0) {
            info.setImagUrl("http://images.example/" + mImgDataList.get(0).getThumbnail_path());
        }
        // Prefers the id from the note reply and falls back to the id passed to init.
        if (bean.getId() != null) {
            info.setId(bean.getId());
        } else {
            info.setId(id);
        }
        window.setShareBeans(info);

        // The bean and a HomeTopBean copy of its title, content and type are attached after
        // setShareBeans, so the window gets them through the same info object.
        info.setNoteBean(bean);
        if (bean != null) {
            HomeTopBean homeBean = new HomeTopBean();
            homeBean.setTitle(bean.getTitle());
            homeBean.setContent(bean.getContent());
            homeBean.setObject_type(bean.getObject_type());
            info.setShareData(homeBean);
            info.setShareUrl(bean.getShare_url());
        }
        // Anchored to the top-right view that also opens the more popup.
        window.showAsDropDown(mOtherMoreBtn, 0, 0);
    }

    // 判断是否有收藏
    private void handleCollectExist(HttpResponseObject response) {
        // Reads the server's "has_fav" flag. On a parse failure the flag keeps its old value,
        // false at first, and the popup shows the matching state anyway.
        JSONObject responseJSON = (JSONObject) response.getData();
        try {
            isCollectExist = responseJSON.getBoolean("has_fav");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Pressed icon with "已收藏" when collected, normal icon with "收藏" otherwise; onClick depends
        // on this flag to choose add or remove.
        if (isCollectExist) {
            mCollectBtnImg.setImageResource(R.drawable.btn_reader_collect_pressed);
            mCollectBtnText.setText("已收藏");
        } else {
            mCollectBtnImg.setImageResource(R.drawable.btn_reader_collect_normal);
            mCollectBtnText.setText("收藏");
        }
    }

    private void handleAddCollect(HttpResponseObject response) {
        // Also requires a zero fail code, on top of the zero status that handleResponse already
        // checked.
        if (response.getFail_code() == 0 && response.getStatus() == 0) {
            isCollectExist = true;
            mCollectBtnImg.setImageResource(R.drawable.btn_reader_collect_pressed);
            UIUtil.toastMessage(mContext, "收藏成功");
            mCollectBtnText.setText("已收藏");
        }
    }

    /**
     * Filled in parallel by handleNoteInfoView, one entry per image in image order, and handed to
     * the large-image viewer. A repeated thumbnail or origin path is stored once in its set, while
     * the size lists gain an entry for every image.
     */
    private LinkedHashSet<String> mImageUrls, mOriginImageUrls;
    private ArrayList<Integer> mImageHeights, mImageWidths;

    /**
     * Mirror of handleAddCollect: clears the flag and restores the normal icon and the "收藏" label.
     */
    private void handleRemoveCollect(HttpResponseObject response) {
        if (response.getFail_code() == 0 && response.getStatus() == 0) {
            isCollectExist = false;
            mCollectBtnImg.setImageResource(R.drawable.btn_reader_collect_normal);
            UIUtil.toastMessage(mContext, "已取消收藏");
            mCollectBtnText.setText("收藏");
        }
    }

    /**
     * Loads the "journal" object into the bean, renders it, then sets the gift layout from
     * "has_permissions". The bean is created on first use and reused on later replies.
     */
    private void handleNoteInfo(HttpResponseObject response) {
        JSONObject responseObject = (JSONObject) response.getData();
        if (bean == null) {
            bean = new PersonalNoteBean();
        }
        try {
            // getString turns a JSON object into its text. A missing key throws, which the empty
            // catch below swallows, and the view is still rendered from whatever the bean holds.
            TTLog.d("tag", "catch the journal error " + responseObject.getString("journal"));
            String whether_exist = responseObject.getString("journal");
            // A "journal" value of false means the note is gone; only the toast is shown and no
            // view is filled.
            if (whether_exist != null && whether_exist.equals("false")) {
                UIUtil.toastMessage(mContext, "作品已删除");
                return;
            }
            bean.setJson2(responseObject.getJSONObject("journal"));
        } catch (JSONException e) {
        }
        // Runs even if parsing failed, so a bean left empty goes through the view code as well.
        handleNoteInfoView(bean);
        try {
            // The gift layout is shown only when "has_permissions" is present and equals "1"; a
            // missing key or any other value hides it.
            if (responseObject.has("has_permissions")) {
                if (responseObject.getString("has_permissions").equals("1")) {
                    flowerAndGiftManager.setGiftLayoutVisiable(true);
                } else {
                    flowerAndGiftManager.setGiftLayoutVisiable(false);
                }
            } else {
                flowerAndGiftManager.setGiftLayoutVisiable(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes every bean field into its view. Null or empty text hides the title and content views,
     * and a null author leaves the name, avatar and medal as they were.
     */
    private void handleNoteInfoView(PersonalNoteBean bean) {
        // Download is allowed only when "original" is "1"; a null keeps the earlier value, which
        // starts as false.
        if (bean.getOriginal() != null) {
            if (bean.getOriginal().equals("1")) {
                mAbleToDownload = true;
            } else {
                mAbleToDownload = false;
            }
        }
        // An empty title is still set but hidden, so no blank row remains.
        if (bean.getTitle() != null) {
            mDrawNameView.setText(bean.getTitle());
            if (bean.getTitle().equals("")) {
                mDrawNameView.setVisibility(View.GONE);
            } else {
                mDrawNameView.setVisibility(View.VISIBLE);
            }
        } else {
            mDrawNameView.setVisibility(View.GONE);
        }

        if (bean.getUser() != null && bean.getUser().getName() != null) {
            mAuthorNameView.setText(bean.getUser().getName());
        }

        // A value containing a space is treated as already formatted and shown as is. Otherwise it
        // is parsed as seconds, so a non-numeric value without a space throws
        // NumberFormatException.
        if (bean.getCreated_at() != null) {
            if (bean.getCreated_at().contains(" ")
                    && !bean.getCreated_at().equals("")) {// 后端传过来的时间，有的带了格式
                mUgcTimeView.setText(bean.getCreated_at());
            } else {
                mUgcTimeView.setText(DiaobaoUtil.seconds2TimeString(Long
                        .parseLong(bean.getCreated_at())));
            }
        }

        // The content is set before its visibility is chosen, so an empty string ends up hidden.
        if (bean.getContent() != null) {
            // Byte value 3 is passed as the click mode of the custom text view.
            mTextContentView.setClickMode((byte) 3);
            mTextContentView.setDiaobaoText(bean.getContent());

            if (bean.getContent().equals("")) {
                mTextContentView.setVisibility(View.GONE);
            } else {
                mTextContentView.setVisibility(View.VISIBLE);
            }

        } else {
            mTextContentView.setVisibility(View.GONE);
        }

        if (bean.getUser() != null) {
            GlideUtil.displayCircleImage(mUserImg, bean.getUser().getIcon());
            DiaobaoUtil.setMedalImgView(bean.getUser().getMedal(), mUserMedalImg);
        }
        /*
        ListView 高度设置问题
         */
        if (bean.getImages() != null && bean.getImages().length > 0) {
            // Arrays.asList is a view over the array, and addAll below copies its elements into
            // the adapter's own list.
            List<ImageBean> dataList = Arrays.asList(bean.getImages());
            for (ImageBean imageBean : bean.getImages()) {
                // The viewer gets the thumbnail3 path for display and the full path as the origin,
                // while heights and widths come from the base thumbnail.
                mImageUrls.add(imageBean.getThumbnail3_path());
                mOriginImageUrls.add(imageBean.getPath());
                mImageHeights.add(imageBean.getThumbnail_height());
                mImageWidths.add(imageBean.getThumbnail_width());
            }
            // The list's height is worked out from all the images against the screen width in
            // pixels, and it is set before the adapter is notified.
            mImgListView.setLayoutHeight(mImgListView.calculateHeight(bean.getImages(), ScreenUtil2.getScreenWidthPixel((Activity) mContext)));
            // Images are appended to the existing list, so a second note reply adds them again
            // after the first set.
            mImgDataList.addAll(dataList);
            if (dataList != null) {
                TTLog.d("tag", "display the img =datalist===size===============" + dataList.size());
            }
            mImgListViewAdapter.notifyDataSetChanged();
        }

        // Uses the type passed to init, not the bean's own object type.
        handleSpecialViewDisplay(object_type, bean);

        // Same whitespace split as topShare. A null tag string throws here, and the code after it,
        // including the follow button setup, does not run.
        String tagConverted[] = bean.getTags().split("\\s+");
        List<String> tagStringList = Arrays.asList(tagConverted);
        // tagList is cleared and refilled in place because tagsAdapter keeps that same list.
        tagList.clear();
        tagList.addAll(tagStringList);
        tagsAdapter.notifyDataSetChanged();
        mTagsView.requestFocus();

        // Sets the follow button from the author's following flag once the bean is loaded.
        handleFollowAuthor(bean.getUser());

        // Passes the field, which handleNoteInfo has just filled, not a separate copy.
        flowerAndGiftManager.setFlowerAndGiftManagerInfo(this.bean);
    }

    /**
     * Hides the more-tags arrow when the visible width is at least the full content width, meaning
     * every tag already fits. Otherwise it shows the arrow so onClick can scroll to the end.
     */
    public void setTagMoreBtnVisible() {

        if (mTagsView.computeHorizontalScrollExtent() >= mTagsView
                .computeHorizontalScrollRange()) {
            mMoreTagBtn.setVisibility(View.GONE);
        } else {
            mMoreTagBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initTagsView(View view) {

        mMoreTagBtn = (ImageView) view.findViewById(R.id.more_tags_btn);
        mMoreTagBtn.setOnClickListener(this);
        mTagsView = (DoufuTagsView) view.findViewById(R.id.draw_tags_layout);
        // A staggered grid with one span in horizontal orientation gives a single scrolling row of
        // tags.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mTagsView.setLayoutManager(layoutManager);
        // Created here, before the adapter, because the adapter is built around this exact list.
        tagList = new ArrayList<String>();
        // The note type is passed to the adapter together with the tags.
        tagsAdapter = new DoufuTagsAdapter(mContext, tagList, object_type);
        mTagsView.setAdapter(tagsAdapter);

        // Both callbacks only call the superclass, so scrolling does no extra work here.
        mTagsView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Stores a host handler in mhandler.
     */
    public void setHandler(Handler mhandler) {
        this.mhandler = mhandler;
    }

    float y_0;
    float mLastY = 0;
    float ABS = 8;
}

/*
 * Shows the gift ranking for one piece of content passed in the "data" extra, with the content's
 * title, author, total reward and the viewer's own standing. initData works out the content kind
 * from the extra's runtime type, initView binds the views and sets a first title, and onCreate
 * then requests the rank list. handleResponse refills the list, updates the content bean from the
 * response and fills the top and bottom panels. The same request is sent again from onRestart and
 * when the gift dialog closes, so each of those paths ends in the same rebuild.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.PersonalNoteBean;
import com.brabedex.doufu.bean.ProductionBean;
import com.brabedex.doufu.bean.UserGiftRecordBean;
import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.services.GiftService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.GiftUserListAdapter;
import com.brabedex.doufu.ui.view.GiftDialogManager;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftUserListActivity extends DiaobaoBaseActivity implements View.OnClickListener,
        HttpResponseListener, GiftDialogManager.OnCloseGiftDialogListener {
    ImageView userHeadIcon;
    TextView  contentTitle,authorName,giftCount,sendGiftCount,giveGiftBtn,sendGiftRank;
    MyRecyclerView userListView;
    List<UserGiftRecordBean> mDataList;
    GiftUserListAdapter adapter;
    PersonalNoteBean noteBean;
    ProductionBean  bean;
    CartoonBean cartoonBean;
    MineNovelBean novelBean;
    RelativeLayout giftSendLayout;
    View jumpToLoginBtn;
    GiftDialogManager  giftDialogManager;
    private TextView mRuchGift;

    /**
     * Content kind code: 45 for a cartoon, 18 for a novel, the note's own parsed type for a note,
     * and left at 0 when the extra is none of these; it selects the title source in initView, and
     * a response reporting type "5" resets it to 18.
     */
    private int object_type = 0;


    /**
     * initData must run before initView, because the title switch reads object_type and the typed
     * beans, and before the request, which reads bean's id and type; bean is not null-checked
     * here, so the data extra is required.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.addShadeBg();
        setContentView(R.layout.gift_userlist_activity_layout);
        initData();
        initView();
        GiftService.getInstance().loadGiftRankList(this, bean.getId(), bean.getObject_type());
    }



    private void initData() {
        Intent intent = getIntent();
        // The extra is read again for the typed field; the else-if chain lets at most one of
        // cartoonBean, novelBean and noteBean be set.
        bean = (ProductionBean) intent.getSerializableExtra("data");
        if(bean instanceof CartoonBean) {
            cartoonBean = (CartoonBean) intent.getSerializableExtra("data");
            object_type = 45;//漫画ID为 45

        } else if(bean instanceof MineNovelBean){
            novelBean = (MineNovelBean) intent.getSerializableExtra("data");
            // The type is forced to "18" on bean itself, so the request in onCreate sends 18
            // whatever type the extra held.
            bean.setObject_type("18");
            object_type = 18;//小说ID 为18
        } else if(bean instanceof PersonalNoteBean){
            noteBean = (PersonalNoteBean) intent.getSerializableExtra("data");
            // The note's type string must parse as an integer, otherwise parseInt throws
            // NumberFormatException.
            object_type = Integer.parseInt(noteBean.getObject_type());
        }
        mDataList = new ArrayList<>();

    }

    private void initView() {
        userHeadIcon = (ImageView)findViewById(R.id.user_icon);
        contentTitle = (TextView)findViewById(R.id.content_title);
        authorName = (TextView)findViewById(R.id.author_name);
        giftCount = (TextView)findViewById(R.id.gift_total_count);
        sendGiftCount = (TextView)findViewById(R.id.send_gift_count_textview);
        sendGiftRank = (TextView)findViewById(R.id.gift_rank_textview);
        giveGiftBtn = (TextView)findViewById(R.id.give_gift_btn);
        giveGiftBtn.setOnClickListener(this);
        jumpToLoginBtn = findViewById(R.id.jump_to_login_btn);
        jumpToLoginBtn.setOnClickListener(this);
        giftSendLayout = (RelativeLayout) findViewById(R.id.gift_send_layout);
        giftSendLayout.setOnClickListener(this);
        userListView = (MyRecyclerView)findViewById(R.id.user_gift_listview);
        mRuchGift = (TextView)findViewById(R.id.ruch_web_intent);
        mRuchGift.setOnClickListener(this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        userListView.setLayoutManager(layoutManager);
        adapter = new GiftUserListAdapter(this, mDataList);
        userListView.setAdapter(adapter);

        //bean.getobject_type = 18 小说
        //bean.getobject_type = 45 漫画
        //bean.getobject_type = 41 note
        switch (object_type) {
            // Only 18, 41 and 45 set a title here; a note whose type is not 41, or an unknown kind
            // left at 0, gets its title only from handleTopInfo once the response arrives.
            case 18:
                contentTitle.setText(novelBean.getTitle());
                break;
            case 41:
                contentTitle.setText(noteBean.getTitle());
                break;
            case 45:
                contentTitle.setText(cartoonBean.getTitle());
                break;
        }

    }


    @Override
    public void handleResponse(int responseCode, HttpResponseObject responseObj) {
        // HttpUtil passes the response on to the inner callback as a JSONObject; only the
        // gift-rank code is handled there.
        HttpUtil.setOnHandleHttpResponListener(this, responseCode, responseObj, new HttpUtil.HandleHttpResponListener() {
            @Override
            public void handleRespon(int responseCode, JSONObject jo) {
                switch (responseCode) {
                    case GiftService.HANDLE_TYPE_LOAD_GIFT_RANK://礼物列表请求回调
                        try {
                            // A missing reward_records key throws JSONException and skips every
                            // later step; a missing object key leaves the list updated but skips
                            // both panels.
                            List<UserGiftRecordBean> giftRecordBeens = DiaobaoUtil.json2list(UserGiftRecordBean.class, jo.getJSONArray("reward_records"));
                            if (mDataList != null && adapter != null) {
                                // mDataList is the list given to the adapter's constructor, so it
                                // is cleared and refilled in place rather than replaced, and each
                                // response shows exactly the returned records.
                                mDataList.clear();
                                mDataList.addAll(giftRecordBeens);
                                adapter.notifyDataSetChanged();
                            }
                            if (bean != null) {
                                bean.setJson2(jo.getJSONObject("object"));
                                // Type "5" is remapped to "18", so later requests and the rules
                                // hint in handleBottomInfo treat the content as a novel.
                                if (bean.getObject_type().equals("5")) {
                                    bean.setObject_type("18");
                                    object_type = 18;
                                }
                                handleTopInfo(bean);
                            }
                            // Without a mine object the viewer counts as logged out: a prompt
                            // replaces the count and the rank line is hidden. The rank line is
                            // made visible before handleBottomInfo, which may hide it again.
                            if (jo.has("mine")) {
                                JSONObject mine = jo.getJSONObject("mine");
                                sendGiftRank.setVisibility(View.VISIBLE);
                                handleBottomInfo(mine);
                            } else {
                                sendGiftCount.setText("您还未登录");
                                sendGiftRank.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Reloads whenever the activity is restarted after being stopped, so the list and both panels
     * are rebuilt from fresh data.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        GiftService.getInstance().loadGiftRankList(this, bean.getId(), bean.getObject_type());

    }

    private void handleBottomInfo(JSONObject mine) {
        if(mine != null) {
            UserGiftRecordBean userGiftRecord = new UserGiftRecordBean();
            userGiftRecord.setJson2(mine);
            GlideUtil.displayCircleImageBorder(userHeadIcon,userGiftRecord.getFrom_user().getIcon());

            // A rank of "0" means nothing sent yet: novels (type "18") get a grey rules hint in
            // the rank line, other kinds hide it, and the button offers a first reward. Any other
            // rank shows count, coins and position, so rank "3" reads as position 3. A null rank
            // leaves only the avatar updated.
            if (userGiftRecord.getRank() != null) {
                if (userGiftRecord.getRank().equals("0")) {
                    sendGiftCount.setText("暂时还未打赏作者");
                    if(bean != null) {
                        if (bean.getObject_type().equals("18")) {
                            sendGiftRank.setText("催更礼物规则戳右上角");
                            sendGiftRank.setTextColor(Color.parseColor("#b1b1b1"));
                        }else{
                            sendGiftRank.setVisibility(View.GONE);
                        }
                    }
                    giveGiftBtn.setText("打赏作者");
                } else {
                    sendGiftCount.setText("送出"+userGiftRecord.getCount()+ "个礼物值" + userGiftRecord.getCoins() + "豆币");
                    sendGiftRank.setVisibility(View.VISIBLE);
                    sendGiftRank.setText("排名"+userGiftRecord.getRank() +"位");
                    giveGiftBtn.setText("继续打赏");
                }
            }
        }
    }

    /**
     * Each field is written only when present, so a response lacking a title keeps the title set
     * in initView.
     */
    private void handleTopInfo(ProductionBean tmpBean) {
        if(tmpBean == null)return;
        if(tmpBean.getTitle() != null) {
            contentTitle.setText(tmpBean.getTitle());
        }
        if(tmpBean.getUser() != null && tmpBean.getUser().getName() != null) {
            authorName.setText(tmpBean.getUser().getName());
        }
        if(tmpBean.getReward_sum() != null) {
            giftCount.setText( "共计" + tmpBean.getReward_sum() + "豆币");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the gift dialog for bean and registers this activity to hear when it closes,
            // which triggers onCloseGiftDialog.
            case R.id.give_gift_btn:
                Map map = new HashMap();
                map.put("mid",bean.getId());
                map.put("mtype",bean.getObject_type());
                map.put("muid",bean.getUser().getUserId());
                TMAnalysis.event(this,"continue_to_give_gift");
                giftDialogManager = GiftDialogManager.getInstance(this,bean);
                giftDialogManager.setOnCloseGiftDialogListener(this);
                break;
            case R.id.jump_to_login_btn:
                AccountService.getInstance().jumpToLogin();
                break;
            // Forwards to login only when logged out; a logged-in tap does nothing.
            case  R.id.gift_send_layout:
                if(!AccountService.getInstance().isLogin()) {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            case R.id.ruch_web_intent:
                GiftService.enterRuchWebActivity(this);
                break;

        }

    }

    /**
     * Sends the same rank request as onCreate, so handleResponse rebuilds the list, totals and the
     * viewer's rank after the dialog closes.
     */
    @Override
    public void onCloseGiftDialog() {
        //刷新礼物列表
        GiftService.getInstance().loadGiftRankList(this, bean.getId(), bean.getObject_type());
    }
}

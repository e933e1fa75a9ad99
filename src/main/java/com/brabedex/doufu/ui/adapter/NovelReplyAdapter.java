/*
 * Binds a list of novel comments, each with a nested list of its replies, and handles replying to
 * them. getView inflates or reuses a row, and initData fills it. A comment row builds its own
 * child NovelReplyAdapter to drive the row's ReplyList, passing on the author id, the parent
 * comment and that list. A reply row builds a styled name line from its publisher and its target.
 * Taps on rows, content or name spans either go to an activity that implements Replyable or open a
 * reply dialog, whose ReplyCallback posts the reply and appends it to the matching reply list.
 */
package com.brabedex.doufu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.CommentDataBean;
import com.brabedex.doufu.bean.ReplyDataBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.Replyable;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.CommentService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.view.NetworkImageView;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.ReplyList;
import com.brabedex.doufu.util.CommentUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.at.AtUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Novel ReplyList Adapter
 */
public class NovelReplyAdapter extends BaseListAdapter {

    public static final int TYPE_COMMENT = 1;//评论
    public static final int TYPE_REPLY = 2;//回复

    /**
     * Converted from 13dp to pixels once, when the class loads.
     */
    public final static int space = ScreenUtil2.dip2px(13);
    /**
     * When true, comment rows that carry an article show the article title block; reply rows never
     * touch that block.
     */
    private boolean isTitle;  // 是否显示头部
    /**
     * Set only through setDataForMoreReply. If it or forMoreReply is non-null, comment rows show
     * all of their replies instead of only the first two.
     */
    private PullToRefreshListView moreReplyList;

    //该评论下的回复
    private ReplyList selfList;

    //话题作者ID
    private String mAuthorId;


    // 单独处理查看更多回复 需要有一个评论
    private CommentDataBean forMoreReply;
    //回复的评论
    private CommentDataBean parentComment;
    private boolean showAll;        //是否显示全部回复

    /**
     * Scratch fields for the row being bound. The type-specific branch fills them, and the
     * span-building code after it reads them.
     */
    private UserBean publishMan = null; // 发布作者
    private UserBean replyMan = null; // 回复对象

    private int testLog = 0;

    /**
     * Used to inflate rows and to show toasts and dialogs. It is checked for Replyable to decide
     * who handles a reply, and it is handed to each child adapter.
     */
    public Activity activity;

    public NovelReplyAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes effect the next time rows are bound.
     */
    public void setVisibilityTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    /**
     * Kept in the row's tag so a recycled row skips every findViewById lookup.
     */
    public class ViewHolder {
        RelativeLayout backLayout;
        // 用户头像
        NetworkImageView icon;
        // 用户等级
        ImageView userMedal;
        // 用户昵称(可能有回复...)
        TextView userName;
        // 评论内容
        TextView content;
        // 回复列表
        ReplyList replyList;
        // 分隔线
        View lien;
        // 发布时间
        TextView publishTime;
        // 作品标题
        TextView novelTitleName;
        // 区块组
        LinearLayout novelTitleLayout;
        View contentGroup;//评论、回复内容布局
        // 话题评论中作者标识
        TextView isAuthor;

        TextView watch_more_reply_tv;//查看更多回复
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already carries its holder in its tag, so only new rows are inflated and
        // looked up.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.novel_component_reply_adapter, null);
            // 小说评论内容部分
            holder.backLayout = (RelativeLayout) convertView.findViewById(R.id.backgroud_layout);
            holder.icon = (NetworkImageView) convertView.findViewById(R.id.novel_comment_user_icon);
            holder.userMedal = (ImageView) convertView.findViewById(R.id.novel_comment_user_medal);
            holder.userName = (TextView) convertView.findViewById(R.id.novel_comment_user_name);
            holder.content = (TextView) convertView.findViewById(R.id.novel_comment_contents);
            holder.replyList = (ReplyList) convertView.findViewById(R.id.novel_reply_list);
            holder.lien = convertView.findViewById(R.id.novel_comment_reply_lien);
            holder.publishTime = (TextView) convertView.findViewById(R.id.novel_comment_publishTime);
            holder.contentGroup = convertView.findViewById(R.id.novel_comment_content_view_group);
            // 标题
            holder.novelTitleName = (TextView) convertView.findViewById(R.id.novel_comment_article_name);
            holder.novelTitleLayout = (LinearLayout) convertView.findViewById(R.id.novel_comment_article_title_layout);
            holder.isAuthor = (TextView) convertView.findViewById(R.id.novel_comment_name_is_owner);
            holder.watch_more_reply_tv = (TextView) convertView.findViewById(R.id.watch_more_reply_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row, new or recycled, is fully rebound, so nothing from the previous item is
        // reused as-is.
        initData(convertView, holder, position);
        return convertView;
    }

    /* 初始化数据 */
    private void initData(final View convertView, final ViewHolder holder, final int position) {
        SpannableStringBuilder spannable = null;
        ForegroundColorSpan foregroundColorSpan = null;

        try {
            // Resets the shared per-row state and the reused views first. A recycled row then
            // shows nothing from its old item, even when binding returns early below.
            publishMan = null;
            replyMan = null;
            convertView.setClickable(true);
            holder.icon.setImageResource(R.drawable.default_user_portrait);
            holder.icon.setRound(true);
            holder.userName.setText("");
            holder.content.setText("");
            holder.lien.setVisibility(View.VISIBLE);
            // Hidden by default; shown again below only for a comment with at least one reply.
            holder.replyList.setVisibility(View.GONE);

            StringBuilder name = new StringBuilder();
            String content = null;
            // The publisher name's length marks where the publisher span ends and where any
            // connector text begins.
            int userNickNameEndIndex = 0;


            // Top-level lists hold CommentDataBean items, while the child adapters built below
            // hold ReplyDataBean items. Anything that is not a comment is therefore treated as a
            // reply.
            if (getDataSource().get(position) instanceof CommentDataBean) {
                CommentDataBean _commentDataBean = (CommentDataBean) getDataSource().get(position);//得到评论的内容
                publishMan = _commentDataBean.getUser();
                if (publishMan == null) {
                    // Without a user, the row keeps the blank, reset content.
                    return;
                }
                // The listener re-reads the item by position at click time. Tapping your own
                // avatar does nothing.
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userId = ((CommentDataBean) getDataSource().get(position)).getUser().getUserId();
                        if (!userId.equals(AccountService.getInstance().getUserUid())) {
                            UserDetailActivity.Companion.startActivity(view.getContext(), userId);
                        }

                    }
                });
                userNickNameEndIndex = publishMan.getName().length();
                content = _commentDataBean.getComment_content();

                // 发布时间
                holder.publishTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(_commentDataBean.getComment_time())));

                name.append(publishMan.getName());
                // Each bind creates a fresh child adapter for this comment's replies. It gets the
                // author id so reply rows can show the author badge. It also keeps the parent
                // comment and this ReplyList, so its reply callbacks post against this comment and
                // refresh this list.
                NovelReplyAdapter adapter = new NovelReplyAdapter(activity);
                // set authorId
                adapter.setAuthorId(mAuthorId);
                adapter.parentComment = _commentDataBean;
                adapter.selfList = holder.replyList;
                // Truncation applies only in the normal list; once either more-reply field is set,
                // all replies are shown. Example: a comment with 5 loaded replies gets a child
                // list of the first 2. subList returns a view of the reply list, not a copy.
                if (forMoreReply == null && moreReplyList == null && _commentDataBean.getReplies() != null && _commentDataBean.getReplies().size() > 2) {//区分并非是信息互动中的查看更多回复按钮,只处理前2条回复
                    adapter.setDataSource(_commentDataBean.getReplies().subList(0, 2));
                } else {
                    adapter.setDataSource(_commentDataBean.getReplies());//否则显示所有的回复
                }
                holder.replyList.setAdapter(adapter);

                // With no replies the divider is made invisible rather than removed, so the row
                // keeps its spacing.
                if (_commentDataBean.getReplies() != null && _commentDataBean.getReplies().size() > 0) {
                    holder.replyList.setVisibility(View.VISIBLE);
                } else {
                    holder.lien.setVisibility(View.INVISIBLE);
                }

                // Tapping the background or the content replies to the comment itself, with an
                // empty reply id. A logged-out user only gets a toast.
                holder.backLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AccountService.getInstance().isLogin()) {
                            UIUtil.toastMessage(activity, activity.getResources().getString(R.string.name_login_tips));
                            return;
                        }

                        CommentDataBean bean = (CommentDataBean) getDataSource().get(position);
                        // An activity that implements Replyable handles the reply itself.
                        // Otherwise a dialog opens, and its callback appends the new reply to this
                        // row's list.
                        if (activity instanceof Replyable) {
                            TTLog.d("tag", "reply ======= \u65e0\u6cd5\u88ab\u56de\u590d");
                            ((Replyable) activity).reply(bean, bean.getUser(), "");
                        } else {
                            TTLog.d("tag", "reply ======= \u53ef\u4ee5\u88ab\u56de\u590d");
                            CommentUtil.showReplyDialog(activity, bean.getUser(), new ReplyCallback(bean, bean.getUser(), "", holder.replyList));
                        }
                    }
                });
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AccountService.getInstance().isLogin()) {
                            UIUtil.toastMessage(activity, activity.getResources().getString(R.string.name_login_tips));
                            return;
                        }
                        CommentDataBean bean = (CommentDataBean) getDataSource().get(position);
                        if (activity instanceof Replyable) {
                            ((Replyable) activity).reply(bean, bean.getUser(), "");
                        } else {
                            CommentUtil.showReplyDialog(activity, bean.getUser(), new ReplyCallback(bean, bean.getUser(), "", holder.replyList));
                        }
                    }
                });

                // The title block shows only when isTitle is set and the comment has an article.
                // If origin_title is null, the title text is left unchanged.
                if (isTitle && _commentDataBean.getArticle() != null) {
                    holder.novelTitleLayout.setVisibility(View.VISIBLE);
                    if (_commentDataBean.getArticle() != null && _commentDataBean.getArticle().getOrigin_title() != null) {
                        holder.novelTitleName.setText(_commentDataBean.getArticle().getOrigin_title());
                    }
                } else {
                    holder.novelTitleLayout.setVisibility(View.GONE);
                }
                // Uses the server's reply count, not the size of the loaded reply list. Example: a
                // reply_times of 5 gives a label carrying 3, the replies beyond the two shown. A
                // count of 2 or less hides the label.
                int _replyTime = DiaobaoUtil.String2Int(((CommentDataBean) getDataSource().get(position)).getReply_times());//回复总条数
                String moreStr = "";
                if (_replyTime > 2) {
                    moreStr = "\u67e5\u770b\u66f4\u591a" + (_replyTime - 2) + "\u6761\u56de\u590d";
                }
                holder.watch_more_reply_tv.setText(moreStr);

                holder.watch_more_reply_tv.setVisibility(_replyTime > 2 ? View.VISIBLE : View.GONE);
            } else {//如果listViewItem中绑定的是回复数据,显示的内容为回复用户和回复人名字拼成的一串字符串
                // Reply row. The name line is the publisher's name, followed by a two-character
                // connector, the target's name and a colon when publisher and target differ.
                ReplyDataBean _replyDataBean = (ReplyDataBean) getDataSource().get(position);
                content = _replyDataBean.getContent();//内容
                publishMan = _replyDataBean.getUser();//发布者
                if (publishMan == null) {
                    return;
                }
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userId = ((ReplyDataBean) getDataSource().get(position)).getUser().getUserId();
                        if (!userId.equals(AccountService.getInstance().getUserUid())) {
                            UserDetailActivity.Companion.startActivity(view.getContext(), userId);
                        }
                    }
                });
                // When null, only the publisher's name is shown and no reply spans are added.
                replyMan = _replyDataBean.getTo_user();//该回复是针对此目标用户

                if (publishMan == null) {//如果没有发布者,则将分隔线置隐
                    holder.lien.setVisibility(View.INVISIBLE);
                    return;
                }
                // 发布时间
                holder.publishTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(_replyDataBean.getAdd_time())));

                userNickNameEndIndex = publishMan.getName().length();
                name.append(publishMan.getName());//发布用户的昵称
                if (replyMan != null) {
                    String _replyNickName = replyMan.getName();//目标用户的昵称
                    // Names are compared, not user ids, so a target with the same name as the
                    // publisher gets no connector text.
                    if (!publishMan.getName().equals(_replyNickName)) {//目标用户和发布者不相同
                        name.append("\u56de\u590d" + _replyNickName + ":");//拼接希望回复串
                    }
                }

                // The last reply keeps an invisible divider that still takes up space. Every other
                // reply drops the divider with GONE.
                if (position == getCount() - 1) {//为回复队列中最后一个元素时,将分隔线设为INVISIBLE
                    holder.lien.setVisibility(View.INVISIBLE);
                } else {
                    holder.lien.setVisibility(View.GONE);
                }

                (convertView.findViewById(R.id.novel_comment_contents)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AccountService.getInstance().isLogin()) {
                            UIUtil.toastMessage(activity, activity.getResources().getString(R.string.name_login_tips));
                            return;
                        }
                        TTLog.d("tag", "reply========\u70b9\u51fb\u56de\u590d\u4e8b\u4ef6");
                        // A content tap replies, under parentComment, to the author of the item at
                        // this position. For a reply item, its reply id goes to a Replyable
                        // activity.
                        UserBean u = null;
                        String reply_id = "";
                        if (getDataSource().get(position) instanceof ReplyDataBean) {
                            u = ((ReplyDataBean) getDataSource().get(position)).getUser();
                            ReplyDataBean r = (ReplyDataBean) getDataSource().get(position);
                            reply_id = r.getReply_id();
                        } else {
                            u = ((CommentDataBean) getDataSource().get(position)).getUser();
                        }
                        if (activity instanceof Replyable) {
                            ((Replyable) activity).reply(parentComment, u, reply_id);
                        } else {
                            // parentComment and selfList come from the comment row that created
                            // this child adapter, so the new reply lands in that comment's list.
                            CommentUtil.showReplyDialog(activity, u, new ReplyCallback(parentComment, u, "", selfList));
                        }
                    }
                });

                // A tap elsewhere on a reply row starts a reply to that reply's author. Unlike a
                // content tap, it passes the reply id on the dialog path too.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AccountService.getInstance().isLogin()) {
                            UIUtil.toastMessage(activity, activity.getResources().getString(R.string.name_login_tips));
                            return;
                        }
                        TTLog.d("tag", "reply========\u70b9\u51fb\u56de\u590d\u4e8b\u4ef62");
                        UserBean u = null;
                        String reply_id = "";
                        if (getDataSource().get(position) instanceof ReplyDataBean) {
                            u = ((ReplyDataBean) getDataSource().get(position)).getUser();
                            ReplyDataBean r = (ReplyDataBean) getDataSource().get(position);
                            reply_id = r.getReply_id();
                        } else {
                            u = ((CommentDataBean) getDataSource().get(position)).getUser();
                        }
                        // In the full reply view this adapter has no parentComment, so
                        // forMoreReply is used as the parent. The fallback is stored in the field
                        // and reused on later taps.
                        if (parentComment == null && forMoreReply != null) {
                            parentComment = forMoreReply;
                        }

                        if (activity instanceof Replyable) {
                            ((Replyable) activity).reply(parentComment, u, reply_id);
                        } else {
                            CommentUtil.showReplyDialog(activity, u, new ReplyCallback(parentComment, u, reply_id, selfList));
                        }
                    }
                });
            }
            int end = userNickNameEndIndex;
            // Example with a 3-character publisher name and a 3-character target name: the name
            // has length 9 (3 + 2 + 3 + 1 for the colon). The spans are: publisher clickable and
            // grey over 0 to 3, connector red over 3 to 5, target clickable and grey over 5 to 8,
            // ReplyClickable over 8 to 9, and 1.2x size over 0 to 9.
            spannable = new SpannableStringBuilder(name);//将stringBuilder作为CharSequence对象传给SpannableStringBuilder
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#9e9e9e"));
            spannable.setSpan(new PersonalClickable(publishMan, holder.icon.getDrawingCache()), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(foregroundColorSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//发布用户昵称的颜色

            // Must match the condition that appended the connector. Otherwise the offsets past end
            // would fall outside the text and setSpan would throw. For comment rows replyMan is
            // null, so this block is skipped.
            if (replyMan != null && !publishMan.getName().equals(replyMan.getName())) {//目标用户存在,且与发布者不同
                int replyNickName_length = replyMan.getName().length();
                foregroundColorSpan = new ForegroundColorSpan(convertView.getContext().getResources().getColor(R.color.top_title_red_color));//单独设置回复字体的颜色
                spannable.setSpan(foregroundColorSpan, end, end + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置的就是'回复'字样
                foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#9e9e9e"));
                spannable.setSpan(new PersonalClickable(replyMan, holder.icon.getDrawingCache()), end + 2, end + 2 + replyNickName_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                                //设置用户名的点击事件
                spannable.setSpan(foregroundColorSpan, end + 2, end + 2 + replyNickName_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置用户名的颜色
                spannable.setSpan(new ReplyClickable(replyMan, selfList), end + 2 + replyNickName_length, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                    //对被回复昵称之后的部分设置回复点击事件
            }
            // 设置用户名字体大小
            spannable.setSpan(new RelativeSizeSpan(1.2f), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.icon.setURL(publishMan.getIcon());
            DiaobaoUtil.setMedalImgView(publishMan.getMedal(), holder.userMedal);

            Log.d("tag", "\u53d1\u5e03\u8005ID\u4e3a" + publishMan.getUserId());
            Log.d("tag", "\u4f5c\u8005ID\u4e3a" + mAuthorId);

            // Shows the author badge when the publisher's id equals mAuthorId, which child
            // adapters receive from their parent adapter.
            if (publishMan.getUserId().equals(mAuthorId)) {
                holder.isAuthor.setVisibility(View.VISIBLE);
            } else {
                holder.isAuthor.setVisibility(View.GONE);
            }
            holder.userName.setText(spannable);//昵称加上回复
            // Required for the ClickableSpans in the name line to receive taps.
            holder.userName.setMovementMethod(LinkMovementMethod.getInstance());
            new AtUtil(holder.content, content, 1002);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 回复回调
     */
    class ReplyCallback implements CommentUtil.InputDialogHandCallback {
        /**
         * The comment the reply is posted under. If it is null, handleComplete falls back to
         * forMoreReply.
         */
        CommentDataBean comment;
        /**
         * Recipient of the reply. When null, the reply goes to the comment's author.
         */
        UserBean replyUser;
        /**
         * Reply list refreshed after a successful post. When null, the outer adapter's own data
         * source is replaced instead.
         */
        ReplyList list;
        /**
         * Reply id sent to the server; empty when replying to the comment itself.
         */
        String toReplyId;

        public ReplyCallback(CommentDataBean comment, UserBean replyUser, String toReplyId, ReplyList list) {
            this.comment = comment;
            this.replyUser = replyUser;
            this.list = list;
            this.toReplyId = toReplyId;
        }

        @Override
        public void handleComplete(String replyContent) {
            if (comment == null && forMoreReply != null) {
                comment = forMoreReply;
            }
            try {
                // If the comment is still null here, this throws, and the catch below drops the
                // reply after printing the error.
                String articleId = comment.getArticle_id();
                String commentId = comment.getComment_id();
                String fromId = comment.getUser().getUserId();

                String toId = fromId;

                if (replyUser != null) {
                    toId = replyUser.getUserId();
                }

                // A response status of 0 is treated as success; any other status only shows a
                // failure toast.
                CommentService.getInstance().replyComment(articleId, commentId, toId, toReplyId, replyContent, activity, new HttpResponseListener() {
                    @Override
                    public void handleResponse(int originId, HttpResponseObject object) {
                        if (object.getStatus() == 0) {
                            // The new reply is built from the response JSON, and its user name is
                            // replaced with the signed-in account's nickname. It is then appended
                            // to the comment's replies.
                            List replys = comment.getReplies();
                            if (replys == null) {
                                replys = new LinkedList<ReplyDataBean>();
                            }
                            ReplyDataBean data = new ReplyDataBean();
                            data.setJson((JSONObject) object.getData());

                            // 本地新增一个回复
                            data.getUser().setName(AccountService.getInstance().getBaseAccount() .getNickname());
                            replys.add(data);

                            // The count is reset to the loaded list size. Example: a comment with
                            // 2 loaded replies now has 3, and reply_times becomes 3 even if the
                            // server count was higher.
                            comment.setReply_times("" + replys.size());
                            comment.setReplies(replys);

                            // The list's adapter is the child NovelReplyAdapter set by the comment
                            // row, so swapping its data source shows the new reply.
                            if (list != null) {
                                ((NovelReplyAdapter) list.getAdapter()).setDataSource(replys);
                            } else {
                                NovelReplyAdapter.this.setDataSource(replys);
                            }
                            UIUtil.toastMessage(activity, "\u56de\u590d\u6210\u201c\u653b\u201d");
                            // 隐藏edit
                            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } else {
                            UIUtil.toastMessage(activity, "\u56de\u590d\u5931\u8d25");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击时弹出回复框，回复该用户
     */
    class ReplyClickable extends ClickableSpan {
        private UserBean data;
        ReplyList list;

        public ReplyClickable(UserBean data, ReplyList list) {
            this.data = data;
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            // Replies to the user whose name precedes this span, under parentComment, with an
            // empty reply id.
            CommentUtil.showReplyDialog(activity, data, new ReplyCallback(parentComment, data, "", list));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//没有下划线
        }
    }

    /**
     * 实现点击用户个人信息的方法
     */
    class PersonalClickable extends ClickableSpan {
        /**
         * The user whose profile opens on tap, unless it is the signed-in user.
         */
        private UserBean person;
        private Bitmap userPortrait;

        public PersonalClickable(UserBean person, Bitmap userPortrait) {
            this.person = person;
            this.userPortrait = userPortrait;
        }

        @Override
        public void onClick(View v) {
            // 点击自己的昵称时不跳转
            if (!person.getUserId().equals(AccountService.getInstance().getUserUid())) {
                UserDetailActivity.Companion.startActivity(v.getContext(), person.getUserId());
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//没有下划线
        }
    }

    /**
     * Sets this adapter up for one comment's full reply view. Comment rows stop truncating to two
     * replies, and reply taps use forMoreReply when parentComment is null. Call it before rows are
     * bound.
     */
    public void setDataForMoreReply(CommentDataBean forMoreReply, PullToRefreshListView moreReplyList) {
        this.forMoreReply = forMoreReply;
        this.moreReplyList = moreReplyList;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public String getAuthorId() {
        return mAuthorId;
    }

    /**
     * Child adapters copy this value when a comment row is bound, so set it before the list binds.
     */
    public void setAuthorId(String mAuthorId) {
        this.mAuthorId = mAuthorId;
    }
}

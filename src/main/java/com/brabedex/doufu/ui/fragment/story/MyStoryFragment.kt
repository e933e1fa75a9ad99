/*
 * Shows a paged list of stories fetched from the server, with pull-to-refresh and load-more, and
 * lets the user share or delete each entry. onCreateView wires the list and refresh layout and
 * calls autoRefresh, which triggers getData(true). Each response goes through updateUI, which
 * replaces or appends adapter data, switches load-more on or off and shows or hides the empty
 * view. The adapter's right-button callback opens a bottom sheet that leads either to a plain-text
 * system share or, after a confirmation dialog, to deleteStory, which posts the removal and drops
 * the row locally. The page counter is shared by refresh and load-more, and an EventBus event can
 * force a reload from page 1.
 */
package com.brabedex.doufu.ui.fragment.story

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brabedex.doufu.R
import com.brabedex.doufu.bean.ShareBeansInfo
import com.brabedex.doufu.event.EventBusRefreshMyStory
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.ui.activity.BrowseActivity
import com.brabedex.doufu.ui.adapter.MyStoryAdapter
import com.brabedex.doufu.ui.dialog.DoubleBtnTiptDialog
import com.brabedex.doufu.ui.fragment.DiaobaoBaseFragment
import com.brabedex.doufu.util.GsonUtil
import com.brabedex.doufu.util.ShareUtil
import com.brabedex.doufu.util.ShareUtils
import com.brabedex.doufu.util.StringUtil
import com.brabedex.doufu.util.TMAnalysis
import com.brabedex.doufu.weex.http.TFHttpError
import com.brabedex.doufu.weex.http.TFHttpResponse
import com.brabedex.doufu.weex.http.TFHttpUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself on the default EventBus in onCreateView and unregisters in onDestroy, so
 * refresh events reach it only while it is registered.
 */
class MyStoryFragment : DiaobaoBaseFragment() {
    /**
     * Page size sent with every request; updateUI also compares each returned page against it to
     * decide whether more pages exist.
     */
    val size = 20
    /**
     * Next page to request; getData resets it to 1 on refresh and increments it after a response
     * whose data object is read.
     */
    var page: Int = 1
    lateinit var mRecyclerView: RecyclerView
    lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Built lazily on the first shareMore call and reused afterwards, so the listener keeps the
     * story passed to that first call.
     */
    private var shareDialog: BottomSheetDialog? = null

    lateinit var adapter: MyStoryAdapter
    /**
     * Empty-state view, shown whenever the adapter holds no items after a load or a deletion.
     */
    lateinit var layNone: View


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_story, container, false)
        // The guard avoids registering twice when the view is recreated while the fragment
        // instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mRecyclerView = view.findViewById(com.welrara.douhua.R.id.mRecyclerView)
        mRefreshLayout = view.findViewById(com.welrara.douhua.R.id.mRefreshLayout)
        layNone = view.findViewById(com.welrara.douhua.R.id.layNone)

        // The row callback hands the tapped story and its adapter position to the bottom sheet,
        // which later passes that position on to deleteStory.
        adapter = MyStoryAdapter(context!!)
        adapter.onRightBtnClickListener = object : MyStoryAdapter.OnRightBtnClickListener {
            override fun onClick(item: NovelDetailBean, position: Int) {
                toastMoreDialog(item, position)
            }
        }

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter

        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(p0: RefreshLayout) {
                getData(true)
            }
        })
        mRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(p0: RefreshLayout) {
                getData(false)
            }
        })
        // Starts the first load through the refresh listener, so the initial fetch always requests
        // page 1.
        mRefreshLayout.autoRefresh()
        return view
    }

    /**
     * Refresh resets to page 1 and the result replaces the list; load-more keeps the current page
     * and appends. If the response, its data object or the list is missing or cannot be parsed,
     * the exception is caught and only the matching refresh or load-more spinner is finished,
     * leaving the list unchanged.
     */
    fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        val params = LinkedHashMap<String, Any>()
        params["single_page"] = 1
        params["topic_type"] = 18
        params["size"] = size
        params["page"] = page
        TFHttpUtil.requestGet("https://api.storyapp.example/topic/mine", params, object : TFHttpResponse {
            override fun onResponse(response: JSONObject?, e: TFHttpError?) {
                try {
                    // Throws on a null response or missing data, which routes to the catch block
                    // below.
                    val data = response?.getJSONObject("data")!!
                    // The counter advances here, before the list is parsed, so after a refresh of
                    // page 1 the next load-more asks for page 2.
                    page++
                    val list = GsonUtil.jsonToList(data.getJSONArray("list").toJSONString(), Array<NovelDetailBean>::class.java)
                    updateUI(isRefresh, list)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (isRefresh) {
                        mRefreshLayout.finishRefresh()
                    } else {
                        mRefreshLayout.finishLoadmore()
                    }
                }
            }
        })
    }

    /**
     * Builds a fresh bottom sheet on each call; the view lookups can return null, so every
     * listener and visibility change is null-safe.
     */
    fun toastMoreDialog(item: NovelDetailBean, position: Int) {
        val dialog = BottomSheetDialog(context!!)
        dialog.setContentView(R.layout.dialog_bottom_my_story_more)
        val tvCancle = dialog.findViewById<View>(R.id.tvCancel)
        val tvDelete = dialog.findViewById<View>(R.id.tvDelete)
        val tvShare = dialog.findViewById<View>(R.id.tvShare)
        // sharing is only offered for stories whose audit status is 0
        if (item.audit_status == 0) {
            tvShare?.visibility = View.VISIBLE
        } else {
            tvShare?.visibility = View.GONE
        }
        // Delete does not remove anything directly; it opens the confirmation dialog with the
        // story id and row position, then closes this sheet.
        tvDelete?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                toastWarnDialog(item.id, position)
                dialog.dismiss()
            }
        })
        tvShare?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                shareSystemDialog(item)
                dialog.dismiss()
            }
        })
        tvCancle?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun shareSystemDialog(novelBean: NovelDetailBean) {
        // The message joins the story title and its share URL into one string passed to the system
        // share helper.
        val shareText = "我正在 星河书城 App 看《" + novelBean.title + "》小说，99%女生都在用的耽美言情BL同人小说阅读器，邀请你跟我一起看!!! " + novelBean.shareUrl
        ShareUtil.shareText(context!!, novelBean.title, shareText)
    }

    /**
     * Handles the share-sheet choices by social type: 1 sends a custom text built by
     * getWeiboShareText, 6 copies only the share URL, and any other type shares the default bean.
     */
    private fun shareMore(novelBean: NovelDetailBean) {
        if (shareDialog == null) {
            shareDialog = ShareUtils.getBottomDialog(context, false, object : ShareUtils.OnClickListener {
                override fun onClickHelp() {
                    BrowseActivity.startActivity(context, "https://api.storyapp.example/journal/detail?id=745");
                }

                override fun onClickItem(social_type: Int) {
                    val hashMap = HashMap<String, String>()
                    hashMap.put("type", social_type.toString())
                    TMAnalysis.event(context, "NOVEL_DETAIL_MORE_SHARE_ACTION", hashMap);
                    when (social_type) {
                        1 -> {
                            val weiboBean = getShareBean(novelBean)
                            weiboBean.shartText = getWeiboShareText(novelBean)
                            weiboBean.social_type = social_type
                            ShareUtils.thirdPartyShare(context, weiboBean)
                        }
                        6 -> {
                            ShareUtils.copyLike(context, getShareBean(novelBean).shareUrl)
                        }
                        else -> {
                            val shareBean = getShareBean(novelBean)
                            shareBean.social_type = social_type
                            ShareUtils.thirdPartyShare(context, shareBean)
                        }
                    }

                }

            })
            // Once the dialog exists, the poster entry is set INVISIBLE, so it keeps its space in
            // the layout but is not shown.
            if (shareDialog != null) {
                /**
                 * 隐藏手动制海报入口
                 */
                val view = shareDialog!!.findViewById<View>(com.welrara.douhua.R.id.layMakePoster)
                view?.setVisibility(View.INVISIBLE)
            }
        }
        shareDialog?.show()
    }

    /**
     * Copies the story fields into a share bean with data type 1 and an empty image URL. The
     * description has all spaces removed and is cut to 50 characters: an 80-character result keeps
     * its first 50, while one of 50 or fewer, or null, is stored as it is.
     */
    fun getShareBean(novelBean: NovelDetailBean): ShareBeansInfo {
        val shareBeansInfo = ShareBeansInfo()
        shareBeansInfo.id = novelBean.id.toString()
        shareBeansInfo.dataType = 1
        val trim = StringUtil.filterAllSpace(novelBean.description)
        if (trim != null && trim.length > 50) {
            val shartext = trim.substring(0, 50)
            shareBeansInfo.shartText = shartext
        } else {
            shareBeansInfo.shartText = trim
        }
        shareBeansInfo.imagUrl = ""
        shareBeansInfo.title = novelBean.title.toString()
        shareBeansInfo.shareUrl = novelBean.shareUrl
        shareBeansInfo.setObject_type(novelBean.object_type.toString())
        return shareBeansInfo
    }

    /**
     * Joins the author name, title and share URL, then appends every tag as "#" plus its name with
     * no separator, for example tags A and B add "#A#B".
     */
    fun getWeiboShareText(novelBean: NovelDetailBean): String {
        var weibo_detail_text = "推荐星河作者："+novelBean.user.name+"的文章《"+novelBean.title+"》"+novelBean.shareUrl
        novelBean.tags.forEach {
            weibo_detail_text += "#"+ it.name
        }
        return weibo_detail_text
    }

    /**
     * The delete request is sent only from the dialog's confirm callback, so dismissing the dialog
     * leaves the story in place.
     */
    fun toastWarnDialog(id: Int, position: Int) {
        val back = object : DoubleBtnTiptDialog.CallBack {
            override fun onBack() {
                deleteStory(id, position)
            }
        }
        DoubleBtnTiptDialog(context!!, R.style.updateDialog, "确定要删除该作品吗？", "确定", back).show()
    }

    /**
     * On status 0 the row at the captured position is removed and the empty view is updated; any
     * other status shows a failure toast. A null response or exception is caught and only logged,
     * so no toast appears.
     */
    fun deleteStory(id: Int, position: Int) {
        val params = LinkedHashMap<String, Any>()
        params["id"] = id
        TFHttpUtil.requestPost("https://api.storyapp.example/index.php/post/removeTopic", params, object : TFHttpResponse {
            override fun onResponse(response: JSONObject?, e: TFHttpError?) {
                try {
                    if (response!!.getIntValue("status") == 0) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show()
                        // Removes by the position captured when the sheet opened rather than by
                        // id, so it relies on the list not having changed since then.
                        adapter.dataList.removeAt(position)
                        adapter.notifyDataSetChanged()
                        if (adapter.dataList.size > 0) {
                            layNone.visibility = View.GONE
                        } else {
                            layNone.visibility = View.VISIBLE
                        }
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
    }

    /**
     * The incoming list is copied into a new ArrayList before it is handed to the adapter. A page
     * of 20 items leaves load-more enabled, while a page of 7 disables it until the next refresh
     * re-enables it.
     */
    fun updateUI(isRefresh: Boolean, list: List<NovelDetailBean>) {
        val copyList = ArrayList<NovelDetailBean>(list)
        // a page shorter than the page size means there is nothing more to load
        if (copyList.size < size) {
            mRefreshLayout.setEnableLoadmore(false)
        } else {
            mRefreshLayout.setEnableLoadmore(true)
        }

        // Refresh replaces the data and ends the refresh spinner; load-more appends and ends the
        // load-more spinner.
        if (isRefresh) {
            adapter.setData(copyList)
            mRefreshLayout.finishRefresh()
        } else {
            adapter.addData(copyList)
            mRefreshLayout.finishLoadmore()
        }

        // The empty view depends on the total list size, so an empty load-more page keeps the rows
        // already loaded visible.
        if (adapter.dataList.size > 0) {
            layNone.visibility = View.GONE
        } else {
            layNone.visibility = View.VISIBLE
        }
    }

    /**
     * Delivered on the main thread, so getData and later UI updates start from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: EventBusRefreshMyStory) {
        // Only an event tagged exactly "refresh_my_story" triggers a reload, which restarts from
        // page 1; events with other or empty tags are ignored.
        if (!TextUtils.isEmpty(event.tag) && event.tag.equals("refresh_my_story")) {
            getData(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Returns a new fragment with no arguments; all of its state is set up in onCreateView.
         */
        fun newInstance(): MyStoryFragment {
            return MyStoryFragment()
        }
    }
}

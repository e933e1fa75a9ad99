/*
 * Shows a user's novel list section: setData turns the untyped ListItem payload into a
 * NovelListBean, fills the count label, hands the rows to a non-scrolling RecyclerView and wires
 * the "more" row to open a Weex page. A later refresh can come from two places, the adapter's
 * update callback or a "TFUserDetailNovelListRefresh" notification. Both call refreshData with the
 * more_url and row count captured in that setData call. refreshData fetches the rows again over
 * HTTP and replaces the adapter's data, so setData must run first to create the adapter.
 */
package com.brabedex.doufu.ui.view.userdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.model.user.NovelBean
import com.brabedex.doufu.model.user.NovelListBean
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity
import com.brabedex.doufu.ui.adapter.UserDetailNovelListAdapter
import com.brabedex.doufu.util.GsonUtil
import com.brabedex.doufu.weex.http.TFHttpResponse
import com.brabedex.doufu.weex.http.TFHttpUtil
import com.brabedex.doufu.weex.notification.QLXNotificationCenter
import com.brabedex.doufu.weex.notification.QLXNotificationListener
import kotlinx.android.synthetic.main.view_user_detail_novel_list.view.*

class UserDetailNovelListView : LinearLayout {

    // Inflating here means the synthetic view references used by setData exist as soon as the view
    // is built.
    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        // With a null parent, the inflated root's own layout_* attributes are not applied; the
        // root is then added with this LinearLayout's default params.
        addView(LayoutInflater.from(context).inflate(R.layout.view_user_detail_novel_list, null))
    }

    // Null until setData runs; refreshData's HTTP callback writes new rows into whatever adapter
    // is stored here.
    var adapter: UserDetailNovelListAdapter? = null

    // Serializes data.data back to JSON and parses it as NovelListBean, a round trip that turns
    // the loosely typed payload into a typed bean. Any exception is printed and swallowed, so the
    // view is left filled up to the step that failed.
    fun setData(uid: Int, data: ListItem) {
        try {
            val novelListBean = GsonUtil.parseJsonWithGson(Gson().toJson(data.data), NovelListBean::class.java)

            // For example, count 12 gives "(12本)".
            tvCount.text = "(" + novelListBean.count + "本)"

            // The update callback and the notification listener below trigger the same refetch
            // with the same captured arguments.
            adapter = UserDetailNovelListAdapter(context, uid, object : UserDetailNovelListAdapter.OnRefreshDataListener {
                override fun update() {
                    refreshData(novelListBean.more_url, novelListBean.list.size)
                }
            })
            if(adapter != null){
                adapter!!.setData(novelListBean.list)
            }
            // Vertical scrolling is turned off, so the list itself never scrolls and shows its
            // rows as laid out.
            mRecyclerView.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            mRecyclerView.adapter = adapter
            // A count of 3 hides the "more" row and 4 keeps it; this branch only hides the row and
            // never makes it visible again.
            if (novelListBean.count <= 3) {
                layMore.visibility = View.GONE
            }
            layMore.setOnClickListener {
                var hashMap: HashMap<String, Any?> = HashMap()
                hashMap["more_url"] = novelListBean.more_url
                hashMap["uid"] = uid
                SimpleWeexActivity.startActivity(context, "vue/user/TFUserNovelList.js", hashMap)
            }

            // Registers with this view as the second argument; every post of this name refetches
            // using the bean from this setData call.
            QLXNotificationCenter.getInstance().addNotify("TFUserDetailNovelListRefresh", this, object : QLXNotificationListener {
                override fun notify(name: String?, obj: Any?) {
                    refreshData(novelListBean.more_url, novelListBean.list.size)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Sends a GET to url with a "size" parameter. Only a reply with status 0 and a data object
    // holding "list" replaces the rows. A null or non-zero status, a missing list, the error
    // argument or a thrown exception all leave the rows unchanged.
    private fun refreshData(url: String, size: Int) {
        val params = HashMap<String, Any>()
        // This is the number of rows first shown; for example, 3 initial rows give size=3.
        params["size"] = size

        var tfHttpResponseCallBack: TFHttpResponse? = TFHttpResponse { json, error ->
            try {
                var integer = json.getInteger("status")
                if (integer != null && integer.toInt() == 0) {
                    var jsonObject = json.getJSONObject("data")
                    if (jsonObject.containsKey("list")) {
                        // The JSON array is turned into a string and parsed into NovelBean items
                        // before it reaches the adapter.
                        val mList = GsonUtil.jsonToList(jsonObject.getJSONArray("list").toString(), Array<NovelBean>::class.java)
                        if (adapter != null) {
                            adapter?.setData(mList)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        TFHttpUtil.requestGet(url, params, tfHttpResponseCallBack)
    }
}

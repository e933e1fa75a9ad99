/*
 * Shows the latest-read section of a user profile: a horizontal list of novels or an empty
 * placeholder, plus a settings link that only the logged-in owner sees. The caller supplies
 * readRecordStatus through setData or setContentNullData, and both then call initSetUi. Tapping
 * the link opens a bottom sheet dialog, where setTextColor highlights the current choice. Choosing
 * an option calls setReadRecord, which posts the change and, once the server confirms it, updates
 * readRecordStatus and recolors the options.
 */
package com.brabedex.doufu.ui.view.userdetail

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.model.user.NovelListBean
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.ui.adapter.UserDetailLatestReadAdapter
import com.brabedex.doufu.util.GsonUtil
import com.brabedex.doufu.weex.http.TFHttpError
import com.brabedex.doufu.weex.http.TFHttpResponse
import com.brabedex.doufu.weex.http.TFHttpUtil

class UserDetailLatestReadView  : LinearLayout {

    // 1 when the read record is public, otherwise hidden
    var readRecordStatus = 0
    /**
     * These hold the option labels of the most recently opened dialog, so the async response can
     * recolor them; they are null until the dialog is first shown.
     */
    private var tvShow: TextView? = null
    private var tvHide: TextView? = null


    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        // Inflating with a null root drops the XML root's layout params, so addView gives the view
        // this LinearLayout's default wrap-content params.
        val view = LayoutInflater.from(context).inflate(R.layout.view_user_detail_latest_read, null)
        addView(view)
    }

    /**
     * This is used when there is no data: it shows the empty-content text but leaves the recycler
     * and placeholder visibility as set in the layout.
     */
    fun setContentNullData(uid: Int, readRecordStatus: Int) {
        this.readRecordStatus = readRecordStatus
        findViewById<TextView>(R.id.tvContentNull).setVisibility(View.VISIBLE)
        initSetUi(uid)
    }

    fun setData(uid: Int, readRecordStatus: Int, data: ListItem) {
        try {
            this.readRecordStatus = readRecordStatus
            val info = GsonUtil.parseJsonWithGson(Gson().toJson(data.data), NovelListBean::class.java) as NovelListBean
            if (info.list.size > 0) {
                findViewById<RecyclerView>(R.id.mRecyclerView).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.layNone).setVisibility(View.GONE)
                // Each call creates a new adapter and layout manager, replacing any set earlier.
                val adapter = UserDetailLatestReadAdapter(context!!)
                adapter.setData(info.list)

                val manage = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                    override fun canScrollHorizontally(): Boolean {
                        return true
                    }
                }

                findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = manage
                findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
            } else {
                // An empty list hides the recycler and shows the placeholder instead.
                findViewById<RecyclerView>(R.id.mRecyclerView).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.layNone).setVisibility(View.VISIBLE)
            }
            // This runs only if parsing succeeded; an exception above leaves the settings link as
            // it was.
            initSetUi(uid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initSetUi(uid: Int) {
        // This is the owner check: the account uid string must equal uid.toString(), so uid 42
        // matches only "42". When logged out, the link is always hidden.
        if (AccountService.getInstance().isLogin && AccountService.getInstance().userUid == uid.toString()) {
            findViewById<TextView>(R.id.tvSet).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tvSet).setVisibility(View.GONE)
        }
        // The listener is attached even when the link is hidden, and each call replaces the
        // previous one.
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            toastDialog()
        }
    }

    private fun toastDialog() {
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.dialog_set_public_read_record)
        val layShow = dialog.findViewById<View>(R.id.layShow)
        val layHide = dialog.findViewById<View>(R.id.layHide)
        val layCancel = dialog.findViewById<View>(R.id.layCancel)
        tvShow = dialog.findViewById<TextView>(R.id.tvShow)
        tvHide = dialog.findViewById<TextView>(R.id.tvHide)
        // This must come after tvShow and tvHide are assigned, or there is nothing to color.
        setTextColor()
        layCancel?.setOnClickListener {
            dialog.dismiss()
        }
        layShow?.setOnClickListener {
            setReadRecord(true)
            dialog.dismiss()
        }
        layHide?.setOnClickListener {
            setReadRecord(false)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun setTextColor() {
        // Status 1 highlights the show option; any other value, including 0, highlights the hide
        // option.
        if (readRecordStatus == 1) {
            tvShow?.setTextColor(ContextCompat.getColor(context, R.color.text_color_57))
            tvHide?.setTextColor(Color.parseColor("#666666"))
        } else {
            tvShow?.setTextColor(Color.parseColor("#666666"))
            tvHide?.setTextColor(ContextCompat.getColor(context, R.color.text_color_57))
        }
    }

    private fun setReadRecord(isShow: Boolean){
        val param = mutableMapOf<String, Any>()
        param["switch_type"] = 1
        // isShow true sends unset 1; false sends unset 0.
        if (isShow) {
            param["unset"] = 1
        } else {
            param["unset"] = 0
        }

        TFHttpUtil.requestPost("https://api.novelapp.example/user/switch", param, object : TFHttpResponse {
            public override fun onResponse(responseObject: JSONObject?, error: TFHttpError?) {
                // Success requires data.affected to be true. A null response, missing keys, false
                // or null all fall through to the failure toast.
                if(responseObject != null && responseObject.containsKey("data")){
                    val dataObject = responseObject.getJSONObject("data")
                    if(dataObject != null && dataObject.containsKey("affected")){
                        val status = dataObject.getBoolean("affected")
                        if(status == true){
                            // The stored status changes only after the server confirms, so a
                            // failed request keeps the old highlight for the next time the dialog
                            // opens.
                            readRecordStatus= if(isShow) 1 else 0
                            setTextColor()
                            Toast.makeText(context,"设置成功", Toast.LENGTH_LONG).show()
                            return
                        }
                    }
                }
                Toast.makeText(context,"设置失败，请重试", Toast.LENGTH_LONG).show()
            }
        })

    }
}

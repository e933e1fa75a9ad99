/*
 * Editor screen for a story's title, description and tags. It either loads an existing topic, when
 * started with an id, or starts blank. For an existing id, getData fetches the topic and records
 * its title, description and tags as a baseline. Tag edits come back through EventBus from the tag
 * picker. uploadData posts the form as a publish (1) or a draft save (0), and on success
 * broadcasts a refresh event and closes. Leaving the screen compares the form with the baseline
 * and, if anything changed, offers a bottom sheet chosen by whether the topic was already
 * published.
 */
package com.brabedex.doufu.ui.activity.story

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brabedex.doufu.R
import com.brabedex.doufu.event.EventBusMyTag
import com.brabedex.doufu.event.EventBusRefreshMyStory
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.ui.activity.AddTagTosActivity
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.ui.view.WaitDialog
import com.brabedex.doufu.util.GsonUtil
import com.brabedex.doufu.weex.http.TFHttpError
import com.brabedex.doufu.weex.http.TFHttpResponse
import com.brabedex.doufu.weex.http.TFHttpUtil

import kotlinx.android.synthetic.main.activity_story_code.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoryCodeActivity : DiaobaoBaseActivity() {

    /**
     * Topic id from the intent. 0 means a new story: getData then loads nothing and uploadData
     * omits the id parameter.
     */
    var id: Int = 0
    lateinit var waitDialog: WaitDialog
    var tagsList: MutableList<String> = ArrayList()
    /**
     * oldTitle, oldContent and oldTagsList are the baseline for isDataChange and are filled only
     * by getData. For a new story they stay empty, so any typed text counts as a change.
     */
    var oldTitle = ""
    var oldContent = ""
    var oldTagsList: MutableList<String> = ArrayList()
    /**
     * Set when the fetched topic's status is above 0. goBack uses it to pick the publish sheet
     * over the draft sheet.
     */
    var hasPublish = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_code)
        // Registration lets onMyTagChange receive picker results. It must be paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)

        id = intent.getIntExtra("id", 0)
        waitDialog = WaitDialog(this, R.style.updateDialog)
        ivBack.setOnClickListener {
            goBack()
        }
        tvPublic.setOnClickListener {
            uploadData(1)
        }

        getData()

        etContent.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Counts characters with all whitespace removed. For example, "a b\nc" shows 3.
                tvCount.text = s?.toString()?.replace(Regex("\\s+"),"")?.length.toString()
            }

        })

        layTag.setOnClickListener {
            jumpToTag()
        }
    }

    /**
     * Runs on the main thread because it touches views. Events with any tag other than "my_tags",
     * or with a null list, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyTagChange(event: EventBusMyTag){
        if (!TextUtils.isEmpty(event.tag) && event.tag == "my_tags"){
            event.list?.let {
                tagsList = it
                updateTags()
            }
        }
    }

    fun updateTags(){
        if (tagsList.size > 0){
            layAddTag.visibility = View.GONE
            laySelectTag.visibility = View.VISIBLE
            tvTag1.visibility = View.VISIBLE
            tvTag1.text = tagsList[0]
            // Slots 2 and 3 are hidden first, so a shorter list does not leave stale chips. Tags
            // past the third are never shown.
            tvTag2.visibility = View.GONE
            tvTag3.visibility = View.GONE
            if (tagsList.size > 1){
                tvTag2.visibility = View.VISIBLE
                tvTag2.text = tagsList[1]
            }
            if (tagsList.size > 2){
                tvTag3.visibility = View.VISIBLE
                tvTag3.text = tagsList[2]
            }
        }else{
            layAddTag.visibility = View.VISIBLE
            laySelectTag.visibility = View.GONE
        }
    }

    fun uploadData(publish: Int){
        // Only publishing requires a title. A draft save (0) may go out with an empty title.
        if (publish > 0 && etTitle.text.toString().isEmpty()){
            Toast.makeText(getThisActivity(), "请填写标题", Toast.LENGTH_LONG).show()
            return
        }
        waitDialog.show()
        val paramsList = ArrayList<TFHttpUtil.Param>()
        // Param is an inner class, so each one is built on a fresh TFHttpUtil instance.
        paramsList.add(TFHttpUtil().Param("publish", publish))
        paramsList.add(TFHttpUtil().Param("single_page", 1))
        if (id > 0){
            paramsList.add(TFHttpUtil().Param("id", id))
        }
        paramsList.add(TFHttpUtil().Param("description", etContent.text.toString()))
        paramsList.add(TFHttpUtil().Param("title", etTitle.text.toString()))
        // Each tag is sent under the same repeated "tags[]" key with a "|0" suffix. The parameters
        // are therefore a list, not a map.
        for (s in tagsList){
            paramsList.add(TFHttpUtil().Param("tags[]", "$s|0"))
        }
        TFHttpUtil.requestPostRepeatParam("http://api.storyapp.example/post/saveTopic", paramsList, object : TFHttpResponse{
            override fun onResponse(resultJson: JSONObject?, httpError: TFHttpError?) {
                try {
                    // Success means data exists and its id is above 0. A null result or a missing
                    // field throws, lands in the catch and shows no toast.
                    val data = resultJson!!.getJSONObject("data")
                    if (data == null || data.getIntValue("id") <= 0){
                        // A server-supplied user_msg takes priority over the generic failure
                        // toast.
                        val toast = resultJson.getString("user_msg")
                        if (toast.isNullOrEmpty()){
                            if (publish > 0){
                                Toast.makeText(getThisActivity(), "发布失败", Toast.LENGTH_LONG).show()
                            }else{
                                Toast.makeText(getThisActivity(), "保存失败", Toast.LENGTH_LONG).show()
                            }
                        }else{
                            Toast.makeText(getThisActivity(), toast, Toast.LENGTH_LONG).show()
                        }
                    }else{
                        if (publish > 0){
                            Toast.makeText(getThisActivity(), "发布成功", Toast.LENGTH_LONG).show()
                        }else{
                            Toast.makeText(getThisActivity(), "保存成功", Toast.LENGTH_LONG).show()
                        }
                        // On success, an EventBusRefreshMyStory tagged "refresh_my_story" is
                        // posted before the screen finishes.
                        val eventBusRefreshMyStory = EventBusRefreshMyStory()
                        eventBusRefreshMyStory.tag = "refresh_my_story"
                        EventBus.getDefault().post(eventBusRefreshMyStory)
                        finish()
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
                // The dismissal sits after the try/catch, so the wait dialog closes on success,
                // failure and exceptions alike.
                waitDialog.dismiss()
            }

        })
    }

    fun getData(){
        if (id == 0){
            return
        }
        waitDialog.show()
        val params = mutableMapOf<String, Any>(
            "topic_id" to id,
            "write" to 1
        )
        TFHttpUtil.requestGet("http://api.storyapp.example/topic/novel", params, object : TFHttpResponse{

            override fun onResponse(resultJson: JSONObject?, httpError: TFHttpError?) {
                try {
                    // Parses data.topic into NovelDetailBean. A missing level throws, which leaves
                    // the form and the baseline unchanged.
                    val bean: NovelDetailBean = GsonUtil.parseJsonWithGson(resultJson!!.getJSONObject("data").getJSONObject("topic").toJSONString(), NovelDetailBean::class.java)
                    oldContent = bean.description
                    oldTitle = bean.title
                    // Empty fields are not written, so the edit text keeps whatever it already
                    // holds.
                    if (oldContent.isNotEmpty()){
                        etContent.setText(oldContent)
                    }
                    if (oldTitle.isNotEmpty()){
                        etTitle.setText(oldTitle)
                    }
                    if (bean.status > 0){
                        hasPublish = true
                    }
                    // Both lists get the same names in the same order, so isDataChange reports no
                    // tag change until the user edits the tags.
                    for (tag in bean.tags){
                        tagsList.add(tag.name)
                        oldTagsList.add(tag.name)
                    }

                    updateTags()
                }catch (e: Exception){
                    e.printStackTrace()
                }
                waitDialog.dismiss()
            }

        })
    }


    private fun jumpToTag() {
        val intent = Intent(this, AddTagTosActivity::class.java)
        // The current tags are copied into an ArrayList, so they travel as a Serializable extra.
        intent.putExtra("existTagsList", ArrayList(tagsList))
        // 3 matches the three tag slots that updateTags can display.
        intent.putExtra("SIZE", 3)
        intent.putExtra("TYPE_FROM", 18)
        intent.putExtra("SINGLE_PAGE", 1)
        startActivity(intent)
    }


    /**
     * Draft sheet options: give up discards the edits and closes, save sends a draft, and cancel
     * keeps editing.
     */
    fun toastDraftDialog(){
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_sheet_draft)
        bottomSheetDialog.findViewById<TextView>(R.id.tvGiveUp)?.setOnClickListener {
            bottomSheetDialog.dismiss()
            finish()
        }
        bottomSheetDialog.findViewById<TextView>(R.id.tvSave)?.setOnClickListener {
            // uploadData(0) skips the title check. The sheet closes at once while the request
            // runs, and the activity finishes only if the save succeeds.
            uploadData(0)
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }

    /**
     * Published topics get no save option here, only give up or cancel.
     */
    fun toastPublishDialog(){
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_sheet_public)
        bottomSheetDialog.findViewById<TextView>(R.id.tvGiveUp)?.setOnClickListener {
            bottomSheetDialog.dismiss()
            finish()
        }
        bottomSheetDialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }

    /**
     * Both the back arrow and the system back button route here, so unsaved edits always prompt
     * before leaving.
     */
    fun goBack(){
        if (isDataChange()){
            if (hasPublish){
                toastPublishDialog()
            }else{
                toastDraftDialog()
            }
        }else{
            finish()
        }
    }

    /**
     * Title and content are compared exactly, whitespace included. Tags are compared by count,
     * then by position, so a reorder counts as a change: [a,b] against [b,a] returns true.
     */
    fun isDataChange() : Boolean{
        if (oldTitle != etTitle.text.toString()){
            return true
        }
        if (oldContent != etContent.text.toString()){
            return true
        }
        if (oldTagsList.size != tagsList.size){
            return true
        }
        // The sizes already match at this point, so tagsList[index] cannot go out of range.
        for (oldTag in oldTagsList.withIndex()){
            if (oldTag.value != tagsList[oldTag.index]){
                return true
            }
        }
        return false
    }

    /**
     * super is not called, so leaving the screen always goes through goBack's checks.
     */
    override fun onBackPressed() {
        goBack()
    }

    override fun onDestroy() {
        // The subscriber is unregistered before super.onDestroy, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object{

        /**
         * Launches without an id, which opens a blank new story.
         */
        fun startActivity(context: Context){
            val intent = Intent()
            intent.setClass(context, StoryCodeActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Passes the topic id, so the screen loads that topic for editing.
         */
        fun startActivity(context: Context, id: Int){
            val intent = Intent()
            intent.setClass(context, StoryCodeActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

}

/*
 * Shows a story screen with one tab per category. A wait dialog is shown while the category list
 * is fetched. Each category item then becomes a StoryMainFragment in a tabbed pager. The edit and
 * search icons open other screens. The dialog is dismissed once the response callback finishes,
 * whether or not parsing worked.
 */
package com.brabedex.doufu.ui.activity.story

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.brabedex.doufu.R
import com.brabedex.doufu.app.WeMediaApplication
import com.brabedex.doufu.ui.activity.HomeSearchActivity
import com.brabedex.doufu.ui.activity.MyWorksActivity
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.ui.adapter.CommonFragmentPagerAdapter
import com.brabedex.doufu.ui.fragment.story.StoryMainFragment
import com.brabedex.doufu.ui.view.TTHomeViewPager
import com.brabedex.doufu.ui.view.WaitDialog
import com.brabedex.doufu.ui.view.tablayout.TabLayout
import com.brabedex.doufu.util.GsonUtil
import com.brabedex.doufu.weex.http.TFHttpError
import com.brabedex.doufu.weex.http.TFHttpResponse
import com.brabedex.doufu.weex.http.TFHttpUtil

/**
 * 故事主页，按分类标签展示
 */
class StoryMainActivity() : DiaobaoBaseActivity() {

    /**
     * Created and shown in onCreate before the request starts, and dismissed in getData's
     * callback, so it must be initialized before getData runs.
     */
    lateinit var waitDialog: WaitDialog

    lateinit var mViewPager: TTHomeViewPager
    lateinit var tlTitle: TabLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_main)
        waitDialog = WaitDialog(this, R.style.updateDialog)
        waitDialog.show()
        mViewPager = findViewById(R.id.mViewPager)
        tlTitle = findViewById(R.id.tlTitle)

        val ivEdit = findViewById<ImageView>(R.id.ivEdit)
        ivEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the works screen, passing 1 as its second argument.
                MyWorksActivity.startActivity(this@StoryMainActivity, 1)
            }

        })


        val ivSearch = findViewById<ImageView>(R.id.ivSearch)
        ivSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(this@StoryMainActivity, HomeSearchActivity::class.java)
                // The search screen receives 1 under the "position" extra.
                intent.putExtra("position", 1)
                startActivity(intent)
            }

        })

        // Runs last, so the views and the dialog it uses are already assigned.
        getData()
    }

    /**
     * One category: its tab title and the url that its fragment loads. Every field has a default,
     * which gives the class a no-argument constructor.
     */
    data class Item(
        val title: String = "",
        val url: String = ""
    )

    fun getData() {
        /**
         * The response handler reads data.list from the returned JSON.
         */
        TFHttpUtil.requestGet("http://api.storyapp.example/single/types", null, object : TFHttpResponse {
            override fun onResponse(jsonObject: JSONObject?, e: TFHttpError?) {
                try {
                    // A null response or missing keys throws here, and the catch below swallows
                    // it, so the pager stays empty.
                    val array = jsonObject!!.getJSONObject("data").getJSONArray("list")
                    // Parses the JSON array text into a list of Item via GsonUtil.
                    val items = GsonUtil.jsonToList(array.toJSONString(), Array<Item>::class.java)
                    updateUi(items)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // Placed after the try/catch so the dialog closes on success and on failure alike.
                waitDialog.dismiss()
            }
        })
    }

    fun updateUi(items: List<Item>) {
        val fragments = ArrayList<Fragment>()
        // Asks the pager to keep up to ten off-screen pages instead of recreating them.
        mViewPager.offscreenPageLimit = 10
        var titleColor = resources.getColor(R.color.text_color_2)
        var selectedTitleColor = resources.getColor(R.color.text_color_57)
        // In night mode the dark text colour and dark theme colour replace the day palette for the
        // tab titles and the indicator.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            titleColor = resources.getColor(R.color.text_dark)
            selectedTitleColor = resources.getColor(R.color.theme_main_dark)
        }
        tlTitle.setTabTextColors(titleColor, selectedTitleColor)
        tlTitle.setSelectedTabIndicatorColor(selectedTitleColor)
        tlTitle.tabMode = 0
        val list = items
        // With an empty list no adapter is set, so no tabs or pages appear.
        if (list.isNotEmpty()) {
            val tabs = arrayOfNulls<String>(list.size)
            for (i in 0 until list.size) {
                val item = list[i] ?: continue
                tabs[i] = item.title
                // Each category's url is handed to its own fragment, in the same order as the tab
                // titles.
                fragments.add(StoryMainFragment.newInstance(item.url))
            }
            val fragmentPagerAdapter = CommonFragmentPagerAdapter(supportFragmentManager, fragments, tabs)
            mViewPager.setAdapter(fragmentPagerAdapter)
            // Called after setAdapter so the tab layout can take its tabs from the adapter just
            // attached.
            tlTitle.setupWithViewPager(mViewPager)
        }
    }

    companion object {
        /**
         * Starts this screen from any context with no extras.
         */
        fun startActivity(context: Context) {
            val intent = Intent()
            intent.setClass(context, StoryMainActivity::class.java)
            context.startActivity(intent)
        }

    }
}

/*
 * Builds the fixed home-screen entrance card. The constructor inflates one layout, stretches its
 * root to the full screen width and wires four tappable areas. Each tap first logs an event
 * through addEvent and then starts one of four activities, so the event is sent before navigation.
 */
package com.welrara.douhua.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.welrara.base.utils.ScreenUtils
import com.welrara.douhua.R
import com.welrara.douhua.common.addEvent
import com.welrara.douhua.ui.activity.BrowseActivity
import com.welrara.douhua.ui.activity.CategoryActivity
import com.welrara.douhua.ui.activity.MoreNovelActivity
import com.welrara.douhua.ui.activity.RankActivity

/**
 * 首页入口卡片
 */
class CardEntranceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_home_entrance_card, null))
        val layParent = findViewById<LinearLayout>(R.id.layParent)
        // The root is sized to the screen width in pixels, not to the parent's width, so the card
        // spans the whole display; the height still wraps its content.
        layParent.layoutParams = LayoutParams(ScreenUtils.getScreenWidth(context), LayoutParams.WRAP_CONTENT)
        findViewById<View>(R.id.layCategory).setOnClickListener {
            addEvent("分类")
            CategoryActivity.startActivity(context)
        }
        findViewById<View>(R.id.layRank).setOnClickListener {
            addEvent("排行")
            RankActivity.startActivity(context)
        }
        findViewById<View>(R.id.layNew).setOnClickListener {
            addEvent("新书上架")
            // MoreNovelActivity takes a page title and a path; here both are fixed, whereas
            // CardGridView passes them from server data.
            MoreNovelActivity.startActivity(context, "新书上架", "/home/new_books")
        }
        findViewById<View>(R.id.layReward).setOnClickListener {
            addEvent("邀请返利")
            BrowseActivity.startActivity(context, "https://m.reader.example/invite")
        }
    }

    /**
     * Called by each click handler before it starts its activity; the event sent through the
     * context's addEvent extension is named home_enter.
     */
    private fun addEvent(title: String) {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["title"] = title
        context.addEvent("home_enter")
    }

}

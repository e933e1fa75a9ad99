/*
 * Inflates the VIP card layout and makes the whole card clickable; a tap first records a
 * "home_vip" event through addEvent, then opens BrowseActivity on a fixed invite page address.
 */
package com.welrara.douhua.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.welrara.douhua.R
import com.welrara.douhua.common.addEvent
import com.welrara.douhua.ui.activity.BrowseActivity
import kotlin.jvm.JvmOverloads

// vip卡片
class CardVipView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_home_vip_card,null))
        setOnClickListener {
            addEvent(context, "home_vip")
            BrowseActivity.startActivity(context,"https://m.reader.example/invite")
        }
    }

}

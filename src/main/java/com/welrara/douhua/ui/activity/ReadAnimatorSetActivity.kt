/*
 * Page-turn mode picker for the reader. On open, the stored mode gets the check mark. Each tap
 * saves the new mode to preferences, moves the marks, and sends a ReadFlipOverEvent, so an open
 * reader can switch without rereading preferences.
 */
package com.welrara.douhua.ui.activity

import android.os.Bundle
import android.view.View
import com.eightbitlab.rxbus.Bus
import com.welrara.base.utils.AppPrefsUtils
import com.welrara.douhua.R
import com.welrara.douhua.event.read.ReadFlipOverEvent
import com.welrara.douhua.ui.activity.base.BaseImpActivity
import kotlinx.android.synthetic.main.activity_read_animation.*

/**
 * 阅读器翻页方式设置：0无动画，1覆盖，2仿真，3上下滚动
 */
class ReadAnimatorSetActivity : BaseImpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_animation)
        // When nothing is stored, mode 1 is shown as selected.
        showSelect(AppPrefsUtils.getInt(ReadActivity.SP_READ_FLIP_OVER, 1))
        llNone.setOnClickListener { select(0) }
        llHorizontalCover.setOnClickListener { select(1) }
        llLikeBook.setOnClickListener { select(2) }
        llVerticalScroll.setOnClickListener { select(3) }
    }

    private fun select(type: Int) {
        AppPrefsUtils.putInt(ReadActivity.SP_READ_FLIP_OVER, type)
        showSelect(type)
        Bus.send(ReadFlipOverEvent(type))
    }

    private fun showSelect(type: Int) {
        // Exactly one mark is visible for values 0 to 3; any other value hides all four. INVISIBLE
        // keeps each row's space in the layout.
        ivSelectNone.visibility = if (type == 0) View.VISIBLE else View.INVISIBLE
        ivSelectHorizontalCover.visibility = if (type == 1) View.VISIBLE else View.INVISIBLE
        ivSelectBook.visibility = if (type == 2) View.VISIBLE else View.INVISIBLE
        ivSelectVerticalScroll.visibility = if (type == 3) View.VISIBLE else View.INVISIBLE
    }
}

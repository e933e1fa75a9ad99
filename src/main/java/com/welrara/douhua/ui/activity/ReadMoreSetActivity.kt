/*
 * Extra reader options: line spacing, first-line indent, rotation unlock and volume-key paging.
 * Every control follows the same pattern. The stored value sets the initial state, and a tap
 * writes the new value to preferences, redraws, and sends a bus event with the value so the reader
 * can apply it at once.
 */
package com.welrara.douhua.ui.activity

import android.os.Bundle
import com.eightbitlab.rxbus.Bus
import com.welrara.base.utils.AppPrefsUtils
import com.welrara.douhua.R
import com.welrara.douhua.event.read.ReadHeadIndentEvent
import com.welrara.douhua.event.read.ReadIntervalEvent
import com.welrara.douhua.event.read.ReadUnLockEvent
import com.welrara.douhua.event.read.ReadVolumeKeyEvent
import com.welrara.douhua.ui.activity.base.BaseImpActivity
import kotlinx.android.synthetic.main.activity_read_more_set.*

/**
 * 阅读器更多设置：行距、首行缩进、旋转锁定、音量键翻页
 */
class ReadMoreSetActivity : BaseImpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_more_set)

        // Default spacing is 15. A stored value other than 10, 15 or 20 selects none of the three
        // buttons.
        showInterval(AppPrefsUtils.getInt(ReadActivity.SP_READ_INTERVAL_SIZE, 15))
        ivSpacingOne.setOnClickListener { setInterval(10) }
        ivSpacingTwo.setOnClickListener { setInterval(15) }
        ivSpacingThree.setOnClickListener { setInterval(20) }

        showHeadIndent(AppPrefsUtils.getInt(ReadActivity.SP_READ_PAGE_HEAD_INDENT, 0))
        llFormat.setOnClickListener {
            // Reads the stored value, not the label, to decide the toggle. Any positive indent
            // turns off to 0, and 0 turns on to 2.
            val indent = if (AppPrefsUtils.getInt(ReadActivity.SP_READ_PAGE_HEAD_INDENT, 0) > 0) 0 else 2
            AppPrefsUtils.putInt(ReadActivity.SP_READ_PAGE_HEAD_INDENT, indent)
            showHeadIndent(indent)
            Bus.send(ReadHeadIndentEvent(indent))
        }

        // The icon's selected state is the switch's on/off flag. A click flips it, then saves the
        // result.
        ivUnLock.isSelected = AppPrefsUtils.getBoolean(ReadActivity.SP_READ_UN_LOCK, false)
        ivUnLock.setOnClickListener {
            val isOpen = !ivUnLock.isSelected
            ivUnLock.isSelected = isOpen
            AppPrefsUtils.putBoolean(ReadActivity.SP_READ_UN_LOCK, isOpen)
            Bus.send(ReadUnLockEvent(isOpen))
        }

        // Volume-key paging defaults to on, while the unlock switch defaults to off.
        ivVolumeKey.isSelected = AppPrefsUtils.getBoolean(ReadActivity.SP_READ_TURN_VOLUME_KEY, true)
        ivVolumeKey.setOnClickListener {
            val isOpen = !ivVolumeKey.isSelected
            ivVolumeKey.isSelected = isOpen
            AppPrefsUtils.putBoolean(ReadActivity.SP_READ_TURN_VOLUME_KEY, isOpen)
            Bus.send(ReadVolumeKeyEvent(isOpen))
        }
    }

    private fun setInterval(size: Int) {
        AppPrefsUtils.putInt(ReadActivity.SP_READ_INTERVAL_SIZE, size)
        showInterval(size)
        Bus.send(ReadIntervalEvent(size))
    }

    private fun showInterval(size: Int) {
        ivSpacingOne.isSelected = size == 10
        ivSpacingTwo.isSelected = size == 15
        ivSpacingThree.isSelected = size == 20
    }

    private fun showHeadIndent(indent: Int) {
        // Any positive indent shows the indent label, whatever its size.
        tvFormat.text = if (indent > 0) "首行缩进" else "无缩进"
    }
}

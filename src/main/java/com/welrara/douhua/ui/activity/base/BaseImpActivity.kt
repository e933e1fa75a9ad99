package com.welrara.douhua.ui.activity.base

import androidx.appcompat.app.AppCompatActivity

/**
 * 豆花页面基类(无Presenter)
 */
open class BaseImpActivity : AppCompatActivity()

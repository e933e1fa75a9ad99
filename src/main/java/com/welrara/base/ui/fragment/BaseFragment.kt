package com.welrara.base.ui.fragment

import androidx.fragment.app.Fragment

/**
 * Fragment基类
 */
open class BaseFragment : Fragment()

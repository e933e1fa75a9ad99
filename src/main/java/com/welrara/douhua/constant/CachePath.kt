package com.welrara.douhua.constant

import com.welrara.base.BaseConstant

//首页banner的磁盘缓存
val HOME_BANNER_DISK_CACHE_PATH = BaseConstant.DIR_CACHE + "/home_banner.json"

//首页列表的磁盘缓存
val HOME_LIST_DISK_CACHE_PATH = BaseConstant.DIR_CACHE + "/home_list.json"

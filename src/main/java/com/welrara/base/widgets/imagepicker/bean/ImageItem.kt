package com.welrara.base.widgets.imagepicker.bean

/**
 * 选中的图片
 */
class ImageItem

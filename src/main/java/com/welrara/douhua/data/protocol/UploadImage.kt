/*
 * Wraps a single URL string; url has no default, so it is required.
 */
package com.welrara.douhua.data.protocol

data class UploadImage(val url: String)

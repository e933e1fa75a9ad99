/*
 * Holds a tag's id, name and title as a Java-serializable value.
 */
package com.welrara.douhua.data.protocol

import java.io.Serializable

data class TagBean(
    var id: Int = 0,
    var name: String = "",
    var title: String = ""
) : Serializable

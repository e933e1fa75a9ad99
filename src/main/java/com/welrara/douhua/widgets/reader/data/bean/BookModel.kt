/*
 * Immutable holder pairing a section's name and id with its text content.
 */
package com.welrara.douhua.widgets.reader.data.bean

data class BookModel(val sectionName: String, val sectionId: String, val content: String)

/*
 * Carries a novel id, a section id and a position, and is tagged by a fixed shared constant.
 */
package com.brabedex.doufu.event

class EventBusNovelReadRecord : BaseEventBusBean() {

    var novelId = ""
    var sectionId = ""
    var position = 0

    companion object {
        val tag = "tag_novel_read_record"
    }
}

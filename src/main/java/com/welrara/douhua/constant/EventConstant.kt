/*
 * Holds event tag strings as constants reachable without an instance.
 */
package com.welrara.douhua.constant

class EventConstant {

    companion object {
        const val EVENT_TAG_CREATE_NOVEL_SUCCESS = "event_tag_create_novel_success"
    }

}

/*
 * sendEvent wraps an index in this event and posts it on the RxBus Bus.
 */
package com.welrara.douhua.event

import com.eightbitlab.rxbus.Bus

class EventSwitchMainPageBean(var index: Int) {
    companion object {
        fun sendEvent(index: Int) {
            Bus.send(EventSwitchMainPageBean(index))
        }
    }
}

/*
 * Mutable event payload carrying a single tag string that identifies the event.
 */
package com.welrara.base.event

data class BaseEventBean(var tag: String = "")

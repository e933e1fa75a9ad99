/*
 * Describes a section by integer type, untyped data payload, count and more_url.
 */
package com.brabedex.doufu.model.user

data class ListItem (val type: Int = 0,
         val data: Any = 0,
         val count: Int = 0,
         val more_url: String ="")

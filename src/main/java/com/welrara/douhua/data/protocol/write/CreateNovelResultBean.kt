/*
 * Wraps one novel id, which is zero unless a value is given.
 */
package com.welrara.douhua.data.protocol.write

data class CreateNovelResultBean(val novel_id: Int = 0)

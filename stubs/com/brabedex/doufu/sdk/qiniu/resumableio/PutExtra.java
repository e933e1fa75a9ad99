// Stand-in for the Qiniu Android SDK 6.x class com.qiniu.resumableio.PutExtra, which the app kept a copy of
// under com.brabedex.doufu.sdk.qiniu; no registry serves that SDK version. Written from the app's callers.
package com.brabedex.doufu.sdk.qiniu.resumableio;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传的附加参数：params 中的键值作为表单字段一并提交，mimeType 为文件类型
 */
public class PutExtra {
    public Map<String, String> params = new HashMap<String, String>();
    public String mimeType;
}

/*
 * Uploads a local image file through CommonApi's uploadImage endpoint as one multipart part and
 * returns the converted response as an Observable<UploadImage>.
 */
package com.welrara.douhua.utils

import com.welrara.base.ext.convert
import com.welrara.base.net.retrofit.RetrofitFactory
import com.welrara.douhua.data.api.CommonApi
import com.welrara.douhua.data.protocol.UploadImage
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable

class ImageUtils {

    companion object {
        fun uploadImage(path: String): Observable<UploadImage> {
            val file = File(path)
            val fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
            // The form field name is cover_file and the part's filename is the file's own name.
            // The content type set just above is image/jpeg for every path passed in.
            val part = MultipartBody.Part.createFormData("cover_file", file.name, fileBody)
            return RetrofitFactory.instance.create(CommonApi::class.java)
                    .uploadImage(part)
                    .convert()
        }
    }

}

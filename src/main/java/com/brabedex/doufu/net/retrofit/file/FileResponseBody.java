/*
 * Wraps a response body so that reading it reports progress. Every successful read adds to a
 * running byte count and posts a LoadingEvent with the total length and bytes so far on RxBus, on
 * the reading thread; type and length come from the wrapped body.
 */
package com.brabedex.doufu.net.retrofit.file;

import com.brabedex.doufu.net.retrofit.RxBus;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载用的响应体：读取时把进度（已读 / 总字节）通过 RxBus 发给 FileCallback
 */
public class FileResponseBody extends ResponseBody {

    /** 下载进度事件 */
    public static class LoadingEvent {
        /**
         * total comes from contentLength(), which OkHttp reports as -1 when the length is unknown.
         */
        public final long total;
        public final long progress;

        public LoadingEvent(long total, long progress) {
            this.total = total;
            this.progress = progress;
        }
    }

    private final Response originalResponse;
    private BufferedSource bufferedSource;

    public FileResponseBody(Response originalResponse) {
        this.originalResponse = originalResponse;
    }

    @Override
    public MediaType contentType() {
        return originalResponse.body().contentType();
    }

    @Override
    public long contentLength() {
        return originalResponse.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so the running count isn't reset and the wrapped source isn't
        // wrapped twice.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(progressSource(originalResponse.body().source()));
        }
        return bufferedSource;
    }

    private Source progressSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // -1 marks end of stream and is neither counted nor posted; a 1000-byte body read
                // as 600 then 400 posts 600 and then 1000.
                if (read != -1) {
                    bytesRead += read;
                    RxBus.getDefault().post(new LoadingEvent(contentLength(), bytesRead));
                }
                return read;
            }
        };
    }
}

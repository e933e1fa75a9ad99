// Stand-in for android.net.http.AndroidHttpClient (Android's org.apache.http.legacy library: not in the
// android-all platform jar of API 35 and served by no registry), with the two gzip helpers the code calls,
// over the served Apache httpclient 4.5.
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    /** Asks the server for a gzip-compressed response. */
    public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
    }

    /** The entity's content, uncompressed when the server sent it gzip-encoded; null for no entity. */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream content = entity != null ? entity.getContent() : null;
        if (content == null) {
            return null;
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null && encoding.getValue() != null && encoding.getValue().toLowerCase().contains("gzip")) {
            return new GZIPInputStream(content);
        }
        return content;
    }
}

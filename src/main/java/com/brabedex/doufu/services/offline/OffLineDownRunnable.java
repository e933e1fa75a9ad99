/*
 * Downloads one offline package with HTTP GET into the given file on the thread that runs it. Each
 * chunk's byte count is passed to the downloader as it is written, and the downloader is asked to
 * unpack the file if the bean's status is 1 afterwards. Failures send message 0 with a timeout
 * text to the handler one second later.
 */
package com.brabedex.doufu.services.offline;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *         所有下载线程全在这
 */
public class OffLineDownRunnable implements Runnable{

    private Context context;
    private OffLineDownLoader downLoader;
    private OffLineInfoBean offLineInfoBean;
    private File file;
    private Handler handler;

    public OffLineDownRunnable(Handler handler, Context context, OffLineDownLoader downLoader, OffLineInfoBean offLineInfoBean, File file) {
        this.context = context;
        this.downLoader = downLoader;
        this.offLineInfoBean = offLineInfoBean;
        this.file = file;
        this.handler = handler;
    }

    public void run() {
        try {
            URL url = new URL(offLineInfoBean.getOffline_url());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            // getContentLength gives -1 when the server sends no length, and that value is stored
            // so the check after the loop can fill it in.
            offLineInfoBean.setOffline_filemax(connection.getContentLength());
            InputStream inputStream = connection.getInputStream();
            OutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 3];
            int len = 0;
            if (connection.getResponseCode() == 200) {
                // Each read returns at most 3072 bytes, and the run pauses 300 ms before reporting
                // and writing every chunk.
                while ((len = inputStream.read(buffer)) != -1) {
                    Thread.sleep(300);
                    downLoader.append(len);
                    outputStream.write(buffer, 0, len);
                }
                if (offLineInfoBean.getOffline_filemax() < 0) { // 服务器没给长度：读完即下载完
                    offLineInfoBean.setOffline_filemax(offLineInfoBean.getOffline_fileload());
                    // append(0) adds no bytes but calls the downloader again after the total has
                    // been set.
                    downLoader.append(0);
                }
            } else {
                // For a non-200 response no bytes are copied, and the same message is sent as for
                // an exception.
                handler.sendMessageDelayed(handler.obtainMessage(0, "网络超时"), 1000);
            }
            inputStream.close();
            outputStream.close();
            outputStream.flush();
            // Unpacking depends only on the status value read after the streams are closed.
            if (offLineInfoBean.getOffline_status() == 1) {
                downLoader.unpack(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a malformed URL, an I/O failure or an interrupted sleep, ends
            // the run with message 0 delayed by 1000 ms.
            handler.sendMessageDelayed(handler.obtainMessage(0, "网络超时"), 1000);
        }
    }

}

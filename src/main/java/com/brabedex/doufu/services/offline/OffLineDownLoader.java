/*
 * Drives one offline book download: it names the local file, queues an OffLineDownRunnable on the
 * shared pool, and receives that runnable's per-chunk callbacks. Each callback updates the bean's
 * status and loaded length, stores the status in the offline database and broadcasts the bean for
 * progress display. After a complete download the runnable calls unpack to put the book into the
 * reader cache.
 */
package com.brabedex.doufu.services.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.db.offline.OffLineDataBaseUtil;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.weex.module.TFCacheModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

public class OffLineDownLoader {

    private Context context;
    private OffLineDownRunnable downRunnable;
    private OffLineInfoBean offLineInfoBean;
    private OffLineDataBaseUtil offLineDataBaseUtil;
    /**
     * Running byte total across append calls, compared with the expected file size to decide
     * completion.
     */
    private int downloadLength;

    public OffLineDownLoader(Context context, OffLineInfoBean offLineInfoBean) {
        this.context = context;
        this.offLineInfoBean = offLineInfoBean;
        offLineDataBaseUtil = new OffLineDataBaseUtil(context);
    }

    public void download(Handler handler) {
        // The local name is the URL text after its last slash, so a path ending in /books/123.zip
        // gives 123.zip; with no slash, lastIndexOf is -1 and the whole URL is used.
        File downFile = new File(Constant.AppDir.DIR_OFFLINE_DATA + offLineInfoBean.getOffline_url().substring(offLineInfoBean.getOffline_url().lastIndexOf("/") + 1));
        if (!downFile.exists()) {
            try {
                downFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        downRunnable = new OffLineDownRunnable(handler, context, this, offLineInfoBean, downFile);
        OffLineService.downExecutor.execute(downRunnable);
    }

    /**
     * Synchronized because it runs on a pool thread. With a 6144-byte file and 3072-byte reads,
     * the first call gives 3072 and status 2, and the second gives 6144 and status 1.
     */
    protected synchronized void append(int size) {
        downloadLength += size;
        if (downloadLength == offLineInfoBean.getOffline_filemax()) {
            offLineInfoBean.setOffline_status(1);
            offLineInfoBean.setOffline_fileload(offLineInfoBean.getOffline_filemax());
            offLineDataBaseUtil.update(offLineInfoBean.getOffline_novelid(), 1);
        } else {
            offLineInfoBean.setOffline_status(2);
            offLineInfoBean.setOffline_fileload(downloadLength);
            offLineDataBaseUtil.update(offLineInfoBean.getOffline_novelid(), 2);
        }
        Intent intent = new Intent();
        intent.putExtra("offline_receive", offLineInfoBean);
        intent.setAction("doufu.offline.novel.load");
        context.sendBroadcast(intent);

    }

    /** 下载完的包：里面的离线书(topic、catelog、articles)存到阅读页按 offline_book_key 读取的缓存 */
    protected void unpack(File downFile) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(downFile))) {
            // Only the first entry is read; an empty archive caches nothing.
            if (zip.getNextEntry() == null) {
                return;
            }
            ByteArrayOutputStream book = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 3];
            for (int len; (len = zip.read(buffer)) != -1; ) {
                book.write(buffer, 0, len);
            }
            // The key is specific to both the current user and the novel.
            TFCacheModule.putValue("TFOffLineCache_" + AccountService.getInstance().getUserUid() + "_"
                    + offLineInfoBean.getOffline_novelid(), book.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

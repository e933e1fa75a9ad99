package com.brabedex.doufu.services.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.db.offline.OffLineDataBaseUtil;

import java.io.File;
import java.io.IOException;

public class OffLineDownLoader {

    private Context context;
    private OffLineDownRunnable downRunnable;
    private OffLineInfoBean offLineInfoBean;
    private OffLineDataBaseUtil offLineDataBaseUtil;
    private int downloadLength;

    public OffLineDownLoader(Context context, OffLineInfoBean offLineInfoBean) {
        this.context = context;
        this.offLineInfoBean = offLineInfoBean;
        offLineDataBaseUtil = new OffLineDataBaseUtil(context);
    }

    public void download(Handler handler) {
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

}

/*
 * Opens the PictureSelector image gallery with a fixed set of options and hands the chosen
 * pictures back either to a Weex JSCallback or to an OnPickImageListen. The two full overloads set
 * up the picker the same way. Zero crop sides become 1, a cutType equal to CROP_TYPE_CIRCLE
 * switches to a circular dimmed crop with no frame or grid, and GIFs are hidden whenever cropping
 * is on. The JSCallback path turns each result into a map of url, width and height under an
 * "images" key, while the listener path passes the raw LocalMedia list on. Cancelling the picker
 * calls neither callback.
 */
package com.brabedex.doufu.util.image;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.taobao.weex.bridge.JSCallback;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.util.GlideEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImagePickUtil {

    public static int IMAGE_PICKER_REQUEST =1;
    /**
     * The cutType value that selects a circular crop; any other value gives a rectangular frame
     * with a grid.
     */
    public static int CROP_TYPE_CIRCLE=1;

    /**
     * Shortcut for a circular crop with ratio 0:0, which the next overload turns into 1:1.
     */
    public static void pickImage(DiaobaoBaseActivity activity, int maxSelectNum, boolean isCut, JSCallback callback){

        pickImage(activity,  maxSelectNum, isCut,  CROP_TYPE_CIRCLE, 0, 0, callback);

    }

    public static void pickImage(DiaobaoBaseActivity activity, int maxSelectNum, boolean isCut, int cutType, int cutWidth, int cutHeight, JSCallback callback){

        // Replacing a zero side with 1 keeps a zero out of the ratio given to withAspectRatio. For
        // example, 16 by 0 becomes 16:1 and 0 by 0 becomes 1:1.
        if (cutWidth==0){
            cutWidth=1;
        }
        if (cutHeight==0){
            cutHeight=1;
        }

        boolean withCircle = false;
        // Circular mode also turns off the crop frame and grid below.
        if (cutType==CROP_TYPE_CIRCLE){
            withCircle=true;
        }

        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .circleDimmedLayer(withCircle)// 是否圆形剪裁
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isPreviewImage(true)// 是否可预览图片 true or false
                .isUseCustomCamera(false)// 是否使用自定义相机样式
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .isEnableCrop(isCut)// 是否裁剪
                .withAspectRatio(cutWidth,cutHeight)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .showCropFrame(!withCircle)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(!withCircle)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .cutOutQuality(90)// 裁剪输出质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .isGif(!isCut)// 裁剪时不显示gif图片
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // Builds one map per picked image. If the result list is not an ArrayList, the
                    // list stays empty and the callback still receives an "images" entry with no
                    // items.
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        //存放 最终代码
                        List<HashMap<String, Object>> resultList = new ArrayList<>();

                        // 结果回调
                        if(result instanceof ArrayList){
                                int size = result.size();
                                for (int i = 0; i < size; i++) {
                                    // 图片、视频、音频选择结果回调
                                    LocalMedia media = result.get(i);
                                    // 图片的path
                                    String path;
                                    // A cropped image is reported by its crop output path,
                                    // otherwise by its real file path.
                                    if (media.isCut()) {
                                        //裁剪过
                                        path = media.getCutPath();
                                    } else {
                                        // 未裁剪过
                                        path = media.getRealPath();
                                    }
                                    // Each entry carries the keys url, width and height, in the
                                    // order the picker returned the images.
                                    HashMap<String, Object> imgMap = new HashMap<>();
                                    imgMap.put("url",path);
                                    imgMap.put("width",result.get(i).getWidth());
                                    imgMap.put("height",result.get(i).getHeight());
                                    resultList.add(imgMap);
                                }

                        }

                        // With no callback the result is dropped; otherwise it is delivered once,
                        // as a single map.
                        if (callback!=null){
                            HashMap<String,Object> resultMap = new HashMap<>();
                            resultMap.put("images",resultList);
                            callback.invoke(resultMap);
                        }
                    }

                    // Cancelling sends nothing, so a JS caller waiting on the callback gets no
                    // reply.
                    @Override
                    public void onCancel() {

                    }
                });

    }


    /**
     * Receives the picker's LocalMedia list unchanged, for callers that need more than url and
     * size.
     */
    public interface OnPickImageListen {
        void onPickImage(List<LocalMedia> resultList);
    }

    /**
     * Same picker setup as the JSCallback overload, except that the custom-camera option is not
     * set; the result goes straight to the listener.
     */
    public static void pickImage(DiaobaoBaseActivity activity, int maxSelectNum, boolean isCut, int cutType, int cutWidth, int cutHeight, int compressWidth, int compressHeight, OnPickImageListen callback){

        if (cutWidth==0){
            cutWidth=1;
        }
        if (cutHeight==0){
            cutHeight=1;
        }

        boolean withCircle = false;
        if (cutType==CROP_TYPE_CIRCLE){
            withCircle=true;
        }

        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .circleDimmedLayer(withCircle)// 是否圆形剪裁
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isPreviewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .isEnableCrop(isCut)// 是否裁剪
                .withAspectRatio(cutWidth,cutHeight)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .showCropFrame(!withCircle)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(!withCircle)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .cutOutQuality(90)// 裁剪输出质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .isGif(!isCut)// 裁剪时不显示gif图片
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Unlike the JSCallback overload, there is no null check here, so a
                        // listener is required.
                        callback.onPickImage(result);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }
}

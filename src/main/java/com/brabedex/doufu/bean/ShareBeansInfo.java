/*
 * Collects what a share action needs: the kind of share (flag), the target platform (social_type),
 * and the payload. The payload ranges from text, url, image url or bitmap to the article, note and
 * novel beans. Each constructor fills only the fields its kind of share uses and leaves the rest
 * at their defaults, so callers fill the others through setters before passing the bean on.
 */
package com.brabedex.doufu.bean;

import android.graphics.Bitmap;

import com.brabedex.doufu.util.ImageManager;

import java.io.File;
import java.io.Serializable;

/**
 * 分享信息
 *
 */
public class ShareBeansInfo implements Serializable {
    /**
     * Share kind codes compared against flag. The values are not in order and 1 appears twice,
     * here and in PHOTO_SHARE_SHAKE, so always compare by constant name.
     */
    public static final int WOED_SHARE_FlAG = 10;       //文字分享
    public static final int PHOTO_SHARE_FLAG = 9;       //图片分享
    public static final int VIDEO_SHARE_FLAG = 8;       //视频分享
    public static final int AETICLE_SHARE_FLAG = 1;   //文章分享
    public static final int OWN_SHARE_FLAG = 2;         //自己的分享
    public static final int TOPIC_SHARE_FLAG = 11;          //话题分享
    public static final int PHOTO_SHARE_SHAKE = 1;      //图片分享方法
    public static final int SWEEP_SHARE_FLAG = 29;   //扫瘟神分享
    public static final int RANK_SORCE_SHARE_FLAG = 30;  //瘟神榜分享
    public static final int NOVEL_SHARE_FLAG = 18;      //分享小说
    public static final int CARTOON_SHARE_FLAG = 45;      //分享卡通
    public static final int NOTE_SHARE_FLAG = 41;      //分享我的账本
    public static final int ANSWER_SORCE_SHARE_FLAG = 19;//一起答字
    public static final int BIG_PICTURE = 46; //分享大图


    public int dataType = -1;//-1,代表使用指定方式分享,其他代表根据dataType来设置分享的内容
    public int social_type;//0：qq分享 1：微信分享 2：微信朋友圈分享 3：微博分享
    public int flag;
    public String title;
    public String id;
    public String imagUrl;

    public String shareContent; //分享的内容
    public String shareUrl;
    public String articleAuthor;
    public String shartText;
    public Bitmap bitmap;
    public int photoFlag;
    /**
     * Starts as an empty string rather than null, so getDescription returns "" until set.
     */
    private String description = "";
    /**
     * shareData, shareData2, noteBean and novelBean carry the item being shared; each is null
     * until its setter is called.
     */
    private HomeTopBean shareData;
    private BaseBean shareData2;//更多分享
    private PersonalNoteBean noteBean;//新版分享笔记要用
    private NovelBean novelBean;
    private String[] tags;
    private String object_type; //3--小说,99--笔记,5-活动
    private String sectionPositin;//章节数
    private boolean isForWeex;  //是否web接入

    public ShareBeansInfo(int flag) {
        this.flag = flag;
    }

    /**
     * Leaves flag at 0, which matches none of the constants above, so setFlag is needed before
     * flag names a share kind.
     */
    public ShareBeansInfo() {
    }


    /**
     * 私密分享
     *
     * @param id
     * @param title
     * @param imagUrl
     * @param flag
     */
    public ShareBeansInfo(String id, String title, String imagUrl, int flag) {
        // Fields that are not passed in keep their defaults: dataType -1, description "", and null
        // or 0 for the rest.
        super();
        this.id = id;
        this.title = title;
        this.imagUrl = imagUrl;
        this.flag = flag;

    }


    //图片
    public ShareBeansInfo(String iconUrl, int flag, int photoFlag) {
        // Its (String, int, int) signature differs from the text constructor's (String, String,
        // int), so an int second argument selects this one. For example, new ShareBeansInfo(url,
        // PHOTO_SHARE_FLAG, PHOTO_SHARE_SHAKE) sets imagUrl, flag 9 and photoFlag 1.
        super();
        this.imagUrl = iconUrl;
        this.flag = flag;
        this.photoFlag = photoFlag;
    }

    /**
     * 文章分享
     *
     * @param id
     * @param title
     * @param imagUrl
     */
    public ShareBeansInfo(String id, String title, String imagUrl, String shareUrl, int flag) {
        // Same as the four-argument constructor, plus shareUrl.
        super();
        this.id = id;
        this.title = title;
        this.imagUrl = imagUrl;
        this.shareUrl = shareUrl;
        this.flag = flag;


    }

    //文字分享
    public ShareBeansInfo(String shartText, String shareUrl, int flag) {
        // Here shareUrl is the second argument and flag comes last; only shartText, shareUrl and
        // flag are set.
        super();
        this.shartText = shartText;
        this.flag = flag;
        this.shareUrl = shareUrl;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }


    public boolean isForWeex() {
        return isForWeex;
    }

    public void setForWeex(boolean forWeex) {
        isForWeex = forWeex;
    }

    public int getSocial_type() {
        return social_type;
    }

    public void setSocial_type(int social_type) {
        this.social_type = social_type;
    }


    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public String getImagUrl() {
        return imagUrl;
    }


    public void setImagUrl(String imagUrl) {
        this.imagUrl = imagUrl;
    }


    public String getShareUrl() {
        return shareUrl;
    }


    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public int getFlag() {
        return flag;
    }


    public void setFlag(int flag) {
        this.flag = flag;
    }


    public String getArticleAuthor() {
        return articleAuthor;
    }


    public void setArticleAuthor(String articleAuthor) {
        this.articleAuthor = articleAuthor;
    }


    public String getShartText() {
        return shartText;
    }


    public void setShartText(String shartText) {
        this.shartText = shartText;
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // 缓存中的图片文件,出错时返回null
    public File getFile(String path) {
        // Maps path through ImageManager.getCacheFilePath and wraps the result in a File, without
        // checking that the file exists. If the lookup throws, or returns null so the File
        // constructor throws NullPointerException, the stack trace is printed and null is
        // returned. The argument is used here, not imagUrl.
        try {

            File imagFile = new File(ImageManager.getCacheFilePath(path));
            return imagFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    public int getPhotoFlag() {
        return photoFlag;
    }


    public void setPhotoFlag(int photoFlag) {
        this.photoFlag = photoFlag;
    }


    public HomeTopBean getShareData() {
        return shareData;
    }


    public void setShareData(HomeTopBean shareData) {
        this.shareData = shareData;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public NovelBean getNovelBean() {
        return novelBean;
    }


    public void setNovelBean(NovelBean novelBean) {
        this.novelBean = novelBean;
    }


    public PersonalNoteBean getNoteBean() {
        return noteBean;
    }


    public void setNoteBean(PersonalNoteBean noteBean) {
        this.noteBean = noteBean;
    }


    public BaseBean getShareData2() {
        return shareData2;
    }


    public void setShareData2(BaseBean shareData2) {
        this.shareData2 = shareData2;
    }


    /**
     * Returns the stored array itself, so element changes show through; it may be null.
     */
    public String[] getTags() {
        return tags;
    }


    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public String getSectionPositin() {
        return sectionPositin;
    }

    public void setSectionPositin(String sectionPositin) {
        this.sectionPositin = sectionPositin;
    }
}

/*
 * Holds every color, image and alpha value one reading theme needs. Page-level values sit on the
 * outer object, and seven nested groups cover the top menu, the bottom menu, the settings popup,
 * the more-operation popup, the payment area, the battery values and the auto-play panel. All
 * values arrive through constructors and are only read back through getters, except themeType,
 * which setThemeType can change. Nothing is computed or checked; callers fetch the group they need
 * and read its ints and floats directly.
 */
package com.brabedex.doufu.ui.view.theme.read;

import android.util.SparseArray;

import com.brabedex.doufu.ui.view.theme.ThemeType;

public class ReadTheme {
    /**
     * 主题标颜色样
     */
    private int themeType = ThemeType.TYPE_DAY;

    /**
     * 正文页面顶部和底部菜单背景色
     */
    private int menuBgColor;

    /**
     * 正文背景色
     */
    private int contentBg;

    /**
     * 正文字体颜色
     */
    private int contentFontColor;

    /**
     * 正文标题字体颜色
     */
    private int titleFontColor;

    /**
     * 状态栏字体颜色
     */
    private int statusBarFontColor;
    private int lineColor;

    /**
     * seekBar
     */
    private int seekBarProgressColor;
    private int seekBarImage;

    private TopMenuTheme topMenuTheme;
    private BottomMenuTheme bottomMenuTheme;
    private SecondMenuTheme secondMenuTheme;
    private MoreOperationTheme moreOperationTheme;
    /**
     * Declared before themeSelectArray, but the constructor takes the array first and the icon
     * second.
     */
    private int themeSelectIcon;
    /**
     * Unlike EditNovelTheme, which keeps these in its MenuTheme group, the selection array and
     * icon live on the outer object; the array is held and returned by reference.
     */
    private SparseArray<Integer> themeSelectArray;
    private int eyesViewColor;
    private PayTheme payTheme;
    /**
     * A page-level float kept separate from PayTheme's own ivAlpha; the two are set independently
     * and may differ.
     */
    private float ivAlpha;
    private BatteryTheme batteryTheme;
    private AutoPlayTheme autoPlayTheme;
    /**
     * bg is the last of the 21 constructor arguments while contentBg is the third; both are plain
     * ints, so the compiler cannot catch them being swapped.
     */
    private int bg;

    /**
     * Copies all 21 arguments into fields with no validation. Any group may be null, and nothing
     * here notices until a caller dereferences it.
     */
    public ReadTheme(int themeType, int menuBgColor, int contentBg, int contentFontColor, int titleFontColor, int statusBarFontColor, int lineColor, int seekBarProgressColor, int seekBarImage, TopMenuTheme topMenuTheme, BottomMenuTheme bottomMenuTheme, SecondMenuTheme secondMenuTheme, MoreOperationTheme moreOperationTheme, SparseArray<Integer> themeSelectArray, int themeSelectIcon, int eyesViewColor, PayTheme payTheme, float ivAlpha, BatteryTheme batteryTheme, AutoPlayTheme autoPlayTheme, int bg) {
        this.themeType = themeType;
        this.menuBgColor = menuBgColor;
        this.contentBg = contentBg;
        this.contentFontColor = contentFontColor;
        this.titleFontColor = titleFontColor;
        this.statusBarFontColor = statusBarFontColor;
        this.lineColor = lineColor;
        this.seekBarProgressColor = seekBarProgressColor;
        this.seekBarImage = seekBarImage;
        this.topMenuTheme = topMenuTheme;
        this.bottomMenuTheme = bottomMenuTheme;
        this.secondMenuTheme = secondMenuTheme;
        this.moreOperationTheme = moreOperationTheme;
        this.themeSelectArray = themeSelectArray;
        this.themeSelectIcon = themeSelectIcon;
        this.eyesViewColor = eyesViewColor;
        this.payTheme = payTheme;
        this.ivAlpha = ivAlpha;
        this.batteryTheme = batteryTheme;
        this.autoPlayTheme = autoPlayTheme;
        this.bg = bg;
    }


    /**
     * This is the only mutator. It changes the type code but no color or image, so every other
     * getter keeps returning the constructed values.
     */
    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public AutoPlayTheme getAutoPlayTheme() {
        return autoPlayTheme;
    }

    public BatteryTheme getBatteryTheme() {
        return batteryTheme;
    }

    public int getEyesViewColor() {
        return eyesViewColor;
    }

    public int getThemeSelectIcon() {
        return themeSelectIcon;
    }

    /**
     * Returns the stored SparseArray itself, so edits made through the result change this theme
     * and any other holder of the same array.
     */
    public SparseArray<Integer> getThemeSelectArray() {
        return themeSelectArray;
    }

    public int getThemeType() {
        return themeType;
    }

    public int getMenuBgColor() {
        return menuBgColor;
    }

    public int getBg() {
        return bg;
    }

    public int getContentBg() {
        return contentBg;
    }

    public int getContentFontColor() {
        return contentFontColor;
    }

    public int getTitleFontColor() {
        return titleFontColor;
    }

    public int getStatusBarFontColor() {
        return statusBarFontColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getIvAlpha() {
        return ivAlpha;
    }

    public int getSeekBarProgressColor() {
        return seekBarProgressColor;
    }

    public int getSeekBarImage() {
        return seekBarImage;
    }

    public TopMenuTheme getTopMenuTheme() {
        return topMenuTheme;
    }

    public BottomMenuTheme getBottomMenuTheme() {
        return bottomMenuTheme;
    }

    public SecondMenuTheme getSecondMenuTheme() {
        return secondMenuTheme;
    }

    public MoreOperationTheme getMoreOperationTheme() {
        return moreOperationTheme;
    }

    public PayTheme getPayTheme() {
        return payTheme;
    }

    /**
     * Four image values for the top menu; the constructor takes them in field order.
     */
    public static class TopMenuTheme {
        /**
         * 顶部菜单
         */
        private int backImage;
        private int dowmloadImage;
        private int giftImage;
        private int moreOperationImage;

        public TopMenuTheme(int backImage, int dowmloadImage, int giftImage, int moreOperationImage) {
            this.backImage = backImage;
            this.dowmloadImage = dowmloadImage;
            this.giftImage = giftImage;
            this.moreOperationImage = moreOperationImage;
        }

        public int getBackImage() {
            return backImage;
        }

        public int getDowmloadImage() {
            return dowmloadImage;
        }

        public int getGiftImage() {
            return giftImage;
        }

        public int getMoreOperationImage() {
            return moreOperationImage;
        }
    }

    /**
     * Nine bottom-menu values in constructor order: six images, the label font color, and the
     * background and font color of the comment red dot.
     */
    public static class BottomMenuTheme {
        /**
         * 底部菜单
         */
        private int preImage;
        private int nextImage;
        private int catalogImage;
        private int nightImage;
        private int setImage;
        private int commentImage;
        private int fontColor;
        private int commentRedDotBg;
        private int commentRedDotFontColor;

        public BottomMenuTheme(int preImage, int nextImage, int catalogImage, int nightImage, int setImage, int commentImage, int fontColor, int commentRedDotBg, int commentRedDotFontColor) {
            this.preImage = preImage;
            this.nextImage = nextImage;
            this.catalogImage = catalogImage;
            this.nightImage = nightImage;
            this.setImage = setImage;
            this.commentImage = commentImage;
            this.fontColor = fontColor;
            this.commentRedDotBg = commentRedDotBg;
            this.commentRedDotFontColor = commentRedDotFontColor;
        }

        public int getCommentRedDotBg() {
            return commentRedDotBg;
        }

        public int getCommentRedDotFontColor() {
            return commentRedDotFontColor;
        }

        public int getPreImage() {
            return preImage;
        }

        public int getNextImage() {
            return nextImage;
        }

        public int getCatalogImage() {
            return catalogImage;
        }

        public int getNightImage() {
            return nightImage;
        }

        public int getSetImage() {
            return setImage;
        }

        public int getCommentImage() {
            return commentImage;
        }

        public int getFontColor() {
            return fontColor;
        }
    }

    public static class MoreOperationTheme {
        /**
         * 分享弹窗颜色
         */
        private int bgImage;
        private int havImageUnSelect;
        private int havImageSelect;
        private int shareImage;
        private int reportImage;
        private int novelInfo;
        private int fontColor;

        /**
         * The parameters take havImageSelect before havImageUnSelect, the reverse of the field
         * order. The assignments map each by name, so positional callers must pass the select
         * image first.
         */
        public MoreOperationTheme(int bgImage, int havImageSelect, int havImageUnSelect, int shareImage, int reportImage, int novelInfo, int fontColor) {
            this.bgImage = bgImage;
            this.havImageUnSelect = havImageUnSelect;
            this.havImageSelect = havImageSelect;
            this.shareImage = shareImage;
            this.reportImage = reportImage;
            this.novelInfo = novelInfo;
            this.fontColor = fontColor;
        }

        public int getBgImage() {
            return bgImage;
        }

        public int getHavImageUnSelect() {
            return havImageUnSelect;
        }

        public int getShareImage() {
            return shareImage;
        }

        public int getReportImage() {
            return reportImage;
        }

        public int getNovelInfo() {
            return novelInfo;
        }

        public int getFontColor() {
            return fontColor;
        }

        public int getHavImageSelect() {
            return havImageSelect;
        }
    }

    /**
     * Thirteen values in the same order as the fields: eight images, a font color, the theme list
     * alpha, and the three sysLight colors.
     */
    public static class SecondMenuTheme {
        /**
         * 设置弹窗相关
         */
        private int lowLightImage;
        private int highLightImage;
        private int addFontSizeImage;
        private int subFontSizeImage;
        private int changePageImage;
        private int protectEyesImage;
        private int autoReadImage;
        private int moreReadSetImage;
        private int fontColor;
        /**
         * Passed through unchanged; no range is enforced for this float.
         */
        private float themeListAlpha;
        private int sysLightFCSelect;
        private int sysLightFCUnSelect;
        private int sysLightBg;

        public SecondMenuTheme(int lowLightImage, int highLightImage, int addFontSizeImage, int subFontSizeImage, int changePageImage, int protectEyesImage, int autoReadImage, int moreReadSetImage, int fontColor, float themeListAlpha, int sysLightFCSelect, int sysLightFCUnSelect, int sysLightBg) {
            this.lowLightImage = lowLightImage;
            this.highLightImage = highLightImage;
            this.addFontSizeImage = addFontSizeImage;
            this.subFontSizeImage = subFontSizeImage;
            this.changePageImage = changePageImage;
            this.protectEyesImage = protectEyesImage;
            this.autoReadImage = autoReadImage;
            this.moreReadSetImage = moreReadSetImage;
            this.fontColor = fontColor;
            this.themeListAlpha = themeListAlpha;
            this.sysLightFCSelect = sysLightFCSelect;
            this.sysLightFCUnSelect = sysLightFCUnSelect;
            this.sysLightBg = sysLightBg;
        }

        public int getSysLightFCSelect() {
            return sysLightFCSelect;
        }

        public int getSysLightFCUnSelect() {
            return sysLightFCUnSelect;
        }

        public int getSysLightBg() {
            return sysLightBg;
        }

        public float getThemeListAlpha() {
            return themeListAlpha;
        }

        public int getLowLightImage() {
            return lowLightImage;
        }

        public int getHighLightImage() {
            return highLightImage;
        }

        public int getAddFontSizeImage() {
            return addFontSizeImage;
        }

        public int getSubFontSizeImage() {
            return subFontSizeImage;
        }

        public int getChangePageImage() {
            return changePageImage;
        }

        public int getProtectEyesImage() {
            return protectEyesImage;
        }

        public int getAutoReadImage() {
            return autoReadImage;
        }

        public int getMoreReadSetImage() {
            return moreReadSetImage;
        }

        public int getFontColor() {
            return fontColor;
        }
    }

    /**
     * Nine payment-area values: two auto-pay image states, two button color pairs, a description
     * color, the deleteLine font color, and this group's own ivAlpha.
     */
    public static class PayTheme {
        private int tvDescColor;
        private int ivAutoPayNone;
        private int ivAutoPaySelect;
        private int btnBg;
        private int btnFontColor;
        private int deleteLineFontColor;
        private float ivAlpha;
        private int btn2Bg;
        private int btn2FontColor;

        public PayTheme(int tvDescColor, int ivAutoPayNone, int ivAutoPaySelect, int btnBg, int btnFontColor, int deleteLineFontColor, float ivAlpha, int btn2Bg, int btn2FontColor) {
            this.tvDescColor = tvDescColor;
            this.ivAutoPayNone = ivAutoPayNone;
            this.ivAutoPaySelect = ivAutoPaySelect;
            this.btnBg = btnBg;
            this.btnFontColor = btnFontColor;
            this.deleteLineFontColor = deleteLineFontColor;
            this.ivAlpha = ivAlpha;
            this.btn2Bg = btn2Bg;
            this.btn2FontColor = btn2FontColor;
        }

        public int getBtn2Bg() {
            return btn2Bg;
        }

        public int getBtn2FontColor() {
            return btn2FontColor;
        }

        public float getIvAlpha() {
            return ivAlpha;
        }

        public int getDeleteLineFontColor() {
            return deleteLineFontColor;
        }

        public int getTvDescColor() {
            return tvDescColor;
        }

        public int getIvAutoPayNone() {
            return ivAutoPayNone;
        }

        public int getIvAutoPaySelect() {
            return ivAutoPaySelect;
        }

        public int getBtnBg() {
            return btnBg;
        }

        public int getBtnFontColor() {
            return btnFontColor;
        }
    }

    /**
     * Seven battery values, six numbered plus batteryAdd, taken in field order; the class only
     * stores them, and choosing among them happens outside it.
     */
    public static class BatteryTheme {
        private int batteryOne;
        private int batteryTwo;
        private int batteryThree;
        private int batteryFour;
        private int batteryFive;
        private int batterySix;
        private int batteryAdd;

        public BatteryTheme(int batteryOne, int batteryTwo, int batteryThree, int batteryFour, int batteryFive, int batterySix, int batteryAdd) {
            this.batteryOne = batteryOne;
            this.batteryTwo = batteryTwo;
            this.batteryThree = batteryThree;
            this.batteryFour = batteryFour;
            this.batteryFive = batteryFive;
            this.batterySix = batterySix;
            this.batteryAdd = batteryAdd;
        }

        public int getBatteryOne() {
            return batteryOne;
        }

        public int getBatteryTwo() {
            return batteryTwo;
        }

        public int getBatteryThree() {
            return batteryThree;
        }

        public int getBatteryFour() {
            return batteryFour;
        }

        public int getBatteryFive() {
            return batteryFive;
        }

        public int getBatterySix() {
            return batterySix;
        }

        public int getBatteryAdd() {
            return batteryAdd;
        }
    }

    /**
     * Five colors stored in constructor order; nomalFontColor is kept apart from the separate
     * select and unSelect colors and the title and progress-background colors.
     */
    public static class AutoPlayTheme {
        private int titleFontColor;
        private int selectFontColor;
        private int unSelectFontColor;
        private int nomalFontColor;
        private int topProgressBgColor;

        public AutoPlayTheme(int titleFontColor, int selectFontColor, int unSelectFontColor, int nomalFontColor, int topProgressBgColor) {
            this.titleFontColor = titleFontColor;
            this.selectFontColor = selectFontColor;
            this.unSelectFontColor = unSelectFontColor;
            this.nomalFontColor = nomalFontColor;
            this.topProgressBgColor = topProgressBgColor;
        }

        public int getNomalFontColor() {
            return nomalFontColor;
        }

        public int getSelectFontColor() {
            return selectFontColor;
        }

        public int getTitleFontColor() {
            return titleFontColor;
        }

        public int getTopProgressBgColor() {
            return topProgressBgColor;
        }

        public int getUnSelectFontColor() {
            return unSelectFontColor;
        }
    }
}

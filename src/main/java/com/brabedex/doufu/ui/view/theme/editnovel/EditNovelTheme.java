/*
 * Holds one theme's colors, images and alpha values: page-level ints on the outer object and four
 * nested groups for the top bar, the bottom bar, the settings menu and the punctuation area.
 * Values enter only through constructors and are read back through getters. After construction,
 * setters can replace only themeType and the punctuation group. Nothing is computed or validated,
 * so a caller reading a group must cope with whatever was passed in, including null.
 */
package com.brabedex.doufu.ui.view.theme.editnovel;

import android.util.SparseArray;

import com.brabedex.doufu.ui.view.theme.ThemeType;

public class EditNovelTheme {
    /**
     * 主题标颜色样
     */
    private int themeType = ThemeType.TYPE_DAY;
    /**
     * 正文背景色
     */
    private int contentBg;

    /**
     * 内容字体色
     */
    private int contentFontColor;

    private int lineColor;

    /**
     * 提示文字颜色
     */
    private int hintColor;

    /**
     * seekbar颜色
     */
    private int seekBarProgressColor;
    private int seekBarImage;

    private TopBarTheme topBarTheme;
    private BottomBarTheme bottomBarTheme;
    private MenuTheme menuTheme;
    private PunctuationTheme punctuationTheme;


    /**
     * hintColor is the fifth of eleven arguments even though it is assigned near the end. All
     * arguments are stored as passed, and the group objects are kept by reference, not copied, so
     * one group object can be shared between themes.
     */
    public EditNovelTheme(int themeType, int contentBg, int contentFontColor, int lineColor, int hintColor, int seekBarProgressColor, int seekBarImage, TopBarTheme topBarTheme, BottomBarTheme bottomBarTheme, MenuTheme menuTheme, PunctuationTheme punctuationTheme) {
        this.themeType = themeType;
        this.contentBg = contentBg;
        this.contentFontColor = contentFontColor;
        this.lineColor = lineColor;
        this.seekBarProgressColor = seekBarProgressColor;
        this.seekBarImage = seekBarImage;
        this.topBarTheme = topBarTheme;
        this.bottomBarTheme = bottomBarTheme;
        this.menuTheme = menuTheme;
        this.hintColor = hintColor;
        this.punctuationTheme = punctuationTheme;
    }

    public PunctuationTheme getPunctuationTheme() {
        return punctuationTheme;
    }

    /**
     * Swaps the punctuation group after construction; a caller still holding the group returned
     * earlier by getPunctuationTheme keeps the old object.
     */
    public void setPunctuationTheme(PunctuationTheme punctuationTheme) {
        this.punctuationTheme = punctuationTheme;
    }

    public int getHintColor() {
        return hintColor;
    }

    /**
     * Changes only the type code; every color and image keeps its constructed value, so the code
     * and the values can disagree afterwards.
     */
    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }


    public int getThemeType() {
        return themeType;
    }


    public int getContentBg() {
        return contentBg;
    }

    public int getContentFontColor() {
        return contentFontColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public BottomBarTheme getBottomBarTheme() {
        return bottomBarTheme;
    }

    public MenuTheme getMenuTheme() {
        return menuTheme;
    }


    public int getSeekBarProgressColor() {
        return seekBarProgressColor;
    }

    public int getSeekBarImage() {
        return seekBarImage;
    }

    public TopBarTheme getTopBarTheme() {
        return topBarTheme;
    }


    /**
     * Thirteen top-bar values: ten images, two font colors and a background color.
     */
    public static class TopBarTheme {
        /**
         * 顶部bar相关
         */
        private int bgColor;
        private int backImage;
        private int undoImage;
        private int redoImage;
        private int undoSelectImage;
        private int redoSelectImage;
        private int clockImage;
        private int saveImage;
        private int fontGrayColor;
        private int fontRedColor;
        private int verticalLineImage;
        private int formatImage;
        private int sensitiveImage;

        /**
         * The parameter order differs from the field order: undoSelectImage follows undoImage, and
         * redoSelectImage follows redoImage. Every argument is an int, so the compiler cannot
         * catch a swap and positional calls must follow this list exactly.
         */
        public TopBarTheme(int bgColor, int backImage, int undoImage, int undoSelectImage, int redoImage, int redoSelectImage, int clockImage, int saveImage, int fontGrayColor, int fontRedColor, int verticalLineImage, int formatImage, int sensitiveImage) {
            this.bgColor = bgColor;
            this.backImage = backImage;
            this.undoImage = undoImage;
            this.redoImage = redoImage;
            this.undoSelectImage = undoSelectImage;
            this.redoSelectImage = redoSelectImage;
            this.saveImage = saveImage;
            this.clockImage = clockImage;
            this.fontGrayColor = fontGrayColor;
            this.fontRedColor = fontRedColor;
            this.verticalLineImage = verticalLineImage;
            this.formatImage = formatImage;
            this.sensitiveImage = sensitiveImage;
        }

        public int getVerticalLineImage() {
            return verticalLineImage;
        }

        public int getFormatImage() {
            return formatImage;
        }

        public int getBgColor() {
            return bgColor;
        }

        public int getUndoImage() {
            return undoImage;
        }

        public int getUndoSelectImage() {
            return undoSelectImage;
        }

        public int getRedoImage() {
            return redoImage;
        }

        public int getRedoSelectImage() {
            return redoSelectImage;
        }

        public int getClockImage() {
            return clockImage;
        }


        public int getSaveImage() {
            return saveImage;
        }


        public int getFontGrayColor() {
            return fontGrayColor;
        }

        public int getFontRedColor() {
            return fontRedColor;
        }

        public int getBackImage() {
            return backImage;
        }

        public int getSensitiveImage() {
            return sensitiveImage;
        }
    }

    /**
     * Seven bottom-bar values: four images, a font color, a background color and a float alpha.
     */
    public static class BottomBarTheme {
        /**
         * 底部bar相关
         */
        private int nightImage;
        private int setImage;
        private int authorSayImage;
        private int historyImage;
        private int fontGrayColor;
        private int bgColor;
        private float alpha;

        /**
         * authorSayImage is declared second but passed last, after alpha; alpha is stored as
         * given, with no clamping to any range.
         */
        public BottomBarTheme(int nightImage, int setImage, int historyImage, int fontGrayColor, int bgColor, float alpha, int authorSayImage) {
            this.nightImage = nightImage;
            this.setImage = setImage;
            this.authorSayImage = authorSayImage;
            this.historyImage = historyImage;
            this.fontGrayColor = fontGrayColor;
            this.bgColor = bgColor;
            this.alpha = alpha;
        }

        public int getNightImage() {
            return nightImage;
        }

        public int getSetImage() {
            return setImage;
        }

        public int getAuthorSayImage() {
            return authorSayImage;
        }

        public int getHistoryImage() {
            return historyImage;
        }

        public int getFontGrayColor() {
            return fontGrayColor;
        }

        public int getBgColor() {
            return bgColor;
        }

        public float getAlpha() {
            return alpha;
        }
    }

    /**
     * Settings-menu values, including the theme selection array and icon that ReadTheme keeps on
     * its outer object instead of in a group.
     */
    public static class MenuTheme {
        /**
         * 设置弹窗相关
         */
        private int bgColor;
        private int lowLightImage;
        private int highLightImage;
        private int addFontSizeImage;
        private int subFontSizeImage;
        private float themeListAlpha;
        /**
         * Held by reference: the getter returns this same SparseArray, so edits made through any
         * holder show up for every theme sharing that array.
         */
        private SparseArray<Integer> themeSelectArray;
        private int themeSelectIcon;
        private int sysLightFCSelect;
        private int sysLightFCUnSelect;
        private int sysLightBg;

        /**
         * themeSelectArray and themeSelectIcon come before themeListAlpha in the parameters, while
         * the fields declare the alpha first.
         */
        public MenuTheme(int bgColor, int lowLightImage, int highLightImage, int addFontSizeImage, int subFontSizeImage, SparseArray<Integer> themeSelectArray, int themeSelectIcon, float themeListAlpha, int sysLightFCSelect, int sysLightFCUnSelect, int sysLightBg) {
            this.bgColor = bgColor;
            this.lowLightImage = lowLightImage;
            this.highLightImage = highLightImage;
            this.addFontSizeImage = addFontSizeImage;
            this.subFontSizeImage = subFontSizeImage;
            this.themeListAlpha = themeListAlpha;
            this.sysLightFCSelect = sysLightFCSelect;
            this.sysLightFCUnSelect = sysLightFCUnSelect;
            this.sysLightBg = sysLightBg;
            this.themeSelectArray = themeSelectArray;
            this.themeSelectIcon = themeSelectIcon;
        }

        public int getThemeSelectIcon() {
            return themeSelectIcon;
        }

        public int getBgColor() {
            return bgColor;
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

        /**
         * Returns the stored array itself, not a copy.
         */
        public SparseArray<Integer> getThemeSelectArray() {
            return themeSelectArray;
        }
    }

    /**
     * Three values for the punctuation area; this is the only group EditNovelTheme lets a caller
     * replace after construction.
     */
    public static class PunctuationTheme {
        /**
         * 标点相关
         */
        private int bgColor;
        private int lineColor;
        private int keyboardImage;

        public PunctuationTheme(int bgColor, int lineColor, int keyboardImage) {
            this.bgColor = bgColor;
            this.lineColor = lineColor;
            this.keyboardImage = keyboardImage;
        }

        public int getBgColor() {
            return bgColor;
        }

        public int getLineColor() {
            return lineColor;
        }

        public int getKeyboardImage() {
            return keyboardImage;
        }
    }
}

/*
 * Holds int codes for home-page card model types, for comparison against a card's model value. The
 * values have gaps, so they do not form a dense range and cannot be used directly as indexes.
 */
package com.brabedex.doufu.ui.view.topicview;

public class NovelTopicType {
    public static final int TFHomeNovelModelTypeBanner = 1;
    public static final int TFHomeNovelModelTypeSale = 10;
    public static final int TFHomeNovelModelTypeNovelSingle = 11;
    public static final int TFHomeNovelModelTypeNovelRank = 12;
    public static final int TFHomeNovelModelTypeNovelLastest = 13;
    public static final int TFHomeNovelModeTypeBookList = 15;
    public static final int TFHomeNovelModeTypeImage = 16;
    public static final int TFHomeNovelModeTypeLimitTime = 17;
    public static final int TFHomeNovelModeTypeCategorty = 18;
    public static final int TFHomeNovelModeTypeTwoLine = 19;
    public static final int TFHomeNovelModeTypeCategortyPlus = 21;
    public static final int TFHomeNovelModeTypeDSRecommend = 22;
    public static final int TFHomeNovelModeTypeHSRecommend = 23;
    public static final int TFHomeNovelModeTypeTopRank = 24;
    public static final int TFHomeNovelModeTypeComic = 25;
    //标签卡片
    public static final int TFHomeNovelModelTypeTag = 8;
}

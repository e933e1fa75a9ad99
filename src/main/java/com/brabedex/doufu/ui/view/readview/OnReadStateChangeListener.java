package com.brabedex.doufu.ui.view.readview;

/**
 * Events of the page-turning reader (chapters are numbered from 1).
 */
public interface OnReadStateChangeListener {

    void onChapterChanged(int chapter);

    /**
     * @param page      page number in the chapter, from 1
     * @param pageIndex character position in the chapter text where the page begins
     */
    void onPageChanged(int chapter, int page, int pageIndex);

    void onLoadChapterFailure(int chapter);

    void onCenterClick();

    void onFlip();

    void onTheEnd();

    void onPageNum(int pageNum);
}

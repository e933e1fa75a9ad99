/*
 * Builds every page of a section pager as a fragment, up front: one section page per menu entry,
 * numbered from 1 together with the total. A single end-of-reading page follows when there is at
 * least one entry. getItem indexes the page list directly, and refush pushes offline JSON into the
 * section pages by the same index.
 */
package com.brabedex.doufu.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brabedex.doufu.ui.fragment.NovelChildFragments.SectionDetailsFragment;
import com.brabedex.doufu.ui.fragment.NovelReadEndFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NovelSectionDetailsAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    /**
     * menuArray is read by key with get(i) for i from 0 to size - 1, so entries are expected under
     * keys 0, 1, 2 and so on; a missing key yields null. Example: 3 entries give pages 1 of 3, 2
     * of 3 and 3 of 3, plus the end page at index 3, for a count of 4.
     */
    public NovelSectionDetailsAdapter(FragmentManager fm, SparseArray<String> menuArray, String novelId) {
        super(fm);

        if (menuArray != null) {
            fragments = new ArrayList<>();
            for (int i = 0; i < menuArray.size(); i++) {
                fragments.add(SectionDetailsFragment.newInstance(menuArray.get(i), novelId, null, i + 1, menuArray.size()));
            }
            if (menuArray.size() > 0) {
                fragments.add(NovelReadEndFragment.Companion.newInstance(novelId));
            }
        }
    }

    /**
     * Same as above, but homeId is also passed to each page. If creating a page throws, the pages
     * made so far are kept and the end page is still appended.
     */
    public NovelSectionDetailsAdapter(FragmentManager fm, SparseArray<String> menuArray, String homeId, String novelId) {
        super(fm);

        if (menuArray != null) {
            fragments = new ArrayList<>();
            try {
                for (int i = 0; i < menuArray.size(); i++) {
                    fragments.add(SectionDetailsFragment.newInstance(menuArray.get(i), novelId, homeId, i + 1, menuArray.size()));
                }
            } catch (Exception e) {
            }
            if (menuArray.size() > 0) {
                fragments.add(NovelReadEndFragment.Companion.newInstance(novelId));
            }
        }
    }


    /**
     * 更新离线的数据
     */
    public void refush(SparseArray<String> menuArray, JSONArray jsonArray, String novelId) {
        // Index i selects both the page and the JSON object, so the JSON array must follow menu
        // order. The end page is skipped by the type check, and a failure on one entry is printed
        // without stopping the rest.
        for (int i = 0; i < menuArray.size(); i++) {
            Fragment sectionDetailsFragment = fragments.get(i);
            if(sectionDetailsFragment instanceof SectionDetailsFragment) {
                SectionDetailsFragment f = (SectionDetailsFragment) sectionDetailsFragment;
                if (f != null) {
                    String json = "";
                    try {
                        json = jsonArray.getJSONObject(i).toString();
                        f.updateOffLine(json, novelId);
                    } catch (Exception e) {
                        System.out.println("\u79bb\u7ebf\u66f4\u65b0\uff1aerror==>" + e.getMessage());
                    }
                }
            }
        }

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        // A null menu at construction leaves the page list unset, so the pager shows no pages.
        return fragments == null ? 0 : fragments.size();
    }

}

/*
 * Presents a full-screen popup grid of sort options held by a NovelSortUpBean and reports the
 * picked option to a ComplexSelSort callback. The constructor builds the views, but the grid gets
 * an adapter only when setNovelSortUpBean runs initDate, which also picks a default selection.
 * Tapping an item writes it into the same bean, passes that bean to the callback and closes the
 * popup; tapping the outer layout just closes it.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.NovelSortBean;
import com.brabedex.doufu.bean.NovelSortUpBean;
import com.brabedex.doufu.ui.adapter.NovelSortAdapter;

import java.util.List;

public class ComplexSortPopWindow extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener{
	private NoScrollGridView noScrollGridView;
	private View outLayout;
	private NovelSortAdapter sortAdapter;
	private Context mContext;
	private NovelSortUpBean novelSortUpBean;
	private ComplexSelSort complexSelSort;

	/**
	 * Receives the shared bean after its selected sort has been updated, not just the tapped item.
	 */
	public interface  ComplexSelSort{
		public void selSortListener(NovelSortUpBean novelSortUpBean);
	}

	public void setComplexSelSort( ComplexSelSort complexSelSort) {
		this.complexSelSort = complexSelSort;
	}

	public ComplexSortPopWindow(Context mContext, NovelSortUpBean novelSortUpBean) {
		super(mContext);
		this.mContext = mContext ;
		this.novelSortUpBean = novelSortUpBean;
		initView();
	}

	private void initView(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View view = inflater.inflate(R.layout.sort_complex_pop_layout, null);
		noScrollGridView = (NoScrollGridView)view.findViewById(R.id.sort_complex_gdView);
		noScrollGridView.setOnItemClickListener(this);

		outLayout = view.findViewById(R.id.sort_complex_out_layout);

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(false);
		this.setAnimationStyle(R.style.AnimBottom);
		// Translucent dark backdrop that covers the whole screen, since width and height fill the
		// parent.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
		outLayout.setOnClickListener(this);
	}

	public void setNovelSortUpBean(NovelSortUpBean novelSortUpBean) {
		this.novelSortUpBean = novelSortUpBean;
		initDate();
	}

	private void initDate(){
		List<NovelSortBean> sortBeans = null;
		if (novelSortUpBean != null) {
			sortBeans = novelSortUpBean.getList();
		}
		sortAdapter = new NovelSortAdapter(mContext, sortBeans);
		NovelSortBean sortBean = null;
		if (novelSortUpBean != null) {
			sortBean = novelSortUpBean.getSelNovelSortBean();
		}
		// With no stored selection, the first option becomes the default and is written back to
		// the bean, so the adapter highlights it and later readers of the bean see it; a null or
		// empty list leaves nothing selected.
		if (sortBean == null && sortBeans != null && sortBeans.size() > 0) {
			sortBean = sortBeans.get(0);
			if (novelSortUpBean != null) {
				novelSortUpBean.setSelNovelSortBean(sortBean);
			}
		}
		sortAdapter.setSelNovelSortBean(sortBean);
		noScrollGridView.setAdapter(sortAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// sortAdapter is created in initDate, so item clicks rely on setNovelSortUpBean having run
		// first.
		NovelSortBean selSortBean = sortAdapter.getItem(position);
		if (novelSortUpBean != null) {
			novelSortUpBean.setSelNovelSortBean(selSortBean);
		}
		if (complexSelSort != null) {
			complexSelSort.selSortListener(novelSortUpBean);
		}
		dismiss();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}


}

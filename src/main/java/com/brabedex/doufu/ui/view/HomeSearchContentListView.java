/*
 * A pull-to-refresh list of search results. Tapping a row opens a novel when its topic type is 18
 * and otherwise passes the bean to DiaobaoUtil.contentClick. Like the home novel list, it sums the
 * pointer's travel on each axis since touch-down and declines to intercept once horizontal travel
 * exceeds vertical, so children keep sideways drags.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.ui.adapter.TTSearchContentAdapter;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.StartActivityUtil;

public class HomeSearchContentListView extends PullToRefreshListView {
	/**
	 * Total absolute x and y travel since ACTION_DOWN, plus the last pointer position used for the
	 * next step.
	 */
	private float xDistance, yDistance, xLast, yLast;
	private TTSearchContentAdapter mAdapter;
	private Context mContext;


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	}	

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public HomeSearchContentListView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		init(context);
	}

	public HomeSearchContentListView(Context context) {
		super(context);
		init(context);
	}

	public HomeSearchContentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	} 

	/**
	 * The context is kept for contentClick. List positions are shifted down by one to index the
	 * adapter's beans, and any exception in handling a tap is caught and printed.
	 */
	private void init(Context context) {
		this.mContext = context;
		this.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) { 

				try {
					HomeTopBean bean = mAdapter.getBean(position-1);
					if(bean!=null){
						if (DiaobaoUtil.String2Int(bean.getTopic_type())==18) {
							StartActivityUtil.novelOnclick(getContext(), bean.getId());
						}else{
							// Every non-novel topic type is routed here with the tapped bean.
							DiaobaoUtil.contentClick(mContext, bean);
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * This typed overload must be used so mAdapter is set for the click handler's getBean calls.
	 */
	public void setAdapter(TTSearchContentAdapter adapter){
		mAdapter = adapter;
		super.setAdapter(adapter);
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            xDistance = yDistance = 0f;
	            xLast = ev.getX();
	            yLast = ev.getY();
	            break;
	        case MotionEvent.ACTION_MOVE:
	            final float curX = ev.getX();
	            final float curY = ev.getY();

	            xDistance += Math.abs(curX - xLast);
	            yDistance += Math.abs(curY - yLast);
	            xLast = curX;
	            yLast = curY;

	            // A tie, or vertical travel ahead, leaves the decision to the base class. For
	            // example, 12 px across against 30 px down lets the list intercept and scroll.
	            if (xDistance > yDistance) {
	                return false;
	            }
	    }

	    return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    switch (event.getAction()) {

	        case MotionEvent.ACTION_DOWN:
	            break;

	        case MotionEvent.ACTION_MOVE:

	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	            break;

	    }
	    // All actions pass straight to the base class.
	    return super.onTouchEvent(event);
	}
}

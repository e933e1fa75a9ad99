/*
 * A pull-to-refresh list for home novel items that opens a novel when a row with topic type 18 is
 * tapped. It stops intercepting drags that have so far been more horizontal than vertical, so
 * child rows keep sideways gestures. As a MessageHandler it takes a HomeTopBean and updates the
 * comment count text in the currently laid-out row whose tagged bean has the same id.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.listener.MessageHandler;
import com.brabedex.doufu.ui.adapter.TTHomeNovelAdapter;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.StartActivityUtil;

public class HomeNovelListView extends PullToRefreshListView implements MessageHandler {
    /**
     * Total absolute x and y travel since the last ACTION_DOWN, plus the previous pointer position
     * used to add each step.
     */
    private float xDistance, yDistance, xLast, yLast;
    private TTHomeNovelAdapter mAdapter;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public HomeNovelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeNovelListView(Context context) {
        super(context);
        init(context);
    }

    public HomeNovelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Tapped list positions are shifted down by one to index the adapter's beans. Only topic type
     * 18 opens a novel. Any exception, such as a null mAdapter before setAdapter, is caught and
     * printed.
     */
    private void init(Context context) {
        this.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                try {
                    HomeTopBean bean = mAdapter.getBean(position - 1);
                    if (bean != null) {
                        if (DiaobaoUtil.String2Int(bean.getTopic_type()) == 18) {
                            StartActivityUtil.novelOnclick(getContext(), bean.getId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This overload must be used so mAdapter is set. The click handler reads beans through it.
     */
    public void setAdapter(TTHomeNovelAdapter adapter){
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The sums are travel, not displacement. Moves of (10, 3) then (8, 2) give x 18 against y
        // 5, so the method returns false and the child keeps the gesture. Otherwise the base class
        // decides. ACTION_MOVE needs no break because it is the last case.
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

                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action falls through to the base handling unchanged.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;

        }
        return super.onTouchEvent(event);
    }

	/**
	 * Rows must carry this as their tag for handleMessage. A row with any other tag throws
	 * ClassCastException, which ends that whole update through the outer catch.
	 */
	public class ContentViewHolder{
		 public TextView commentCount;
		 public HomeTopBean homeBean;
		 
		 public ContentViewHolder(){
		 }
	}

	/**
	 * Ignores null and anything that is not a HomeTopBean. It scans only the child views currently
	 * attached, so an item scrolled off screen is not updated. It stops at the first row whose
	 * bean id matches.
	 */
	@Override
	public void handleMessage(Object msg) {
		try {
			if (msg==null) {
				return;
			}
			HomeTopBean bean = null;
			if (msg instanceof HomeTopBean) {
				bean = ((HomeTopBean) msg);
			}else {
				return;
			}
			for (int i = 0; i < this.getChildCount(); i++) {
				ContentViewHolder holder = (ContentViewHolder) this.getChildAt(i).getTag();			
				
				HomeTopBean homeBean = null;
				if (holder!=null) {
					homeBean = holder.homeBean;
				}else {
					continue;
				}
				if (homeBean==null) {
					continue;
				}
				if (homeBean.getId()==null) {
					continue;
				}
				if (homeBean.getId().equals(bean.getId())) {
					int objectType = DiaobaoUtil.String2Int(homeBean.getObject_type());
					int topicType = DiaobaoUtil.String2Int(homeBean.getTopic_type());
					// For object type 5 with topic type 16 or 17, the count comes from
					// article_num. Every other matching row takes comment_times from actionMsg.
					// Either number is shown with the comment label appended.
					if (objectType == 5 &&
							(topicType == 16 ||
									topicType == 17)) {
						homeBean.setArticle_num(bean.getArticle_num());
						holder.commentCount.setText(DiaobaoUtil.String2Int(homeBean.getArticle_num())+ "评论");
						break;
					}
					homeBean.getActionMsg().setComment_times(bean.getActionMsg().getComment_times());
					holder.commentCount.setText(DiaobaoUtil.String2Int(homeBean.getActionMsg().getComment_times())+ "评论");
					break;
				}
			}
					
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
}

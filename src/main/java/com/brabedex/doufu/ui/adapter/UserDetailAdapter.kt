/*
 * Builds a user profile screen as a list of mixed sections, where each ListItem's type field
 * selects both the section view to create and the setter that fills it. getItemViewType and
 * onBindViewHolder read the same type field, so the view made for a position is the one the bind
 * cast expects. The constructor values uid and readRecordStatus are passed on to the section
 * views. Types 12 to 15 reuse the view classes of types 8 to 11 but call setContentNullData
 * instead of setData, to show an empty state for those sections.
 */
package com.brabedex.doufu.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.ui.view.userdetail.UserDetailActivityView
import com.brabedex.doufu.ui.view.userdetail.UserDetailFansRankView
import com.brabedex.doufu.ui.view.userdetail.UserDetailFansSumView
import com.brabedex.doufu.ui.view.userdetail.UserDetailJournalView
import com.brabedex.doufu.ui.view.userdetail.UserDetailLatestNovelView
import com.brabedex.doufu.ui.view.userdetail.UserDetailLatestReadView
import com.brabedex.doufu.ui.view.userdetail.UserDetailMedalView
import com.brabedex.doufu.ui.view.userdetail.UserDetailNovelListView
import com.brabedex.doufu.ui.view.userdetail.UserDetailReviewView
import com.brabedex.doufu.ui.view.userdetail.UserDetailStoryListView
import com.brabedex.doufu.ui.view.userdetail.UserDetailSumInfoView

class UserDetailAdapter(context: Context,
                        val uid: Int,
                        private val readRecordStatus: Int)
    : BaseRecyclerAdappter<ListItem, UserDetailAdapter.ViewHolder>(context) {

    /**
     * Returns the item's own type while the position is inside dataList, and otherwise falls back
     * to the base class's value.
     */
    override fun getItemViewType(position: Int): Int {
        if (dataList.size > position) {
            return dataList[position].type
        }
        return super.getItemViewType(position)
    }

    /**
     * A position past the end of dataList returns a new ListItem instead of throwing, so bind code
     * can always read a type from the result.
     */
    fun getItem(position: Int): ListItem {
        if (dataList.size > position) {
            return dataList[position]
        }
        return ListItem()
    }


    /**
     * The numbers here must match the branches in onBindViewHolder. Any type not listed, such as
     * 7, gets a plain empty View, and the bind step has no branch for it, so nothing is filled in.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when(viewType) {
            //用户信息
            1 -> ViewHolder(UserDetailSumInfoView(mContext))
            //最新作品
            2 -> ViewHolder(UserDetailLatestNovelView(mContext))
            //作品列表
            3 -> ViewHolder(UserDetailNovelListView(mContext))
            //粉丝榜
            4 -> ViewHolder(UserDetailFansRankView(mContext))
            //勋章
            5 -> ViewHolder(UserDetailMedalView(mContext))
            //粉丝榜
            6 -> ViewHolder(UserDetailFansSumView(mContext))
            //最新阅读
            8 -> ViewHolder(UserDetailLatestReadView(mContext))
            //活动
            9 -> ViewHolder(UserDetailActivityView(mContext))
            //评测
            10 -> ViewHolder(UserDetailReviewView(mContext))
            //日志
            11 -> ViewHolder(UserDetailJournalView(mContext))
            //最新阅读-内容空
            12 -> ViewHolder(UserDetailLatestReadView(mContext))
            //活动-内容空
            13 -> ViewHolder(UserDetailActivityView(mContext))
            //评测-内容空
            14 -> ViewHolder(UserDetailReviewView(mContext))

            //日志-内容空
            15 -> ViewHolder(UserDetailJournalView(mContext))
            //故事列表
            16 -> ViewHolder(UserDetailStoryListView(mContext))
            else -> ViewHolder(View(mContext))
        }
    }

    /**
     * Each cast assumes the holder was created for the same type that getItem returns now. If the
     * type at a position changes without the adapter being notified, the cast throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item: ListItem = getItem(position)
        // readRecordStatus is passed only to the latest-read section, in both its normal form
        // (type 8) and its empty form (type 12). The other sections receive uid, the item, or
        // neither.
        when(item.type){
            //用户信息
            1 -> {
                (holder.itemView as UserDetailSumInfoView).setData(uid, item)
            }
            //最新作品
            2 -> {
                (holder.itemView as UserDetailLatestNovelView).setData(item)
            }
            //作品列表
            3 -> {
                (holder.itemView as UserDetailNovelListView).setData(uid, item)
            }
            //粉丝榜
            4 -> {
                (holder.itemView as UserDetailFansRankView).setData(uid, item)
            }
            //勋章
            5 -> {
                (holder.itemView as UserDetailMedalView).setData(uid, item)
            }
            //粉丝榜
            6 -> {
                (holder.itemView as UserDetailFansSumView).setData(uid, item)
            }
            //最新阅读
            8 -> {
                (holder.itemView as UserDetailLatestReadView).setData(uid, readRecordStatus, item)
            }
            //活动
            9 -> {
                (holder.itemView as UserDetailActivityView).setData(uid, item)
            }
            //评测
            10 -> {
                (holder.itemView as UserDetailReviewView).setData(uid, item)
            }
            //日志
            11 -> {
                (holder.itemView as UserDetailJournalView).setData(uid, item)
            }

            //最新阅读-内容空
            12 -> {
                (holder.itemView as UserDetailLatestReadView).setContentNullData(uid, readRecordStatus)
            }
            //活动-内容空
            13 -> {
                (holder.itemView as UserDetailActivityView).setContentNullData()
            }
            //评测-内容空
            14 -> {
                (holder.itemView as UserDetailReviewView).setContentNullData()
            }

            //日志-内容空
            15 -> {
                (holder.itemView as UserDetailJournalView).setContentNullData()
            }
            // Story list section, filled with the user id and the item like most other sections.
            16 -> {
                (holder.itemView as UserDetailStoryListView).setData(uid, item)
            }
        }
    }

    /**
     * The holder only wraps the section view, and all shown state lives in that view.
     */
    class ViewHolder : RecyclerView.ViewHolder{
        constructor(view: View) : super(view)
    }
}

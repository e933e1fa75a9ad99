/*
 * Loads paged novel category lists from the given url and hands each page to the view. Each
 * request sends the paging cursor last, a filter string built from the four position fields, and a
 * sub tag. The reply's last becomes the cursor for the next call, so calling with isRefresh true
 * restarts from 0. The position fields are set from outside before a load. getFormatData reads
 * them at request time, so a change takes effect on the next request.
 */
package com.brabedex.doufu.presenter.novel

import android.app.Activity

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.brabedex.doufu.model.novel.NovelCategoryModel
import com.brabedex.doufu.model.novel.bean.NovelCategoryGson
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.brabedex.doufu.presenter.BasePresenter

class NovelCategoryPresenter(val activity: Activity,mView: INovelCategoryView,val url:String): BasePresenter<INovelCategoryView>(activity,mView) {

    /**
     * This is the paging cursor: it resets to 0 on refresh and otherwise holds whatever the last
     * non-null reply returned.
     */
    private var last = 0
    /**
     * The tag is kept across calls, so passing null reuses the previous one.
     */
    var subTag = ""
    /**
     * Holds the total from the most recent non-null reply.
     */
    var total = 0
    /**
     * Valid selections are: count 0 to 3, progress 0 to 2, state 0 to 2 and order 0 to 3. Any
     * other value turns that entry into an empty JSON object.
     */
    var countPosition = 0
    var progressPosition = 0
    var statePosition = 0
    var orderPosition = 0

    private val model: NovelCategoryModel = NovelCategoryModel(activity)
    fun getNovelCategoryList(isRefresh:Boolean){
        getNovelCategoryList(isRefresh,null)
    }

    fun getNovelCategoryList(isRefresh:Boolean,tag:String?){
        if (isRefresh){
            last = 0
        }
        if (tag!=null){
            subTag = tag
        }
        model.getNovelCategoryList(url,last,getFormatData(),subTag,object :BaseSubscriber<NovelCategoryGson>(){
            override fun onNext(t: NovelCategoryGson?) {
                super.onNext(t)
                // A null reply leaves last and total unchanged, so the next page repeats the same
                // cursor; the view still receives an empty list.
                if (t!=null) {
                    last = t.last
                    total = t.total
                }
                mView.getNovelCategoryListResult(isRefresh,t?.list?: arrayListOf())
            }

            // Errors also report an empty list with the same refresh flag, so the view can end its
            // loading state either way.
            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.getNovelCategoryListResult(isRefresh,arrayListOf())
            }
        })
    }

    /**
     * Builds the structure {"where":[count, progress, state], "order":[order]}. For example, with
     * all positions at 0, each where entry holds one item with key -1 and the order entry has key
     * -1.
     */
    fun getFormatData():String{
        var json = JSONObject()
        var arrayJson =JSONArray()
        //统计
        arrayJson.add(getCountJson())
        //进度
        arrayJson.add(getProgressJson())
        //状态
        arrayJson.add(getStateJson())

        json["where"] = arrayJson
        var order = JSONArray()

        order.add(getOrderJson())

        json["order"] = order

        return json.toJSONString()
    }

    /**
     * Sort keys pair a prefix and a field name separated by |. Position 0 maps to key -1, the same
     * value the filter entries use for their unlimited choice.
     */
    fun getOrderJson():JSONObject{
        var json = JSONObject()
        when(orderPosition){
            1->{
                json["key"] ="tl|collect_times"
                json["title"] ="收藏量"
            }
            2->{
                json["key"] ="cs|compex_score"
                json["title"] ="综合分"
            }
            3->{
                json["key"] ="tl|update_time"
                json["title"] ="最新更新"
            }
            0-> {
                json["key"] ="-1"
                json["title"] ="综合排序"
            }
        }
        return json
    }

    /**
     * Wraps the character-count choice as {key: cs|char_num, list: [item], title}. For example,
     * countPosition 2 puts an item with key 200000-500000 into the list.
     */
    fun getCountJson():JSONObject{
        var json = JSONObject()
        json["key"] = "cs|char_num"
        var arrayJson =JSONArray()
        var jsonItem1 = JSONObject()
        when(countPosition){
            1->{//20万以下
                jsonItem1["key"] = "0-200000"
                jsonItem1["title"] = "20万以下"
            }
            2->{//20~50万
                jsonItem1["key"] = "200000-500000"
                jsonItem1["title"] = "20~50万"
            }
            3->{//50~100万
                jsonItem1["key"] = "500000-1000000"
                jsonItem1["title"] = "50~100万"
            }
            0->{//不限
                jsonItem1["key"] = "-1"
                jsonItem1["title"] = "不限"
            }
        }

        arrayJson.add(jsonItem1)

        json["list"] = arrayJson
        json["title"] = "数字"
        return json
    }

    /**
     * Uses the same shape for serial progress. Position 1 maps to key 0 and position 2 to key 1,
     * so the key is not the position.
     */
    fun getProgressJson():JSONObject{
        var json = JSONObject()
        json["key"] = "tl|is_finished"
        var arrayJson =JSONArray()
        var jsonItem1 = JSONObject()
        when(progressPosition){
            1->{//连载
                jsonItem1["key"] = "0"
                jsonItem1["title"] = "连载"
            }
            2->{//完结
                jsonItem1["key"] = "1"
                jsonItem1["title"] = "完结"
            }
            0->{//不限
                jsonItem1["key"] = "-1"
                jsonItem1["title"] = "不限"
            }
        }

        arrayJson.add(jsonItem1)

        json["list"] = arrayJson
        json["title"] = "进度"
        return json
    }

    /**
     * Uses the same shape for paid status, with the mapping differing from the progress one:
     * position 1 gives key 1 and position 2 gives key 0.
     */
    fun getStateJson():JSONObject{
        var json = JSONObject()
        json["key"] = "tl|is_vip"
        var arrayJson =JSONArray()
        var jsonItem1 = JSONObject()
        when(statePosition){
            1->{//收费
                jsonItem1["key"] = "1"
                jsonItem1["title"] = "收费"
            }
            2->{//免费
                jsonItem1["key"] = "0"
                jsonItem1["title"] = "免费"
            }
            0->{//不限
                jsonItem1["key"] = "-1"
                jsonItem1["title"] = "不限"
            }
        }

        arrayJson.add(jsonItem1)

        json["list"] = arrayJson
        json["title"] = "状态"
        return json
    }

}

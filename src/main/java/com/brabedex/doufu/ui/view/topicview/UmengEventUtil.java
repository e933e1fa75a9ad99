/*
 * Turns card clicks into analytics events. The right-top and content methods return early on an
 * empty sexType or a null EventBean. They pick an event key from sexType and, in the four-argument
 * overloads, from pageType. addEvent then sends the bean's position, card type, more type and
 * title through TMAnalysis. A sexType other than "1" or "3" sends nothing.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;

import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.constant.HomePageType;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TextUtil;

import java.util.HashMap;

public class UmengEventUtil {

    /**
     * Position, card type and more type are turned into strings with String.valueOf; the title is
     * put into the map as it is.
     */
    public static void addEvent(Context context,String key,EventBean data){
        if(data == null){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("position",String.valueOf(data.getPosition()));
        map.put("cardType",String.valueOf(data.getCardType()));
        map.put("moreType", String.valueOf(data.getMoreType()));
        map.put("title", data.getTitle());
        TMAnalysis.event(context, key, map);
    }

    public static void addRightTopBtnEvent(Context context,EventBean data,String sexType){
        if(TextUtil.isEmpty(sexType)){
            return;
        }
        if(data == null){
            return;
        }
        if("1".equals(sexType)){
            addEvent(context,"RAINBOW_CARD_RIGHT_TOP_BTN",data);
        }else if("3".equals(sexType)){
            addEvent(context,"ROMANCE_CARD_RIGHT_TOP_BTN",data);
        }
    }

    public static void addRightTopBtnEvent(Context context,EventBean data,String sexType,String pageType){
        if(TextUtil.isEmpty(sexType)){
            return;
        }
        if(data == null){
            return;
        }
        if("1".equals(sexType)){
            if(HomePageType.COPYRIGHT.equals(pageType)){
                addEvent(context,"COPYRIGHT_CARD_RIGHT_TOP_BTN",data);
            }else if(HomePageType.RAINBOW_FINISHED.equals(pageType)){
                addEvent(context,"RAINBOW_FINISHED_CARD_RIGHT_TOP_BTN",data);
            }else{
                addEvent(context,"RAINBOW_CARD_RIGHT_TOP_BTN",data);
            }
        }else if("3".equals(sexType)){
            addEvent(context,"ROMANCE_CARD_RIGHT_TOP_BTN",data);
        }
    }

    /**
     * For sexType "1" this always sends RAINBOW_FINISHED_CARD_CONTENT, as the four-argument
     * overload does for an unmatched pageType.
     */
    public static void addContentEvent(Context context,EventBean data,String sexType){
        if(TextUtil.isEmpty(sexType)){
            return;
        }
        if(data == null){
            return;
        }
        if("1".equals(sexType)){
            addEvent(context,"RAINBOW_FINISHED_CARD_CONTENT",data);
        }else if("3".equals(sexType)){
            addEvent(context,"ROMANCE_CARD_CONTENT",data);
        }
    }

    public static void addContentEvent(Context context,EventBean data,String sexType,String pageType){
        if(TextUtil.isEmpty(sexType)){
            return;
        }
        if(data == null){
            return;
        }
        if("1".equals(sexType)){
            if(HomePageType.COPYRIGHT.equals(pageType)){
                addEvent(context,"COPYRIGHT_CARD_CONTENT",data);
            }else if(HomePageType.RAINBOW_FINISHED.equals(pageType)){
                addEvent(context,"RAINBOW_CARD_CONTENT",data);
            }else{
                addEvent(context,"RAINBOW_FINISHED_CARD_CONTENT",data);
            }
        }else if("3".equals(sexType)){
            addEvent(context,"ROMANCE_CARD_CONTENT",data);
        }
    }
}

package com.brabedex.doufu.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

public class GsonUtil {

    /**
     *
     * @param Json 需要解析的json
     * @param clazz 需要转换为的类
     * @param <T> 需要转换为的类型
     * @return
     */
    public static <T> T parseJsonWithGson(String Json, Class<T> clazz) {
        Gson gson = new Gson();
        T result = gson.fromJson(Json, clazz);
        return result;
    }

    /**
     * 解析json数组
     * @param json
     * @param clazz list 中的数据类
     * @param <T> 需要得到的list 中的数据类型
     * @return
     */
    public static <T> List<T> parseJsonArrayWithGson(String json, Class<T> clazz){
        Gson gson = new Gson();
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        return  list;
    }

    /**
     * 将json解析出多个数据model实体
     *
     * @param json
     * @param cls
     * @return
     */
    public static <T> List<T> jsonToList(String json, Class<T[]> cls) {
        Gson gson = new Gson();
        T[] list = gson.fromJson(json, cls);
        return Arrays.asList(list);
    }

}

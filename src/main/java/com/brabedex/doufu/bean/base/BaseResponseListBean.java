/*
 * Models a JSON response envelope holding status, message, fail code, timing, ip and trace fields,
 * plus a nested data object carrying a list, and offers a static Gson helper that turns a JSON
 * array string into a typed List.
 */
package com.brabedex.doufu.bean.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BaseResponseListBean<T> {

    private int status;
    private String user_msg;
    private int fail_code;
    /**
     * Declared with the raw inner type, so Gson fills data.list without a concrete element type.
     */
    private DataBeanX data;
    private double time_begin;
    private double time_cost;
    private String ip;
    private List<?> trace;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_msg() {
        return user_msg;
    }

    public void setUser_msg(String user_msg) {
        this.user_msg = user_msg;
    }

    public int getFail_code() {
        return fail_code;
    }

    public void setFail_code(int fail_code) {
        this.fail_code = fail_code;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public double getTime_begin() {
        return time_begin;
    }

    public void setTime_begin(double time_begin) {
        this.time_begin = time_begin;
    }

    public double getTime_cost() {
        return time_cost;
    }

    public void setTime_cost(double time_cost) {
        this.time_cost = time_cost;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public List<?> getTrace() {
        return trace;
    }

    public void setTrace(List<?> trace) {
        this.trace = trace;
    }

    /**
     * Its T is its own type parameter and shadows the enclosing class's T.
     */
    public class DataBeanX<T> {

        private T list;

        public T getList() {
            return list;
        }

        public void setList(T list) {
            this.list = list;
        }
    }

    /**
     * Builds the runtime type ArrayList of clazz so Gson creates elements of that class despite
     * erasure; for example, clazz String and obj ["a","b"] yield a two-element list.
     */
    public static <T> List<T> getListFromJSON(String obj, Class<T> clazz) throws Exception {
        //1.创建一个要转成的List<T>的类型
        Type listType = TypeToken.getParameterized(ArrayList.class, clazz).getType();
        //2.创建一个Gson
        Gson gson = new Gson();
        //3.将结果返回
        return gson.fromJson(obj, listType);
    }
}

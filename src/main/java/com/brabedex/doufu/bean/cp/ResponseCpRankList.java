/*
 * Models a response envelope with the same outcome fields (status, fail_code, user_msg) and
 * request details (time_begin, time_cost, ip, trace) as the hot-CP response. Its payload is a
 * DataBean holding a single list of CpRankBean entries named top. The class only stores values and
 * applies no logic.
 */
package com.brabedex.doufu.bean.cp;

import java.util.List;

public class ResponseCpRankList {


    private int status;
    private String user_msg;
    private int fail_code;
    private DataBean data;
    private double time_begin;
    private double time_cost;
    private String ip;
    /**
     * Wildcard-typed, so elements come back as Object and must be checked before any cast.
     */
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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
     * The only payload field is top; data itself and top can each be null when absent, so callers
     * check both before reading entries.
     */
    public static class DataBean {
        private List<CpRankBean> top;

        public List<CpRankBean> getTop() {
            return top;
        }

        public void setTop(List<CpRankBean> top) {
            this.top = top;
        }

    }
}

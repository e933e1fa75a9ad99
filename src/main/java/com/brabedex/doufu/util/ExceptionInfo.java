/*
 * Immutable value for one crash record: content text and a time kept both as a string and as a
 * millisecond count, set once in the constructor.
 */
package com.brabedex.doufu.util;

/**
 * 一条崩溃记录（写进错误日志 xml）
 */
public class ExceptionInfo {
    private final String content;
    private final String time;
    private final long timeInMillis;

    public ExceptionInfo(String content, String time, long timeInMillis) {
        this.content = content;
        this.time = time;
        this.timeInMillis = timeInMillis;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }
}

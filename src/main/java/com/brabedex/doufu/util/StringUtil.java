/*
 * Static string helpers: template placeholder filling, blank checks, stripping of line breaks and
 * spaces, turning URLs into cache file names, fixed-offset substrings and replacement of
 * supplementary characters. The methods are independent of each other, and several log through
 * TTLog as they go.
 */
package com.brabedex.doufu.util;

import android.text.TextUtils;

import anet.channel.util.StringUtils;

public class StringUtil {
    public static void sprintf(StringBuffer sb, String format,
                               Object... args) {
        // Appends the String.format result to sb; a format and argument mismatch throws from
        // String.format before anything is appended.
        sb.append(String.format(format, args));


    }

    /**
     * 标签替换
     *
     * @param template_title   标题
     * @param time             时间
     * @param from             来源
     * @param template         模板
     * @param content          内容
     * @param object_id        帖子id
     * @param platform_version
     * @return
     */
    public static String sprintfs(String template_title, String time,
                                  String from, String template, String content, String object_id,
                                  String platform_version) {
        // Placeholders are filled in a fixed order and {{Article_source}} is always blanked;
        // template_title, time, from and object_id must be non-null because String.replace throws
        // on a null replacement, while a null content becomes empty.
        String stringReplaceTitleString = template.replace("{{template_title}}",
                template_title);
        String stringReplaceTidString = stringReplaceTitleString.replace(
                "{{template_time}}", time);
        String stringReplaceDateString = stringReplaceTidString.replace(
                "{{template_from}}", from);
        String stringReplaceArticle_source = stringReplaceDateString.replace(
                "{{Article_source}}", "");
        String stringReplaceBodyString;
        if (content != null) {
            stringReplaceBodyString = stringReplaceArticle_source.replace(
                    "{{template_content}}", content);
        } else {
            stringReplaceBodyString = stringReplaceArticle_source.replace(
                    "{{template_content}}", "");
        }

        TTLog.d("xml", object_id);
        String stringReplaceObject_id = stringReplaceBodyString.replace(
                "{{template_refArticle}}", object_id);
        return stringReplaceObject_id;
    }

    public static boolean nullOrSpaceCheck(String str) {
        if (str == null) {
            return true;
        } else {
            str = str.trim();
        }
        TTLog.e("nullOrSpaceCheck", str.length() + "");
        TTLog.e("isAllFullWidthSpace", isAllFullWidthSpace(str) + "");
        // null, "" and "   " all return true: after trim the empty string also passes
        // isAllFullWidthSpace, whose loop then runs zero times.
        return str.equals("") || isAllFullWidthSpace(str);
    }

    public static boolean isAllFullWidthSpace(String input) {
        if (input == null) {
            return false;
        }
        int i;
        for (i = 0; i < input.length(); i++) {
            if (input.charAt(i) != 12288) {
                break;
            }
        }

        // True only when no char differed from 12288, so an empty string gives true and null gives
        // false.
        return i == input.length();
    }


    /**
     * Null or empty input returns ""; otherwise CRLF, LF, tab, the literal in the fourth
     * replaceAll and ordinary spaces are removed before trimming.
     */
    public static String filterAllSpace(String s) {
        if (TextUtils.isEmpty(s)) return "";
        s = s.replaceAll("\r\n", "");
        s = s.replaceAll("\n", "");
        s = s.replaceAll("\t", "");
        s = s.replaceAll("　", "");
        s = s.replaceAll(" ", "");
        s = s.trim();
        return s;
    }

    /**
     * 过滤换行符号
     *
     * @param s
     * @return
     */
    public static String filterLineFeed(String s) {
        if (TextUtils.isEmpty(s)) return "";
        s = s.replaceAll("\r\n", "");
        s = s.replaceAll("\n", "");
        return s;
    }

    /**
     * 拼接  .img_cache
     *
     * @param url
     * @return
     */
    public static String convertUrlToSecretFileName(String url) {
        if (url != null) {
            url = url.replaceAll("(?i)http", "_");
            url = url.replace(":", "_");
            url = url.replace("/", "_");
            url += ".img_cache";
        }
        TTLog.e("convertUrlToFileName", url);
        return url;
    }

    public static String convertUrlToFileName(String url) {
        if (url != null) {
            url = url.replaceAll("(?i)http", "_");
            url = url.replace(":", "_");
            url = url.replace("/", "_");
        }
        TTLog.e("convertUrlToFileName", url);
        // Same replacements without the suffix; "df" is appended outside the null check, so a null
        // url yields "nulldf".
        return url + "df";
    }

    /**
     * 时间转换 得到 大家都在聊字符串截取出来
     *
     * @param time
     * @return
     */
    public static String subStringData(String time) {
        if (time != null && !"".equals(time) && time.length() >= 11) {
            // Keeps the 8 chars at indexes 2 to 9: "abcdefghijk" gives "cdefghij"; shorter, empty
            // or null input is returned unchanged.
            time = time.substring(2, 10);
        }
        return time;
    }

    /**
     * 截取url
     *
     * @param url
     * @return
     */
    public static String subStringUrl(String url) {
        if (url != null && !"".equals(url) && url.length() >= 21) {
            // Drops the first 21 chars; a string of exactly 21 gives "", and anything shorter or
            // null also gives "".
            url = url.substring(21, url.length());
        } else {
            url = "";
        }
        return url;
    }

    /**
     * 判断字符串长度
     *
     * @param str
     */
    public static boolean stringLength(String str) {
        if (str != null && str.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 过滤表情
     *
     * @param source        原字符串
     * @param slipString    要过滤掉的字符串
     * @return              过滤后的字符串
     */
    public static String filterEmoji(String source, String slipString) {
        try {
            if (StringUtils.isNotBlank(source)) {
                // The class spans supplementary code points and lone surrogates, so each such
                // character, emoji among them, becomes slipString; blank input and any exception
                // return source unchanged.
                return source.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", slipString);
            } else {
                return source;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return source;
        }
    }

}

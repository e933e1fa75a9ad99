/*
 * Stateless helpers used across the app: checking and reading API responses, lenient conversion of
 * strings to numbers and dates, phone, email and integer checks, relative time text, keyword
 * highlighting, JSON field reads that tolerate null, Gson list conversion, and small view and
 * navigation helpers. Many of them build on String2Int, which turns bad input into 0 instead of
 * throwing. As a result, missing data gives 0 or an empty string rather than an exception. One
 * shared Gson instance does all bean conversion.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 应用内通用的小工具：字符串、时间、JSON 解析、接口结果
 */
public class DiaobaoUtil {

    /** 上传文件的类型（作为文件名后缀） */
    public static class FileType {
        public static final String PNG = "png";
        public static final String JPG = "jpg";
    }

    private static final Gson gson = new Gson();

    /** 接口失败时给用户看的提示 */
    public static String getErrorTips(HttpResponseObject response) {
        // The server's user_msg wins when it is not empty. A null response or an empty message
        // falls back to Constant.loadingFail.
        if (response != null && !TextUtils.isEmpty(response.getUser_msg())) {
            return response.getUser_msg();
        }
        return Constant.loadingFail;
    }

    /** 接口是否成功（status 为 0） */
    public static boolean isRequestResult(HttpResponseObject response) {
        return response != null && response.getStatus() == 0;
    }

    public static int String2Int(String value) {
        if (value == null) {
            return 0;
        }
        // The value is trimmed and parsed as an int. If that fails, it is parsed as a decimal and
        // truncated toward zero: "12.9" gives 12, "-3.7" gives -3 and "abc" gives 0. A number
        // beyond int range clamps to Integer.MAX_VALUE or MIN_VALUE through the cast.
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static boolean isInteger(String value) {
        // The whole string must be an optional minus sign followed by digits, with no spaces, plus
        // sign or decimals. Any length passes, so a true result does not mean the value fits in an
        // int.
        return value != null && Pattern.matches("^-?\\d+$", value);
    }

    public static boolean isMobileNO(String mobile) {
        // Exactly 11 digits starting with 1, with no spaces, dashes or country code.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    public static boolean isEmail(String email) {
        // At least one dot is needed after the @, so user@localhost fails.
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /** 秒级时间戳转成“刚刚 / x分钟前 / x小时前 / 昨天 HH:mm / MM-dd / yyyy-MM-dd” */
    public static String seconds2TimeString(long seconds) {
        // Seconds are turned into milliseconds. A time in the future is treated as now and shows
        // 刚刚.
        long time = seconds * 1000;
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < 0) {
            diff = 0;
        }
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        // Minutes come from integer division. Example: 150 seconds ago gives 2分钟前.
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean sameYear = today.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // Same calendar day and at least an hour ago gives whole hours. Example: 5h59m gives 5小时前.
        if (sameYear && today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // Yesterday is checked by calendar date. Example: 23:50 yesterday seen at 00:30 is only 40
        // minutes ago, so it shows 40分钟前 above. Seen at 01:10, it shows 昨天 23:50.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        }
        // Older dates in the current year show month and day. Dates from earlier years show the
        // full date.
        if (sameYear) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** “yyyy-MM-dd HH:mm:ss” 格式的时间转成秒级时间戳 */
    public static long Date2seconds(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            // A parse failure falls back to String2Int. A numeric text such as 12345 is returned
            // as that number, and any other text gives 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime() / 1000;
        } catch (Exception e) {
            return String2Int(date);
        }
    }

    /** 把 text 中的关键字 key 标成主题红色 */
    public static CharSequence textLighterColor(String text, String key) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(key)) {
            return spannable;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerKey);
        // Every match is coloured, ignoring case. The search resumes after each match, so text
        // aaaa with key aa gets two spans, at 0 and at 2.
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#fe6e6e")), start,
                    start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerKey, start + key.length());
        }
        return spannable;
    }

    public static String getStringFromJSONObject(JSONObject object, String key) {
        // A missing key, JSON null or null arguments give an empty string. Any other value is
        // turned into its string form, so the number 5 gives "5".
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static int getIntFromJSONObject(JSONObject object, String key) {
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return 0;
        }
        // The value goes through String2Int, so "7", 7.9 and "7.9" all give 7. Text that isn't a
        // number gives 0.
        return String2Int(object.optString(key));
    }

    public static int getIntFromJons(String key, JSONObject object) {
        // Same as getIntFromJSONObject with the arguments in the other order.
        return getIntFromJSONObject(object, key);
    }

    /** JSON 数组转成 bean 列表 */
    public static <T> List<T> json2list(Class<T> clazz, JSONArray array) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            // Null and JSON null entries are skipped, so the list can be shorter than the array.
            // Each other entry is converted by Gson from its JSON text.
            if (item != null && item != JSONObject.NULL) {
                list.add(gson.fromJson(item.toString(), clazz));
            }
        }
        return list;
    }

    public static <T> LinkedList<T> jsonArray2BeanList(Class<T> clazz, JSONArray array) {
        return new LinkedList<>(json2list(clazz, array));
    }

    /** 去掉首尾空白后的长度 */
    public static int getStringSizeNoSpace(String text) {
        return text == null ? 0 : text.trim().length();
    }

    /** 不计空白字符（空格、全角空格、换行、制表符）的字数 */
    public static int getStringSizeNoNull(String text) {
        return StringUtil.filterAllSpace(text).length();
    }

    /** 去掉所有空白字符 */
    public static String getStringNoSpace(String text) {
        return StringUtil.filterAllSpace(text);
    }

    public static boolean isImageUrlGif(String url) {
        if (url == null) {
            return false;
        }
        String path = url.toLowerCase(Locale.ROOT);
        // The query string is cut off first. So a.gif?w=100 counts as a GIF, while a.jpg?x=.gif
        // does not.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.endsWith(".gif");
    }

    /** 用户勋章图标：有勋章时显示，没有时隐藏 */
    public static void setMedalImgView(String medal, ImageView view) {
        if (view == null) {
            return;
        }
        // An empty value or "0" means no medal. Any other value is loaded into the view as an
        // image address.
        if (TextUtils.isEmpty(medal) || "0".equals(medal)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageManager.displayImage(view, medal);
        }
    }

    /** 作品连载状态 */
    public static void novelFinish(TextView view, String finished) {
        // Only "1" counts as finished. null or any other value shows as ongoing.
        if ("1".equals(finished)) {
            view.setText("已完结");
        } else {
            view.setText("连载中");
        }
    }

    /** 送花成功后的提示 */
    public static void flowerFinish(TextView tips, int flowerCount, String receiver) {
        tips.setVisibility(View.VISIBLE);
        tips.setText("送花成功，" + receiver + "收到了你的" + flowerCount + "朵鲜花");
    }

    public static void flowerFinishCP(TextView tips, int flowerCount, String receiver) {
        tips.setVisibility(View.VISIBLE);
        // An empty receiver name is shown as CP.
        tips.setText("送花成功，为" + (TextUtils.isEmpty(receiver) ? "CP" : receiver) + "送出了" + flowerCount + "朵鲜花");
    }

    public static void hideInputManager(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 目录里最后修改的文件 */
    public static File getLastModifyFile(File[] files) {
        File last = null;
        if (files == null) {
            return null;
        }
        for (File file : files) {
            // Only plain files count, not folders. When times are equal, the earlier file in the
            // array is kept. No files at all gives null.
            if (file.isFile() && (last == null || file.lastModified() > last.lastModified())) {
                last = file;
            }
        }
        return last;
    }

    /** 打开一条内容（小说、文评、帖子、漫画、CP 或网页） */
    public static void contentClick(Context context, HomeTopBean bean) {
        if (context == null || bean == null) {
            return;
        }
        String type = bean.getObject_type();
        // Object type 5 takes its type from topic_type before dispatch.
        if (String2Int(type) == 5) {
            type = bean.getTopic_type();
        }
        // 45 goes to CartoonServices.enterCartoonDes and 38 to CpService.enterCpDesActivity. 24
        // and 27 open the URL in BrowseActivity when a URL is set. Any other value, including 0
        // from an unreadable type, goes to PersonalNoteService with the type text.
        switch (String2Int(type)) {
            case 45:
                CartoonServices.enterCartoonDes(context, bean.getId());
                break;
            case 38:
                CpService.enterCpDesActivity(context, bean.getId());
                break;
            case 24:
            case 27:
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    Intent intent = new Intent(context, BrowseActivity.class);
                    intent.putExtra("URL", bean.getUrl());
                    intent.putExtra("title", bean.getTitle());
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                break;
            default:
                PersonalNoteService.enterPersonalNoteDesActivity(context, bean.getId(), type);
                break;
        }
    }
}

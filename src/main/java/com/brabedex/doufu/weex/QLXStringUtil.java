/*
 * String helpers: the first regex match in a string, the positions of every occurrence of a
 * substring, and a pixel-to-dp conversion using the screen density.
 */
package com.brabedex.doufu.weex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QLXStringUtil {
    /**
     * param is compiled as a regex. The whole first match is returned, or "" if nothing matches.
     */
    public static String q_subString(String input, String param)
    {
        String output = "";
        Pattern pattern = Pattern.compile(param);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            output = matcher.group(0);
        }

        return output;
    }

    public static int[] indexsOf(String strData, String target)
    {
        if (!(strData instanceof String) || !(target instanceof String)) {
            return null;
        }

        int tagLen = target.length();
        if (tagLen == 0) {
            return new int[]{};
        }

        int location = 0;
        int tmpIndex = 0;
        int index = 0;
        int[] indexs = new int[strData.length() * 2];
        // The search resumes after the whole match, so occurrences never overlap: "aaaa" searched
        // for "aa" yields [0, 2].
        do {
            if (location < 0 || location >= strData.length()) {
                break;
            }
            tmpIndex = strData.indexOf(target, location);

            if (tmpIndex < 0) {
                break;
            }

            indexs[index] = tmpIndex;
            index++;
            location = tmpIndex + tagLen;
        } while (true);

        int[] reData = null;

        // When nothing is found the result stays null, unlike the empty array returned for an
        // empty target.
        if (index > 0) {
            reData = new int[index];
            for (int i = 0; i < index; i++) {
                reData[i] = indexs[i];
            }
        }

        return reData;
    }

    public static float pxToDp(float pxValue) {
        // This fallback is used only if the density lookup throws. With a real density of 3, 90 px
        // becomes 30 dp.
        float scale = 2f;
        try {
            scale = QLXGlobal.getApplication().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (pxValue / scale);
    }
}

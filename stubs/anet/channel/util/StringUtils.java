// Stand-in for anet.channel.util.StringUtils from Umeng push's network library (com.umeng.umsdk:push, not on the
// classpath here).
package anet.channel.util;

public class StringUtils {

    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }
}

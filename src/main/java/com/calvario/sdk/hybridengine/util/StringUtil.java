package com.calvario.sdk.hybridengine.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stateless string helpers; most of them return null or empty input unchanged.
 */
public class StringUtil {
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String capitalizeFirstLetter(String str) {
        if (isEmpty(str)) {
            return str;
        }
        char c = str.charAt(0);
        return (!Character.isLetter(c) || Character.isUpperCase(c)) ? str : new StringBuilder(str.length())
                .append(Character.toUpperCase(c)).append(str.substring(1)).toString();
    }

    /**
     * Encodes only when the default-charset byte length differs from the character count, which
     * means non-ASCII text. Pure ASCII, including spaces, is returned as is.
     */
    public static String utf8Encode(String str) {
        if (!isEmpty(str) && str.getBytes().length != str.length()) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
            }
        }
        return str;
    }

    /**
     * Same as utf8Encode, but returns defultReturn instead of throwing when UTF-8 is not
     * available.
     */
    public static String utf8Encode(String str, String defultReturn) {
        if (!isEmpty(str) && str.getBytes().length != str.length()) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return defultReturn;
            }
        }
        return str;
    }

    /**
     * Returns the text of the last anchor when the whole input matches, because the leading greedy
     * ".*" takes as much as it can; otherwise returns the input.
     */
    public static String getHrefInnerHtml(String href) {
        if (isEmpty(href)) {
            return "";
        }

        String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
        Pattern hrefPattern = Pattern.compile(hrefReg, Pattern.CASE_INSENSITIVE);
        Matcher hrefMatcher = hrefPattern.matcher(href);
        if (hrefMatcher.matches()) {
            return hrefMatcher.group(1);
        }
        return href;
    }

    /**
     * "&amp;" is replaced after "&lt;" and "&gt;", so "&amp;lt;" becomes "&lt;", not "<".
     */
    public static String htmlEscapeCharsToString(String source) {
        return StringUtil.isEmpty(source) ? source : source.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                .replaceAll("&amp;", "&").replaceAll("&quot;", "\"");
    }

    /**
     * 12288 is the full-width space. 65281 to 65374 map to ASCII 33 to 126 by subtracting 65248,
     * so 'Ａ' (65313) becomes 'A' (65).
     */
    public static String fullWidthToHalfWidth(String s) {
        if (isEmpty(s)) {
            return s;
        }
        char[] source = s.toCharArray();
        for (int i = 0; i < source.length; i++) {
            if (source[i] == 12288) {
                source[i] = ' ';
            } else if (source[i] >= 65281 && source[i] <= 65374) {
                source[i] = (char) (source[i] - 65248);
            } else {
                source[i] = (char) source[i];
            }
        }
        return new String(source);
    }

    /**
     * Reverse of fullWidthToHalfWidth: ASCII 33 to 126 gain 65248 and space becomes 12288.
     */
    public static String halfWidthToFullWidth(String s) {
        if (isEmpty(s)) {
            return s;
        }
        char[] source = s.toCharArray();
        for (int i = 0; i < source.length; i++) {
            if (source[i] == ' ') {
                source[i] = (char) 12288;
            } else if (source[i] >= 33 && source[i] <= 126) {
                source[i] = (char) (source[i] + 65248);
            } else {
                source[i] = (char) source[i];
            }
        }
        return new String(source);
    }

    /**
     * 判断字符串是否为Null或去空格后为""
     */
    public static boolean isNullOrEmptyOrSpace(final String s) {
        if (s == null || "".equals(s.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 格式化订单号，后四位显示黑色粗体
     */
    public static Spanned getFormatOrderNumber(final String orderStatus, final String orderNo) {
        if (isEmpty(orderNo)) {
            return Html.fromHtml(orderStatus + "<font> </font>");
        } else {
            Spanned formatTxt = null;
            if (orderNo.length() <= 4) {
                formatTxt = Html.fromHtml(orderStatus + " " + "<font color='#000000'><b>" + orderNo + "</b></font>");
            } else {
                formatTxt = Html
                        .fromHtml(orderStatus
                                + " "
                                + orderNo.substring(0, orderNo.length() - 4)
                                + "<font color='#000000'><b> " + orderNo.substring(orderNo.length() - 4) + "</b></font>");
            }
            return formatTxt;
        }
    }

    /**
     * @param orderPhoneNo 联系人电话
     */
    public static String getDisplayPhoneNumber(String orderPhoneNo) {
        if (!TextUtils.isEmpty(orderPhoneNo)) {
            if (orderPhoneNo.length() > 6) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int index = 0; index < orderPhoneNo.length(); index++) {
                    char charAt = orderPhoneNo.charAt(index);
                    if (index >= 3 && index <= 6) {
                        stringBuilder.append('*');
                    } else {
                        stringBuilder.append(charAt);
                    }
                }
                orderPhoneNo = stringBuilder.toString();
            }
        }
        return orderPhoneNo;
    }

    /**
     * Replaces indices 3 to 6 with exactly three '*' by jumping the index to 6, so "13812345678"
     * becomes "138***5678".
     */
    public static String getDisplayPhoneNumber2(String orderPhoneNo) {
        if (!TextUtils.isEmpty(orderPhoneNo)) {
            if (orderPhoneNo.length() > 6) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int index = 0; index < orderPhoneNo.length(); index++) {
                    char charAt = orderPhoneNo.charAt(index);
                    if (index >= 3 && index <= 6) {
                        stringBuilder.append("***");
                        index = 6;
                    } else {
                        stringBuilder.append(charAt);
                    }
                }
                orderPhoneNo = stringBuilder.toString();
            }
        }
        return orderPhoneNo;
    }

    // 逐位将正整数转成中文数字
    public static String numberToStrings(int n) {
        StringBuilder string = new StringBuilder();
        for (; n > 0; n /= 10) {
            string.append(chineseDigits[n % 10]);
        }
        return string.reverse().toString();
    }

    private static final char[] chineseDigits = new char[]{'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * Same test as isBlank and isNullOrEmptyOrSpace.
     */
    public static boolean isTrimEmptyOrNull(String base) {
        return base == null || base.trim().equals("");
    }

    /**
     * 将null字符串转为空字符串
     */
    public static String nullStrToEmpty(String base) {
        return base == null ? "" : base;
    }

}

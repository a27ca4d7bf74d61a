/*
 * Builds and encodes urls. One method appends map entries as query parameters through Uri.Builder;
 * the other percent-encodes a whole string with URLEncoder.
 */
package com.solnorix.admin.commons.util;

import android.net.Uri;
import android.text.TextUtils;

import com.solnorix.utils.collections.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * Url格式化工具类
 *
 */
public class UrlUtils {

    /**
     * 在url后面添加参数信息
     *
     * @param url    可以是不带参数的网址，也可以是已带参数的网址，统一返回addedUrl+map的格式
     * @param params 绑定到url后面的参数列表，key&value之间用=连接，参数之间用&连接。
     * @return 绑定完参数信息后的网址
     */
    public static String appendQueryParams(String url,
            Map<String, String> params) {
        // With nothing to add, the input is returned unchanged, null included.
        if (TextUtils.isEmpty(url) || CollectionUtils.isEmpty(params)) {
            return url;
        }
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.appendQueryParameter(key, params.get(key));
            }
            url = builder.toString();
        } catch (Exception e) {
            // On any error the original url is returned.
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 采用UTF-8格式对url进行编码
     *
     * @param url 要转化的url
     * @return 转化后的url
     */
    public static String urlEncode(String url) {
        try {
            // Encodes the entire string, ":" and "/" included, and writes spaces as "+", so "a
            // b/c" becomes "a+b%2Fc".
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}

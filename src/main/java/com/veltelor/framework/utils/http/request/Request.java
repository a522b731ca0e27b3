/*
 * Builds the pieces of an outgoing HTTP call: a header map carrying the auth token, the request id
 * and fixed client and device fields, an optional merge of extra headers into a header map, and a
 * JSON body serialized from a parameter map. The methods are independent statics. moreHeaders
 * takes the map that defaultHeaders returns, or any other map, and adds to it in place.
 */
package com.veltelor.framework.utils.http.request;

import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.veltelor.framework.utils.GsonUtil;
import com.veltelor.framework.utils.LogUtil;
import com.veltelor.framework.utils.UserUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数工具类
 */
public class Request {

    /**
     * 默认的头部内容
     *
     * @param md5 md5
     * @return 默认标头
     */
    public static ArrayMap<String, String> defaultHeaders(String md5) {
        LogUtil.error("requestId-MD5:" + md5);

        ArrayMap<String, String> map = new ArrayMap<>();

        String token = UserUtil.getToken();
        // The Authorization header is added only when a token exists, so calls without a token
        // carry none.
        if (!TextUtils.isEmpty(token)) map.put("Authorization", "basic " + token);
        map.put("yoogurt-request-id", md5);
        //请求头信息
        map.put("X-yoogurt-user-type", "60");
        map.put("X-yoogurt-system-name", "Android");
        map.put("X-yoogurt-system-version", Build.VERSION.RELEASE);
        map.put("X-yoogurt-phone-model", Build.MODEL);
        map.put("X-yoogurt-app-type", "40");
        map.put("X-yoogurt-app-version", String.valueOf(1));
        map.put("X-yoogurt-api-version", "v1");

        return map;
    }
    /**
     * 新增的头部内容
     *
     * @param headers       收件人
     * @param extraHeaders 额外参数
     * @return 最终标头
     */
    public static ArrayMap<String, String> moreHeaders(ArrayMap<String, String> headers, ArrayMap<String, String> extraHeaders) {
        // Mutates and returns the same headers map. Extra keys overwrite existing ones, and a null
        // or empty extra map leaves it unchanged.
        if (extraHeaders != null && !extraHeaders.isEmpty()) {
            for (String key : extraHeaders.keySet()) {
                headers.put(key, extraHeaders.get(key));
            }
        }

        return headers;
    }

    /**
     * 获取请求的Body
     *
     * @param param param
     * @return RequestBody
     */
    public static RequestBody getRequestBody(ArrayMap<String, Object> param) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.toJson(param));
    }

}

/*
 * OkHttp interceptor that logs each call's method and URL as a single error-level entry, then
 * returns the response unchanged. It also logs the request and response bodies when they are
 * readable. The request body is copied into a local buffer before the call. The response body is
 * buffered in full and read from a clone, so the caller can still consume it. A body with a
 * non-identity Content-Encoding, or one whose first bytes look binary, is logged as null.
 */
package com.veltelor.framework.okhttp;

import androidx.annotation.NonNull;

import com.veltelor.framework.utils.LogUtil;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 请求日志拦截器
 */
public class LoggingInterceptor implements Interceptor{
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * A missing header or "identity" counts as unencoded. Any other value, such as gzip, counts as
     * encoded, and that body is not logged.
     */
    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    private void logExchange(String method, String requestBody, String url, String responseBody) {
        LogUtil.errorWithTag("LoggingInterceptor", " \n" +
                "————————————————————————请求开始————————————————————————\n" +
                "手机请求方式:" + method +
                "\n手机请求参数:" + requestBody+
                "\n手机请求地址:" + url +
                "\n服务器返回参数:" + responseBody +
                "\n————————————————————————请求结束————————————————————————");
    }

    /**
     * Samples at most 64 bytes into a copy, leaving the original buffer unread, and checks up to
     * 16 code points. A control character that is not whitespace marks the data as binary. An
     * EOFException, such as a multi-byte character cut off at the 64-byte limit, also means
     * binary.
     */
    private boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        RequestBody requestBody = request.body();
        String requestBodyString = null;
        if (requestBody != null && !isEncoded(request.headers())) {
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            // The charset comes from the Content-Type when it names one, and is UTF-8 otherwise.
            Charset charset = UTF8_CHARSET;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8_CHARSET);
            }
            if(isPlainText(requestBuffer)) {
                requestBodyString = requestBuffer.readString(charset);
            }
        }

        Response    response;
        try {
             response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        String responseBodyString = null;
        if (HttpHeaders.hasBody(response) && !isEncoded(response.headers())) {
            BufferedSource responseSource = responseBody.source();
            // Pulls the whole body into the source's buffer. Reading a clone below leaves those
            // bytes in place for the downstream consumer.
            responseSource.request(Long.MAX_VALUE);
            Buffer responseBuffer = responseSource.buffer();
            Charset charset = UTF8_CHARSET;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8_CHARSET);
            }
            // A declared length of zero skips logging even for text, while -1 (unknown length)
            // still logs.
            if(isPlainText(responseBuffer) && contentLength != 0) {
                responseBodyString = responseBuffer.clone().readString(charset);
            }
        }

        logExchange(request.method(),requestBodyString, request.url().toString(), responseBodyString);

        return response;
    }
}

/*
 * Generic response envelope holding a status code, message, success flag, typed body and free-form
 * extras.
 */
package com.veltelor.framework.utils.http.request;

import java.util.Map;

public class BaseModel<T>{
    public String message;
    public boolean success;
    public int status;
    public T body;

    public Map<String, Object> extras;
}

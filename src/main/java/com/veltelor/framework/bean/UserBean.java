/*
 * Serializable user record of public fields, including token, ids, type, status, grant code and
 * login time.
 */
package com.veltelor.framework.bean;

import java.io.Serializable;

/**
 * 用户实体
 */

public class UserBean implements Serializable {

    public String token;
    public int type;
    public String username;
    public String userId;
    public String grantCode;
    public int status;
    public String loginTime;
    public String name;
}

/*
 * Distinct request codes for starting activities for a result.
 */
package com.veltelor.framework.constant;

/**
 * Activity的requestCode常量类
 */

public interface RequestCode {
    int REQUEST_CODE_FIRST            = 10000;
    int REQUEST_CODE_SECOND           = 10001;
}

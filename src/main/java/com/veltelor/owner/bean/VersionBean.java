/*
 * Serializable app-version record holding a download URL, text fields, an int version number and
 * an int forceStatus.
 */
package com.veltelor.owner.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

    public int forceStatus;
    public String downloadUrl;
    public String remark;
    public String description;
    public String versionName;
    public int versionNumber;
}

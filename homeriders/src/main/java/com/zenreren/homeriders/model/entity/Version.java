/*
 * Version check result: a version code, a status and the download URL of the package.
 */
package com.zenreren.homeriders.model.entity;

/**
 * 版本信息
 */
public class Version {
    private int code;
    private int status;
    private String url;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}

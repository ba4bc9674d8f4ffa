/*
 * Holds one offered update's size, version code and download URL, all kept as strings; only the
 * URL can be read back.
 */
package com.fendetra.element.dao;

public class UpdateInfo {
    private String size;
    private String versionCode;
    private String url;

    public UpdateInfo(String size, String versionCode, String url) {
        this.size = size;
        this.versionCode = versionCode;
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }
}

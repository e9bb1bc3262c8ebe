/*
 * Menu entry with only a URL, null until set.
 */
package com.welrivik.module.function;

/**
 * 菜单项
 * 
 */
public class MenuItem {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

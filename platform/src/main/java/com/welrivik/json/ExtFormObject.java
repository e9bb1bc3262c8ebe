/*
 * Puts the inner map itself under data, so ids set later still appear:
 * {"success":true,"data":{"id":"x"}}.
 */
package com.welrivik.json;

/**
 * Ext表单加载的数据：{"success":true,"data":{...}}
 * 
 */
public class ExtFormObject extends ExtResultObject {

    private final ExtObject data = new ExtObject();

    public ExtFormObject() {
        super(true);
        add("data", this.data.values);
    }

    public void setId(String id) {
        this.data.add("id", id);
    }
}

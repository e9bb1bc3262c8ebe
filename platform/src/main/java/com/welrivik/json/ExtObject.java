/*
 * Keeps entries in insertion order, so the JSON lists keys as added; adding an existing name
 * replaces its value in place.
 */
package com.welrivik.json;

import com.alibaba.druid.support.json.JSONUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ext使用的Json对象，toString()给出Json
 * 
 */
public class ExtObject {

    protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void add(String name, Object value) {
        this.values.put(name, value);
    }

    @Override
    public String toString() {
        return JSONUtils.toJSONString(this.values);
    }
}

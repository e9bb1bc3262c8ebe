/*
 * Holds each added object's own map, not a snapshot, so later changes to an item show in the JSON
 * array.
 */
package com.welrivik.json;

import com.alibaba.druid.support.json.JSONUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ext使用的Json数组
 * 
 */
public class ExtObjectCollection {

    private final List<Object> items = new ArrayList<Object>();

    public void add(ExtObject item) {
        this.items.add(item.values);
    }

    @Override
    public String toString() {
        return JSONUtils.toJSONString(this.items);
    }
}

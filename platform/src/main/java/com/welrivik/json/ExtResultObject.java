/*
 * Adds success first, so subclass entries follow it in the JSON.
 */
package com.welrivik.json;

/**
 * 操作结果：{"success":true/false}
 * 
 */
public class ExtResultObject extends ExtObject {

    public ExtResultObject(boolean success) {
        add("success", success);
    }
}

/*
 * Static helpers: a test that treats null and empty strings alike, and a UUID with both halves
 * zero.
 */
package com.welrivik.common;

import java.util.UUID;

/**
 * 字符串的常用处理
 * 
 */
public class StringUtility {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * 全为0的UUID
     */
    public static UUID emptyUUID() {
        return new UUID(0L, 0L);
    }
}

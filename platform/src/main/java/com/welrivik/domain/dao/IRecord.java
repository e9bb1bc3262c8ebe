/*
 * One table row, with values set and read by column name.
 */
package com.welrivik.domain.dao;

/**
 * 表中的一条记录
 * 
 */
public interface IRecord {

    void put(String name, Object value);

    <T> T get(String name, Class<T> type);
}

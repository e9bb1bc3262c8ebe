package com.welrivik.domain;

import com.welrivik.domain.dao.IRecord;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 表记录的访问
 * 
 */
public interface IRecordDao {

    /**
     * 查询符合条件的第一条记录，没有则返回null
     * 
     * @param tableName 表名
     * @param where 查询条件，原样使用，可为空
     * @param order 排序，原样使用，可为空
     */
    IRecord queryTopOneRecord(String tableName, String where, String order);

    /**
     * 查询符合条件的记录
     */
    List<IRecord> queryRecord(String tableName, String where, String order);

    /**
     * 新建一条未保存的记录
     * 
     * @param values 初始的字段值，可为null
     */
    IRecord createNew(String tableName, UUID id, Map<String, Object> values);

    /**
     * 保存记录：新记录插入，查询出的记录更新
     */
    void saveObject(IRecord record);
}

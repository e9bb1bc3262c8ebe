/*
 * Maps table rows to records over JDBC. Queries build the SQL text and wrap each row as a stored
 * record, and createNew starts an unsaved record with its ID set. saveObject writes all values
 * with an INSERT or an UPDATE keyed on ID, after which the record counts as stored.
 */
package com.welrivik.domain.dao;

import com.welrivik.common.StringUtility;
import com.welrivik.domain.IRecordDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedCaseInsensitiveMap;

/**
 * 基于JDBC的记录访问，主键列为ID
 * 
 */
public class JdbcRecordDao implements IRecordDao {

    private static final String ID = "ID";

    private JdbcTemplate jdbcTemplate;

    @Override
    public IRecord queryTopOneRecord(String tableName, String where, String order) {
        List<IRecord> recs = queryRecord(tableName, where, order);
        // Returns the first row in the given order, or null when there are no rows.
        return recs.isEmpty() ? null : recs.get(0);
    }

    @Override
    public List<IRecord> queryRecord(String tableName, String where, String order) {
        // Where and order text are appended as given; a null or empty value leaves that clause
        // out.
        String sql = "SELECT * FROM " + tableName
                + (StringUtility.isNullOrEmpty(where) ? "" : " WHERE " + where)
                + (StringUtility.isNullOrEmpty(order) ? "" : " ORDER BY " + order);
        List<IRecord> recs = new ArrayList<IRecord>();
        for (Map<String, Object> row : this.jdbcTemplate.queryForList(sql)) {
            recs.add(new Record(tableName, false, row));
        }
        return recs;
    }

    @Override
    public IRecord createNew(String tableName, UUID id, Map<String, Object> values) {
        // Keys are case-insensitive, so an id entry in values replaces the ID set just before.
        Record rec = new Record(tableName, true, new LinkedCaseInsensitiveMap<Object>());
        rec.put(ID, id);
        if (values != null) {
            rec.values.putAll(values);
        }
        return rec;
    }

    @Override
    public void saveObject(IRecord record) {
        Record rec = (Record) record;
        List<String> names = new ArrayList<String>(rec.values.keySet());
        names.remove(ID);
        List<Object> args = new ArrayList<Object>();
        for (String name : names) {
            args.add(rec.values.get(name));
        }
        // ID goes last to match the final placeholder in both statements.
        args.add(rec.values.get(ID));
        String sql;
        if (rec.isNew) {
            // With other columns NAME and PWD this gives INSERT INTO T (NAME, PWD, ID) VALUES (?,
            // ?, ?).
            sql = "INSERT INTO " + rec.tableName + " (" + String.join(", ", names) + ", " + ID
                    + ") VALUES (" + "?, ".repeat(names.size()) + "?)";
        } else {
            // The same columns give UPDATE T SET NAME = ?, PWD = ? WHERE ID = ?.
            sql = "UPDATE " + rec.tableName + " SET " + String.join(" = ?, ", names) + " = ? WHERE "
                    + ID + " = ?";
        }
        this.jdbcTemplate.update(sql, args.toArray());
        // Set only after the statement succeeds, so a failed insert is retried as an insert.
        rec.isNew = false;
    }

    public void setDataSource(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    private static class Record implements IRecord {

        private final String tableName;
        private boolean isNew;
        private final Map<String, Object> values;

        Record(String tableName, boolean isNew, Map<String, Object> values) {
            this.tableName = tableName;
            this.isNew = isNew;
            this.values = values;
        }

        @Override
        public void put(String name, Object value) {
            this.values.put(name, value);
        }

        @Override
        public <T> T get(String name, Class<T> type) {
            return type.cast(this.values.get(name));
        }
    }
}

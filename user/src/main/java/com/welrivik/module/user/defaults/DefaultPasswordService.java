/*
 * Keeps login passwords in the USER01 record table, with USER0101 holding the login name and
 * USER0102 the password. Reading a user with no row creates and saves a row holding the default
 * password. Writing updates the first matching row, or inserts one if none match. The record DAO
 * must be set before either call.
 */
package com.welrivik.module.user.defaults;

import com.welrivik.domain.IRecordDao;
import com.welrivik.domain.dao.IRecord;
import com.welrivik.module.user.PasswordService;

import java.util.List;
import java.util.UUID;

/**
 * 管理用户密码的默认实现
 * 
 */
public class DefaultPasswordService implements PasswordService {

    private final static String DEFAULT_PASSWORD = "123456";
    private final static String PASSWORD_SYSTEM_PROPERTY = "bop.user.defalutpassword";

    private IRecordDao recordDao;

    @Override
    public String getPassword(String userName) {
        // Single quotes in the name are doubled before the name is placed in the condition text.
        IRecord rec = this.recordDao.queryTopOneRecord("USER01", "USER0101 = '" + escapeSql(userName) + "'", "");
        if (rec == null) {
            // The first read of an unknown name saves a row, so later reads return that same
            // default password.
            IRecord recNew = this.recordDao.createNew("USER01", UUID.randomUUID(), null);
            recNew.put("USER0101", userName);
            recNew.put("USER0102", this.getDefaultPassword());

            this.recordDao.saveObject(recNew);
            return recNew.get("USER0102", String.class);
        } else {
            return rec.get("USER0102", String.class);
        }
    }

    @Override
    public boolean setPassword(String userName, String password) {
        // 更新USER01表，如果不存在，插入记录。
        List<IRecord> recs = this.recordDao.queryRecord("USER01", "USER0101 = '" + escapeSql(userName) + "'", "");
        IRecord rec;
        // Only the first of several matching rows is updated, and the method returns true on every
        // path that completes.
        if (recs.size() == 0) {
            rec = this.recordDao.createNew("USER01", UUID.randomUUID(), null);
            rec.put("USER0101", userName);
        } else {
            rec = recs.get(0);
        }
        rec.put("USER0102", password);
        this.recordDao.saveObject(rec);
        return true;
    }

    /**
     * 默认密码
     */
    protected String getDefaultPassword() {
        // The system property overrides the built-in default and is read again each time a new row
        // is created.
        return System.getProperty(PASSWORD_SYSTEM_PROPERTY, DEFAULT_PASSWORD);
    }

    /**
     * @param recordDao 要设置的 recordDao
     */
    public void setRecordDao(IRecordDao recordDao) {
        this.recordDao = recordDao;
    }

    // 转义查询条件中字符串值的单引号
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}

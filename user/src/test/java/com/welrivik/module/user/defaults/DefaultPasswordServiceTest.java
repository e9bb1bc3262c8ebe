/*
 * Runs the password service against an in-memory H2 table. It checks that reading an unknown user
 * stores the default password and that a system property changes the default only for new users.
 * It also checks that setting passwords updates or inserts rows.
 */
package com.welrivik.module.user.defaults;

import static org.junit.Assert.assertEquals;

import com.welrivik.domain.dao.JdbcRecordDao;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;

public class DefaultPasswordServiceTest {

    @Test
    public void storesDefaultThenUpdatesPassword() throws Exception {
        JdbcDataSource ds = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections.
        ds.setURL("jdbc:h2:mem:pwd;DB_CLOSE_DELAY=-1");
        ScriptUtils.executeSqlScript(ds.getConnection(), new ClassPathResource("user-schema.sql"));
        JdbcRecordDao dao = new JdbcRecordDao();
        dao.setDataSource(ds);
        DefaultPasswordService service = new DefaultPasswordService();
        service.setRecordDao(dao);

        assertEquals("123456", service.getPassword("a"));
        System.setProperty("bop.user.defalutpassword", "654321");
        try {
            assertEquals("654321", service.getPassword("o'b"));
            // User a keeps 123456 because its first read already stored it.
            assertEquals("123456", service.getPassword("a"));
        } finally {
            System.clearProperty("bop.user.defalutpassword");
        }

        service.setPassword("a", "new");
        service.setPassword("c", "pwd-c");
        assertEquals("new", service.getPassword("a"));
        assertEquals("pwd-c", service.getPassword("c"));
        // Expects rows for a, o'b and c only.
        assertEquals(Integer.valueOf(3), new JdbcTemplate(ds).queryForObject("SELECT COUNT(*) FROM USER01", Integer.class));
    }
}

/*
 * Supplies a fixed user list holding only the built-in administrator, which the constructor
 * creates. Name lookups are answered against that one entry.
 */
package com.welrivik.module.user.internal;

import com.welrivik.module.user.User;
import com.welrivik.module.user.UserProvider;
import com.welrivik.module.user.defaults.DefaultUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供默认的用户
 * 
 */
public class DefaultUserProvider implements UserProvider {

    // 默认的用户列表
    private List<User> users = new ArrayList<User>();

    public DefaultUserProvider() {
        users.add(new DefaultUser("sysadmin", "管理员", "000",
                "00000000-0000-0000-0000-000000000000", "/管理员", true));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrivik.module.user.UserProvider#getUsers()
     */
    @Override
    public List<User> getUsers() {
        // Returns the field itself, so every caller shares the same list instance.
        return users;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrivik.module.user.UserProvider#getByLoginName(java.lang.String)
     */
    @Override
    public User getByLoginName(String name) {
        // 没有额外的用户。
        if ("sysadmin".equals(name)) {
            // Index 0 is the administrator added by the constructor.
            return users.get(0);
        }
        return null;
    }

    @Override
    public User getByUserOrgId(String UserOrgId) {
        // Lookup by organisation id returns null for every input.
        return null;
    }

}

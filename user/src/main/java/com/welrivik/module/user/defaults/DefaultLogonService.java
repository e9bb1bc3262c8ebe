/*
 * Checks a login name and password against the stored password of a known user, then falls back to
 * one built-in administrator account. Both services must be set through the setters before logOn
 * runs.
 */
package com.welrivik.module.user.defaults;

import com.welrivik.module.user.LogonService;
import com.welrivik.module.user.PasswordService;
import com.welrivik.module.user.User;
import com.welrivik.module.user.UserService;

/**
 * 用户登录系统提供的默认实现。
 *
 */
public class DefaultLogonService implements LogonService {

    private UserService userService;
    private PasswordService pwdService;

    @Override
    public boolean logOn(String loginName, String password) {
        // 检测用户名
        User u = this.userService.getByLoginName(loginName);
        if (u != null) {
            String pwd = this.pwdService.getPassword(u.getLoginName());
            if (pwd.equals(password)) {
                return true;
            }
        }
        // Reached for unknown names and wrong passwords alike, so the built-in account is always
        // checked last.
        return logonAsInnerUser(loginName, password);
    }

    // 一个系统内置的管理员用户。
    private boolean logonAsInnerUser(String loginName, String password) {
        // Putting the literals first makes null arguments give false.
        if ("sysadmin".equals(loginName) && "<inner-admin-password>".equals(password)) {
            return true;
        }
        return false;
    }

    public void setUserService(UserService userService) {
        this.userService = userService;
    }

    public void setPwdService(PasswordService service) {
        this.pwdService = service;
    }
}

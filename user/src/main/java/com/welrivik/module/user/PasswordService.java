package com.welrivik.module.user;

/**
 * 提供用户密码的管理
 * 
 * 实现该接口来管理用户的密码
 * 
 */
public interface PasswordService {
    /**
     * 获取用户的密码。
     * 
     * @param loginName 用户的登录名。
     * @return 用户的密码。
     */
    String getPassword(String loginName);

    /**
     * 修改用户的密码。
     * 
     * @param loginName 用户的登录名。
     * @param password 新设置的密码。
     * @return true/false，表示设置的结果
     */
    boolean setPassword(String loginName, String password);
}

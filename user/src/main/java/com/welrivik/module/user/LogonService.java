package com.welrivik.module.user;

/**
 * 登录到系统的服务接口
 * 
 */
public interface LogonService {

    /**
     * 登录到系统
     * 
     * @param loginName 登录名。
     * @param password 密码。
     * @return 登录结果。
     */
    boolean logOn(String loginName, String password);
}

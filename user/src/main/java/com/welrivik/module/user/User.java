package com.welrivik.module.user;

/**
 * 用户信息
 * 
 */
public interface User {
    /**
     * 用户登录名。
     * 
     * @return 获取用户登录名。
     */
    String getLoginName();

    /**
     * 用户名称。
     * 
     * @return 获取用户名称
     */
    String getName();

    /**
     * 用户编号。
     * 
     * @return 获取用户编号
     */
    String getUserNumber();

    /**
     * 用户所属组织机构Id
     * 
     * @return 组织机构Id
     */
    String getUserOrgId();

    /**
     * 获取用户描述信息。
     * 
     * @return 用户描述。
     */
    String getDescription();

    /**
     * 返回当前用户是否有效
     * 
     * @return 用户是否有效
     */
    Boolean getIsValid();
}

package com.welrivik.module.user;

import java.util.List;

/**
 * 系统用户提供者
 * 
 * 设置系统用户的提供者，方便系统接入组织机构
 * 
 */
public interface UserProvider {

    /**
     * 获取所有的用户
     * 
     * @return 系统用户列表。
     */
    List<User> getUsers();

    /**
     * 获取用户
     * 
     * @param loginName 用户登录名。
     * @return 用户对象。
     */
    User getByLoginName(String loginName);

    /**
     * 获取用户
     * 
     * @param UserOrgId 用户所属组织机构Id
     * @return 用户对象
     */
    User getByUserOrgId(String UserOrgId);
}

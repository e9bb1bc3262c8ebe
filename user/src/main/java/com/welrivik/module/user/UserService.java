package com.welrivik.module.user;

/**
 * 用户服务
 * 
 * 用户服务接口
 * 
 */
public interface UserService extends UserProvider {
}

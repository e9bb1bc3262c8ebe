package com.welrivik.module.user;

/**
 * 用户信息发生变化后推送更新事件
 * 
 * 如果注册用户提供者（UserProvider，参考{@link UserService}接口）
 * 需要在用户数据发生变化后及时更新缓存数据，则可以实现这里的接口。
 * 
 * @see UserProvider
 */
public interface UserChangedEvent {
    /**
     * 通知有用户发生变化。
     * 
     * @param name 用户名
     * @param user 变化后的用户对象。
     */
    void UserChanged(String name, User user);

    /**
     * 通知有用户被删除。
     * 
     * @param name 删除的用户名。
     */
    void userDeleted(String name);
}

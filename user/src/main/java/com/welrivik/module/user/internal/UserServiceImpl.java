/*
 * Keeps one in-memory map from login name to user. It is filled from every bound user provider and
 * kept current by change and delete notifications. The map is static, so all instances share it,
 * and each method is synchronized on its own instance.
 */
package com.welrivik.module.user.internal;

import com.welrivik.module.user.User;
import com.welrivik.module.user.UserChangedEvent;
import com.welrivik.module.user.UserProvider;
import com.welrivik.module.user.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 当前系统用户服务的实现
 * 
 */
public class UserServiceImpl implements UserService, UserChangedEvent {

    private static final Logger log = LoggerFactory.getLogger(UserServiceImpl.class);

    /**
     * The TreeMap keeps entries sorted by login name, so getUsers lists users in that order, and a
     * later put under the same name replaces the earlier user.
     */
    private static final Map<String, User> users = new TreeMap<String, User>();

    /*
     * (non-Javadoc)
     * 
     * @see com.welrivik.module.user.UserProvider#getUsers()
     */
    @Override
    public synchronized List<User> getUsers() {
        // The result is a new list, so adding to or removing from it leaves the map unchanged.
        List<User> list = new ArrayList<User>();
        list.addAll(users.values());
        return list;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrivik.module.user.UserProvider#getByLoginName(java.lang.String)
     */
    @Override
    public synchronized User getByLoginName(String name) {
        return users.get(name);
    }

    @Override
    public synchronized User getByUserOrgId(String UserOrgId) {
        for (User u : users.values()) {
            if (u.getUserOrgId() != null && u.getUserOrgId().equals(UserOrgId)) {
                return u;
            }
        }
        return null;
    }

    /***
     * 绑定用户提供者
     */
    public synchronized void onBind(UserProvider up, Map<?, ?> props) {
        log.debug("绑定UserProvider: " + up);
        for (User u : up.getUsers()) {
            // Only valid users are added, and a name already supplied by another provider is
            // overwritten.
            if (u.getIsValid()) {
                users.put(u.getLoginName(), u);
            }
        }
    }

    /***
     * 解除绑定
     */
    public synchronized void onUnbind(UserProvider up, Map<?, ?> props) {
        log.debug("取消绑定UserProvider: " + up);
        for (User u : up.getUsers()) {
            // Removes every name the provider now lists, even one that another provider also
            // supplied.
            users.remove(u.getLoginName());
        }
    }

    /*
     * 用户发生变化
     */
    @Override
    public synchronized void UserChanged(String name, User user) {
        log.debug("用户信息发生变化(增加或修改): " + name);
        users.put(name, user);
    }

    /*
     * 删除用户信息
     */
    @Override
    public synchronized void userDeleted(String name) {
        log.debug("删除用户: " + name);
        users.remove(name);
    }
}

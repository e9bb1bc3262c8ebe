package com.welrivik.module.authorweb.internal;

import org.apache.shiro.web.filter.mgt.DefaultFilterChainManager;

/**
 * 过滤器链的管理，过滤器（mylogon、mylogout、authc、anyRoles）在Spring中通过filters设置
 *
 */
public class CustomDefaultFilterChainManager extends DefaultFilterChainManager {
}

/*
 * Rebuilds Shiro's URL filter chains from a startup snapshot: init copies whatever chains the
 * injected manager already holds, then initFilterChains restores that copy and adds fixed chains
 * for the logon, logout and desktop URLs. Menu items bound later each add "authc" and then
 * "anyRoles" to the chain for their own URL, so those pages need a logged-in user who also passes
 * the role check.
 */
package com.welrivik.module.authorweb.internal;

import com.welrivik.module.function.MenuItem;
import com.welrivik.web.PathUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.web.filter.mgt.NamedFilterList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ShiroFilterChainManager {

  private static final Logger log = LoggerFactory.getLogger(ShiroFilterChainManager.class);

  @Autowired
  private CustomDefaultFilterChainManager filterChainManager;

  private Map<String, NamedFilterList> defaultFilterChains;

  @PostConstruct
  public void init() {
    // The copy must be taken before initFilterChains clears the live map, or the startup chains
    // would be lost; the LinkedHashMap keeps their insertion order.
    defaultFilterChains = new LinkedHashMap<>(this.filterChainManager.getFilterChains());
    initFilterChains();
  }

  public void initFilterChains() {
    // The order is clear, restore the snapshot, then add the fixed entries; defaultFilterChains is
    // null only when this runs before init.
    this.filterChainManager.getFilterChains().clear();
    if (this.defaultFilterChains != null) {
      this.filterChainManager.getFilterChains().putAll(this.defaultFilterChains);
    }

    this.filterChainManager.addToChain(PathUtil.getLogonUrl(), "mylogon");
    this.filterChainManager.addToChain(PathUtil.getLogoutUrl(), "mylogout");
    this.filterChainManager.addToChain(PathUtil.getDesktopUrl(), "authc");// 登录后的桌面需要登录
  }

  private void initMenuItemFilterChain(MenuItem mi) {
    // Items with a null or empty URL get no chain; "authc" is added before "anyRoles" so that the
    // login check comes ahead of the role check in that URL's chain.
    if (StringUtils.isEmpty(mi.getUrl())) {
      return;
    }
    if (log.isDebugEnabled()) {
      log.debug(String.format("url: %s", mi.getUrl()));
    }
    this.filterChainManager.addToChain(mi.getUrl(), "authc");
    this.filterChainManager.addToChain(mi.getUrl(), "anyRoles");
  }

  private void removeMenuItemFilterChain(MenuItem mi) {
    log.warn("暂不支持动态注销项的功能");
  }

  /**
   * synchronized so that concurrent bind and unbind callbacks do not interleave their edits to the
   * shared chain map.
   */
  public synchronized void onBind(MenuItem item, Map<?, ?> serviceProps) throws Exception {
    log.debug("bind a MenuItem: " + item + ", serviceProps:" + serviceProps);
    initMenuItemFilterChain(item);
  }

  public synchronized void onUnbind(MenuItem item, Map<?, ?> serviceProps) throws Exception {
    log.debug("unbind a MenuItem: " + item);
    removeMenuItemFilterChain(item);
  }

}

/*
 * Checks that the Shiro chain manager keeps chains defined before it starts and adds the logon,
 * logout and desktop chains plus one chain per bound menu URL. It also checks that re-initialising
 * drops the menu chains while keeping the startup ones.
 */
package com.welrivik.module.authorweb.internal;

import static org.junit.Assert.assertEquals;

import com.welrivik.module.function.MenuItem;

import java.util.Arrays;

import org.apache.shiro.web.filter.authc.LogoutFilter;
import org.junit.Test;
import org.springframework.test.util.ReflectionTestUtils;

public class ShiroFilterChainManagerTest {

  @Test
  public void keepsStartupChainsAndAddsMenuItemChains() throws Exception {
    final CustomDefaultFilterChainManager fcm = new CustomDefaultFilterChainManager();
    // The logon filter reuses the built-in form authentication filter.
    fcm.addFilter("mylogon", fcm.getFilter("authc"));
    fcm.addFilter("mylogout", new LogoutFilter());
    fcm.addFilter("anyRoles", new AnyRolesAuthorizationFilter());
    fcm.addToChain("/startup/user/**", "authc");
    fcm.addToChain("/startup/**", "anon");
    final ShiroFilterChainManager manager = new ShiroFilterChainManager();
    ReflectionTestUtils.setField(manager, "filterChainManager", fcm);
    manager.init();

    final MenuItem item = new MenuItem();
    item.setUrl("/menu");
    manager.onBind(item, null);
    // A menu item without a URL adds no chain, as the expected name list shows.
    manager.onBind(new MenuItem(), null);
    manager.onUnbind(item, null);
    assertEquals(Arrays.asList("/startup/user/**", "/startup/**", "/logon.jsp", "/logout", "/desktop.jsp", "/menu"), Arrays.asList(fcm.getChainNames().toArray()));
    assertEquals(Arrays.asList(fcm.getFilter("authc"), fcm.getFilter("anyRoles")), fcm.getChain("/menu"));

    manager.initFilterChains();
    // Startup, logon, logout and desktop chains give five names, with no /menu.
    assertEquals(5, fcm.getChainNames().size());
    assertEquals(Arrays.asList(fcm.getFilter("anon")), fcm.getChain("/startup/**"));
  }
}

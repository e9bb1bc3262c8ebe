/*
 * Authenticates username-password tokens by asking the logon service to check them. A rejected
 * logon becomes an AuthenticationException, and an accepted one becomes authentication info named
 * after this realm. The service must be set through its setter before use.
 */
package com.welrivik.module.authorweb.internal;

import com.welrivik.module.user.LogonService;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.realm.AuthenticatingRealm;

/**
 * 通过LogonService检查登录表单的用户名和密码
 *
 */
public class LogonRealm extends AuthenticatingRealm {

  private LogonService logonService;

  @Override
  protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
    final UsernamePasswordToken upToken = (UsernamePasswordToken) token;
    // A null password array stays null instead of becoming text.
    final String password = upToken.getPassword() == null ? null : new String(upToken.getPassword());
    if (!this.logonService.logOn(upToken.getUsername(), password)) {
      throw new AuthenticationException("登录失败: " + upToken.getUsername());
    }
    return new SimpleAuthenticationInfo(upToken.getUsername(), upToken.getCredentials(), getName());
  }

  public void setLogonService(LogonService logonService) {
    this.logonService = logonService;
  }
}

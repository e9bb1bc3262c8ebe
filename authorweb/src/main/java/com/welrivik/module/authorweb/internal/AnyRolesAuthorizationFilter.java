/*
 * Grants access when the path has no configured roles or the current subject holds any one of
 * them, denying only when none match.
 */
package com.welrivik.module.authorweb.internal;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.authz.AuthorizationFilter;

/**
 * 具有配置的任一角色即可通过，没有配置角色时通过
 *
 */
public class AnyRolesAuthorizationFilter extends AuthorizationFilter {

  @Override
  protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
    final String[] roles = (String[]) mappedValue;
    if (roles == null || roles.length == 0) {
      return true;
    }
    final Subject subject = getSubject(request, response);
    for (String role : roles) {
      // First match wins: with roles a, b, a subject holding only b passes.
      if (subject.hasRole(role)) {
        return true;
      }
    }
    return false;
  }
}

/*
 * Wraps Druid's WebStatFilter so that every request first fills the SLF4J MDC with session, user,
 * URL, client and thread details, then runs Druid's statistics and the rest of the chain, and
 * finally logs start, finish and elapsed time. Requests that belong to an existing Shiro session
 * also refresh that session's last-access time. Requests with no session get blanks for most of
 * these keys, and only the User-Agent is filled in.
 */
package com.welrivik.module.authorweb.internal;

import com.alibaba.druid.support.http.WebStatFilter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * 自己定制Druid监控的过滤类
 *
 */
public class ShiroWebStatFilter extends WebStatFilter {

  /**
   * The logger is named by category rather than by class, so its timing lines can be routed on
   * their own in the logging config.
   */
  private static final Logger log = LoggerFactory.getLogger("druid.thread");

  // SimpleDateFormat is not thread-safe, so each request thread formats with its own one.
  private ThreadLocal<DateFormat> format = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));

  // 实现获取subject
  public String getPrincipal(HttpServletRequest httpRequest) {
    // The request argument is not used; the subject comes from Shiro's thread binding, and only
    // authenticated subjects report their principal collection.
    final Subject sub = SecurityUtils.getSubject();
    if (sub.isAuthenticated()) {
      return sub.getPrincipals().toString();
    }
    return "anonymous";
  }

  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {
    final Subject sub = SecurityUtils.getSubject();
    // Passing false means an anonymous request does not get a new session, so a null here means
    // there is none.
    final Session session = sub.getSession(false);

    final HttpServletRequest req = (HttpServletRequest) request;

    final Long startMillis = System.currentTimeMillis();
    // For example, thread "exec-3" starting at millis 1234567 gives "exec-3-1234567", which is
    // also the id used in the timing log line.
    final String threadid = Thread.currentThread().getName() + "-" + startMillis.toString();
    if (session != null) {
      session.touch();// 存在session则刷新sesssion的时间

      MDC.put("sessionid", session.getId().toString());
      MDC.put("sessionPrincipal", getPrincipal(req));
      MDC.put("sessionStartTime", format.get().format(session.getStartTimestamp()));
      MDC.put("sessionLastAccessTime", format.get().format(session.getLastAccessTime()));

      MDC.put("url", req.getRequestURL().toString());
      MDC.put("client", getBrowserIP(req));
      MDC.put("UserAgent", req.getHeader("User-Agent"));

      MDC.put("threadid", threadid);
    } else {
      // Every key is written on both branches, so values left by an earlier request on the same
      // pooled thread are overwritten instead of showing up in this request's log lines.
      MDC.put("sessionid", "");
      MDC.put("sessionPrincipal", "");
      MDC.put("sessionStartTime", "");
      MDC.put("sessionLastAccessTime", "");

      MDC.put("url", "");
      MDC.put("client", "");
      MDC.put("UserAgent", req.getHeader("User-Agent"));

      MDC.put("threadid", "");
    }
    // The timing covers Druid's own work plus the whole downstream chain, because super.doFilter
    // calls the chain.
    super.doFilter(request, response, chain);
    if (log.isInfoEnabled()) {
      // For example, a start of 1000 and a finish of 1250 are logged as millis: 250.
      final Long finishMillis = System.currentTimeMillis();
      // 打印threadid的处理，以便于做threadid的跟踪
      log.info(String.format("{threadid: '%s', startTime: '%s', finishTime: '%s', millis: %s}", threadid,
          format.get().format(new Date(startMillis)), format.get().format(new Date(finishMillis)), finishMillis - startMillis));// 打印线程号，开始时间，结束时间，毫秒数的日志
    }
  }

  private String getBrowserIP(HttpServletRequest req) {
    String ip = req.getHeader("X-Forwarded-For");// 先尝试获取X-Forwarded-For的，这个是跳转代理的IP
    if (isEmptyIP(ip)) {
      ip = req.getRemoteAddr();// 通过request方式获取IP
      // The result is "" when the remote address is also missing, blank or "unknown", so the
      // caller never gets null.
      ip = isEmptyIP(ip) ? "" : ip.trim();
    } else {
      final int i = ip.indexOf(",");// a, b, c, d的串，获取第一个就是客户端浏览器的IP
      ip = i != -1 ? ip.substring(0, i) : ip;
      ip = ip.trim();
    }
    return ip;
  }

  private boolean isEmptyIP(String ip) {
    // Treats null, whitespace-only input and "unknown" in any letter case as having no address.
    return ip == null || ip.trim().isEmpty() || "unknown".equalsIgnoreCase(ip.trim());
  }

}

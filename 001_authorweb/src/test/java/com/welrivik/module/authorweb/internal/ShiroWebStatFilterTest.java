package com.welrivik.module.authorweb.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import java.util.HashMap;
import java.util.Map;

import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ShiroWebStatFilterTest {

  private final Map<String, String> mdc = new HashMap<>();

  private void filter(String forwardedFor) throws Exception {
    final ShiroWebStatFilter filter = new ShiroWebStatFilter();
    filter.init(new MockFilterConfig());
    final MockHttpServletRequest req = new MockHttpServletRequest("GET", "/desktop.jsp");
    req.setRemoteAddr("192.168.0.9");
    if (forwardedFor != null) {
      req.addHeader("X-Forwarded-For", forwardedFor);
    }
    filter.doFilter(req, new MockHttpServletResponse(), (rq, rs) -> mdc.putAll(MDC.getCopyOfContextMap()));
  }

  @Test
  public void fillsMdcAndLogsTiming() throws Exception {
    final ListAppender<ILoggingEvent> appender = new ListAppender<>();
    appender.start();
    ((Logger) LoggerFactory.getLogger("druid.thread")).addAppender(appender);
    final Subject subject = new Subject.Builder(new DefaultSecurityManager()).buildSubject();
    ThreadContext.bind(subject);
    try {
      filter(null);
      assertEquals("", mdc.get("sessionid"));
      assertEquals("", mdc.get("client"));

      final String sessionId = subject.getSession().getId().toString();
      filter(" 10.1.1.1, 10.2.2.2");
      assertEquals(sessionId, mdc.get("sessionid"));
      assertEquals("10.1.1.1", mdc.get("client"));
      assertEquals("http://localhost/desktop.jsp", mdc.get("url"));
      assertEquals("anonymous", mdc.get("sessionPrincipal"));
      filter("unknown");
      assertEquals("192.168.0.9", mdc.get("client"));
      assertTrue(appender.list.get(2).getFormattedMessage().startsWith("{threadid: '" + mdc.get("threadid") + "'"));
    } finally {
      ThreadContext.unbindSubject();
    }
  }
}

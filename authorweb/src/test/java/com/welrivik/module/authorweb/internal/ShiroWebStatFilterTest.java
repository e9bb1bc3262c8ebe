/*
 * Drives the web statistics filter with mock requests and reads the logging context (MDC) inside
 * the chain. It checks the session id, client address, URL, principal and timing line the filter
 * records. It also checks that session start times stay right when one filter instance serves four
 * threads.
 */
package com.welrivik.module.authorweb.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.session.mgt.DefaultSessionManager;
import org.apache.shiro.session.mgt.SimpleSession;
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
    // The chain lambda copies the MDC while the filter is still active, which is where its values
    // are checked.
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
      // The bound subject has no session yet and no forwarded header was sent, so both values are
      // expected empty.
      assertEquals("", mdc.get("sessionid"));
      assertEquals("", mdc.get("client"));

      // Reading the session creates it, so the next request sees a real id.
      final String sessionId = subject.getSession().getId().toString();
      filter(" 10.1.1.1, 10.2.2.2");
      assertEquals(sessionId, mdc.get("sessionid"));
      assertEquals("10.1.1.1", mdc.get("client"));
      assertEquals("http://localhost/desktop.jsp", mdc.get("url"));
      assertEquals("anonymous", mdc.get("sessionPrincipal"));
      // An 'unknown' forwarded value falls back to the socket address.
      filter("unknown");
      assertEquals("192.168.0.9", mdc.get("client"));
      // Three requests ran, so index 2 is the line for the last one, tagged with its thread id.
      assertTrue(appender.list.get(2).getFormattedMessage().startsWith("{threadid: '" + mdc.get("threadid") + "'"));
    } finally {
      // Unbinding keeps the subject from leaking into other tests on this thread.
      ThreadContext.unbindSubject();
    }
  }

  @Test
  public void formatsSessionTimesOfConcurrentRequests() throws Exception {
    final ShiroWebStatFilter filter = new ShiroWebStatFilter();
    filter.init(new MockFilterConfig());
    final DefaultSecurityManager sm = new DefaultSecurityManager();
    final List<Callable<Boolean>> requests = new ArrayList<>();
    for (int t = 0; t < 4; t++) {
      // Each thread's start is 400 days after the previous one: t=1 gives 34,560,000,000 ms, and
      // the long literal keeps the product from overflowing int.
      final Date start = new Date(t * 1000L * 3600 * 24 * 400);
      requests.add(() -> {
        final Subject subject = new Subject.Builder(sm).buildSubject();
        ((SimpleSession) ((DefaultSessionManager) sm.getSessionManager()).getSessionDAO().readSession(subject.getSession().getId())).setStartTimestamp(start);
        final String expected = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(start);
        ThreadContext.bind(subject);
        // Repeating 200 requests per thread gives concurrent formatting a chance to interleave;
        // any mismatch ends the task with false.
        for (int i = 0; i < 200; i++) {
          filter.doFilter(new MockHttpServletRequest(), new MockHttpServletResponse(), (rq, rs) -> { });
          if (!expected.equals(MDC.get("sessionStartTime"))) {
            return false;
          }
        }
        return true;
      });
    }
    final ExecutorService pool = Executors.newFixedThreadPool(4);
    final List<Future<Boolean>> results = pool.invokeAll(requests);
    pool.shutdown();
    for (Future<Boolean> result : results) {
      assertTrue(result.get());
    }
  }
}

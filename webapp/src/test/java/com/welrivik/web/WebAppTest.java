/*
 * Starts the real Spring web context over an in-memory database and sends mock requests through
 * the Shiro filter bean and the command servlet. It checks logon redirects and logout, and the
 * user command's list, get and password operations along with the events they log.
 */
package com.welrivik.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.welrivik.event.EventUtil;
import com.welrivik.module.user.LogonService;
import com.welrivik.web.command.WebCommandServlet;

import javax.servlet.Filter;
import javax.servlet.ServletContextEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 加载WEB-INF/applicationContext.xml，经过Shiro过滤器和命令Servlet
 */
public class WebAppTest {

    /**
     * Rooted at the webapp source folder so the context finds WEB-INF/applicationContext.xml.
     */
    private static final MockServletContext servletContext = new MockServletContext("file:src/main/webapp");
    /**
     * Static, so both tests share one context and one database.
     */
    private static WebApplicationContext context;

    /**
     * A new instance is made per test, so each test has its own session, shared by its requests.
     */
    private final MockHttpSession session = new MockHttpSession();

    @BeforeClass
    public static void start() {
        // Set before the context starts so it is in place when the configuration loads.
        System.setProperty("db.url", "jdbc:h2:mem:webapp;DB_CLOSE_DELAY=-1");
        new ContextLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
        context = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
    }

    /**
     * Params alternate name and value; an odd count throws on the missing value.
     */
    private MockHttpServletRequest request(String method, String uri, String... params) {
        MockHttpServletRequest req = new MockHttpServletRequest(servletContext, method, uri);
        req.setSession(this.session);
        req.setServletPath(uri);
        for (int i = 0; i < params.length; i += 2) {
            req.addParameter(params[i], params[i + 1]);
        }
        return req;
    }

    // 经过Shiro过滤器，返回跳转的地址
    private String shiro(String method, String uri, String... params) throws Exception {
        MockHttpServletResponse resp = new MockHttpServletResponse();
        context.getBean("shiroFilter", Filter.class).doFilter(request(method, uri, params), resp, new MockFilterChain());
        // Null when the filter lets the request through without redirecting.
        return resp.getRedirectedUrl();
    }

    private MockHttpServletResponse command(String name, String... params) throws Exception {
        WebCommandServlet servlet = new WebCommandServlet();
        // Init with the shared servlet context so the servlet finds the Spring context.
        servlet.init(new MockServletConfig(servletContext));
        MockHttpServletRequest req = request("GET", "/command/" + name, params);
        // The servlet reads the command name from path info, not from the URI.
        req.setPathInfo("/" + name);
        MockHttpServletResponse resp = new MockHttpServletResponse();
        servlet.service(req, resp);
        return resp;
    }

    private String user(String... params) throws Exception {
        return command("UserAjaxCommand", params).getContentAsString();
    }

    @Test
    public void logsOnThroughShiroAndLogsOut() throws Exception {
        // Unauthenticated requests are sent to the logon page.
        assertEquals("/logon.jsp", shiro("GET", "/command/UserAjaxCommand"));
        assertEquals("/logon.jsp", shiro("GET", "/desktop.jsp"));
        // A wrong password redirects nowhere, leaving the logon page in place.
        assertNull(shiro("POST", "/logon.jsp", "username", "sysadmin", "password", "bad"));
        // A correct logon goes on to the desktop.
        assertEquals("/desktop.jsp", shiro("POST", "/logon.jsp", "username", "sysadmin", "password", "123456"));
        assertNull(shiro("GET", "/desktop.jsp"));
        assertNull(shiro("GET", "/command/UserAjaxCommand"));
        // Logout returns to the logon page, and the session no longer passes.
        assertEquals("/logon.jsp", shiro("GET", "/logout"));
        assertEquals("/logon.jsp", shiro("GET", "/desktop.jsp"));
    }

    @Test
    public void userCommandChangesPasswordsWithEvents() throws Exception {
        ListAppender<ILoggingEvent> events = new ListAppender<ILoggingEvent>();
        events.start();
        ((Logger) LoggerFactory.getLogger(EventUtil.class)).addAppender(events);
        LogonService logon = context.getBean(LogonService.class);

        // The list starts with the sysadmin user; filtering by SYS gives the same result, and an
        // unmatched id gives an empty array.
        assertTrue(user("op", "list").startsWith("[{\"id\":\"sysadmin\",\"name\":\"管理员\""));
        assertEquals(user("op", "list"), user("op", "list", "id", "SYS"));
        assertEquals("[]", user("op", "list", "id", "zzz"));
        assertEquals("{\"success\":true,\"data\":{\"id\":\"sysadmin\"}}", user("op", "get", "id", "sysadmin"));
        assertEquals("{\"success\":false}", user("op", "setpwd", "id", "sysadmin", "oldpassword", "bad", "password", "abc"));
        assertEquals("{\"success\":true}", user("op", "setpwd", "id", "sysadmin", "oldpassword", "123456", "password", "abc"));
        assertTrue(logon.logOn("sysadmin", "abc"));
        assertFalse(logon.logOn("sysadmin", "123456"));
        // Reset uses the id1 and password4 parameters, restoring 123456.
        assertEquals("{\"success\":true}", user("op", "resetpwd", "id1", "sysadmin", "password4", "123456"));
        assertTrue(logon.logOn("sysadmin", "123456"));
        assertEquals(404, command("NoSuchCommand").getStatus());

        // Three events are logged; the first is the failed change, and the third is marked as a
        // success.
        assertEquals(3, events.list.size());
        assertTrue(events.list.get(0).getFormattedMessage().contains("entityName: 'sysadmin', entityAction: '修改密码', context: '失败'"));
        assertTrue(events.list.get(2).getFormattedMessage().contains("context: '成功'"));
    }
}

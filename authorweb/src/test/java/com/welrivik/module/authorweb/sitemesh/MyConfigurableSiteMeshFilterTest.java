/*
 * Runs pages through a SiteMesh builder set up by the custom filter and checks which decorators
 * are chosen. The choice is driven by the page's decorator meta tag and by system properties.
 */
package com.welrivik.module.authorweb.sitemesh;

import static org.junit.Assert.assertArrayEquals;

import java.nio.CharBuffer;

import org.junit.After;
import org.junit.Test;
import org.sitemesh.DecoratorSelector;
import org.sitemesh.builder.SiteMeshFilterBuilder;
import org.sitemesh.webapp.WebAppContext;
import org.springframework.mock.web.MockHttpServletRequest;

public class MyConfigurableSiteMeshFilterTest {

  private String[] select(String path, String html) throws Exception {
    final SiteMeshFilterBuilder builder = new SiteMeshFilterBuilder();
    new MyConfigurableSiteMeshFilter().applyCustomConfiguration(builder);
    final MockHttpServletRequest req = new MockHttpServletRequest("GET", path);
    req.setServletPath(path);
    final WebAppContext context = new WebAppContext("text/html", req, null, null, builder.getContentProcessor(), null, false);
    final DecoratorSelector<WebAppContext> selector = builder.getDecoratorSelector();
    return selector.selectDecoratorPaths(builder.getContentProcessor().build(CharBuffer.wrap(html), context), context);
  }

  @After
  public void clear() {
    // Properties are global to the JVM, so they are cleared after each test.
    System.clearProperty("decorator.framework.main");
    System.clearProperty("decorator.layout./desktop.jsp");
    System.clearProperty("decorator.decoratorPaths");
  }

  @Test
  public void selectsLayoutsThenFramework() throws Exception {
    final String page = "<html><head><meta name=\"decorator\" content=\"main\"></head><body>x</body></html>";
    // With no properties set, the meta name main maps to the default framework page.
    assertArrayEquals(new String[] { "/bopmain/jsframework/main.jsp" }, select("/desktop.jsp", page));
    System.setProperty("decorator.framework.main", "/frame.jsp");
    System.setProperty("decorator.layout./desktop.jsp", "/layout.jsp");
    // A layout for the requested path comes before the framework decorator.
    assertArrayEquals(new String[] { "/layout.jsp", "/frame.jsp" }, select("/desktop.jsp", page));
    // Another path has no layout, leaving only the framework.
    assertArrayEquals(new String[] { "/frame.jsp" }, select("/other.jsp", page));
    System.setProperty("decorator.decoratorPaths", "/a.jsp,/b.jsp");
    // Listed decoratorPaths come in order, ahead of the framework decorator.
    assertArrayEquals(new String[] { "/a.jsp", "/b.jsp", "/frame.jsp" }, select("/other.jsp", page));
    // Without the meta tag nothing is chosen, even though a layout exists for this path.
    assertArrayEquals(new String[0], select("/desktop.jsp", "<html><body>x</body></html>"));
  }
}

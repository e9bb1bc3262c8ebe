package com.welrivik.module.authorweb.sitemesh;

import com.alibaba.druid.util.StringUtils;
import com.welrivik.common.StringUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.sitemesh.SiteMeshContext;
import org.sitemesh.builder.SiteMeshFilterBuilder;
import org.sitemesh.config.ConfigurableSiteMeshFilter;
import org.sitemesh.config.PathBasedDecoratorSelector;
import org.sitemesh.config.PathMapper;
import org.sitemesh.content.Content;
import org.sitemesh.webapp.WebAppContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义的SiteMeshFilter，定制化自己的一些需求
 *
 */
public class MyConfigurableSiteMeshFilter extends ConfigurableSiteMeshFilter {

  private static final String DECORATOR_LAYOUT_KEY_PREFIX = "decorator.layout.";

  private static final String DECORATOR_FRAMEWORK_KEY_PREFIX = "decorator.framework.";

  private static final String DECORATOR_KEY_EXECLUDEDPATHS = "decorator.excludedPaths";

  private static final String DECORATOR_KEY_DECORATORPATHS = "decorator.decoratorPaths";// 针对decorator的整体处理

  private static final Logger log = LoggerFactory.getLogger(MyConfigurableSiteMeshFilter.class);

  @Override
  protected void applyCustomConfiguration(SiteMeshFilterBuilder builder) {
    super.applyCustomConfiguration(builder);
    // 相关的配置获取 System.getProperties()，做到动态设置一些东东

    final String excstr = System.getProperty(DECORATOR_KEY_EXECLUDEDPATHS, "");
    // Entries are split on commas without trimming, so any spaces around a comma become part of
    // the path.
    if (!StringUtility.isNullOrEmpty(excstr)) {
      for (String exc : excstr.split(",")) {
        log.debug("adding execlude path " + exc);
        builder.addExcludedPath(exc);
      }
    }

    // This selector replaces the builder's default one before the decorator paths are added, so they
    // land in it, and is filled from the system properties as they are when configuration runs.
    final MyMetaTagBasedDecoratorSelector<WebAppContext> selector = new MyMetaTagBasedDecoratorSelector<WebAppContext>();// 使用自身的方式设置默认的，通过framework获取相关的框架使然
    builder.setCustomDecoratorSelector(selector);

    // 识别decoratorPaths，配置对应的decoratorPaths，然后这个最后采用/*的方式，对应所有的其他的path，然后一一对比处理
    final String decoratorPaths = System.getProperty(DECORATOR_KEY_DECORATORPATHS, "");
    if (!StringUtility.isNullOrEmpty(decoratorPaths)) {
      final String[] decoratorPathArr = decoratorPaths.split(",");
      for (String decoratorPath : decoratorPathArr) {
        log.debug("adding decorator path " + decoratorPath);
      }
      builder.addDecoratorPaths("/*", decoratorPathArr);// 在exact(精确匹配),path(路径下的，递归目录)这样的层面的处理
    }

    // Every system property is scanned, and a matching key's prefix is stripped to get the path or
    // decorator name; the two prefixes differ, so one key is never stored as both a layout and a
    // framework.
    final Properties props = System.getProperties();
    for (Object key : props.keySet()) {
      if (key == null) {
        continue;
      }
      if (key.toString().equals(DECORATOR_KEY_EXECLUDEDPATHS)) {
        continue;
      }
      final String name = key.toString();
      if (name.startsWith(DECORATOR_FRAMEWORK_KEY_PREFIX)) {
        final String value = props.getProperty(name);
        selector.putFramework(name.substring(DECORATOR_FRAMEWORK_KEY_PREFIX.length()), value);
        if (log.isDebugEnabled()) {
          log.debug(String.format("adding decorator framework name %s and path %s", name.substring(DECORATOR_FRAMEWORK_KEY_PREFIX.length()), value));
        }
      }
      if (name.startsWith(DECORATOR_LAYOUT_KEY_PREFIX)) {
        final String value = props.getProperty(name);
        // Each layout property holds exactly one decorator page.
        selector.put(name.substring(DECORATOR_LAYOUT_KEY_PREFIX.length()), new String[] { value });
        if (log.isDebugEnabled()) {
          log.debug(String.format("adding parh decorator for path %s decorator page is %s", name.substring(DECORATOR_LAYOUT_KEY_PREFIX.length()), value));
        }
      }
    }
  }

  class MyMetaTagBasedDecoratorSelector<C extends SiteMeshContext> extends PathBasedDecoratorSelector<C> {

    /**
     * Framework pages are keyed by decorator name in a PathMapper, so the page's meta value is
     * matched against those keys with SiteMesh path matching.
     */
    PathMapper<String> myFrameworkPaths = new PathMapper<String>();

    public MyMetaTagBasedDecoratorSelector<?> putFramework(String decorator, String framework) {
      this.myFrameworkPaths.put(decorator, framework);
      return this;
    }

    @Override
    public String[] selectDecoratorPaths(Content content, C siteMeshContext) throws IOException {
      // A null value means the page had no meta decorator tag.
      final String decorator = content.getExtractedProperties().getChild("meta").getChild("decorator").getValue();
      if (decorator != null) {
        String framework = this.myFrameworkPaths.get(decorator);
        // A missing or empty mapping falls back to the default path, so a tagged page always gets
        // a framework entry.
        if (StringUtils.isEmpty(framework)) {
          framework = getDefaultFrameworkPath(decorator);
        }
        // For example, layouts ["/layouts/a.jsp"] and an unregistered decorator "main" give
        // ["/layouts/a.jsp", "/bopmain/jsframework/main.jsp"], with the framework page always
        // last.
        final String[] layouts = super.selectDecoratorPaths(content, siteMeshContext);
        final ArrayList<String> list = new ArrayList<String>();
        if (layouts != null) {
          for (String layout : layouts) {
            list.add(layout);
          }
        }
        list.add(framework);
        return list.toArray(new String[list.size()]);
      } else {
        // An empty array tells SiteMesh to leave the page undecorated.
        return new String[0];
      }
    }

    private String getDefaultFrameworkPath(String decorator) {
      return String.format("/bopmain/jsframework/%s.jsp", decorator);
    }
  }
}

/*
 * Registers Spring's Groovy markup view resolver with the shared template resolver factory. The
 * constructor supplies the resolver and configurer class names, the configurer property that holds
 * the template root, and the ".tpl" suffix. The "groovy" registry method name is also given here.
 */
package com.intellij.spring.web.mvc.groovy;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.xml.mvc.GroovyConfigurer;
import com.intellij.spring.web.mvc.views.TemplateViewResolverFactory;
import com.intellij.spring.web.mvc.views.UrlBasedViewResolver;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.spring.web.mvc.views.WithPrefixSuffix;

import org.jetbrains.annotations.NotNull;

public class GroovyTemplateViewResolverFactory extends TemplateViewResolverFactory {

  public GroovyTemplateViewResolverFactory() {
    super("org.springframework.web.servlet.view.groovy.GroovyMarkupViewResolver",
          "org.springframework.web.servlet.view.groovy.GroovyMarkupConfigurer",
          "resourceLoaderPath", ".tpl");
  }

  @Override
  protected String getViewResolverRegistryMethodName() {
    return "groovy";
  }

  @NotNull
  @Override
  protected ViewResolver handleCustomConfigurer(CommonSpringBean configurer, WithPrefixSuffix resolver) {
    Module configurerModule = configurer.getModule();
    // Only an XML GroovyConfigurer that belongs to a module gets its own resolver; any other
    // configurer uses the base handling.
    if (configurer instanceof GroovyConfigurer && configurerModule != null) {
      String resourceLoaderPath = ((GroovyConfigurer)configurer).getResourceLoaderPath().getStringValue();
      // An empty or unset resourceLoaderPath falls back to "classpath:". The given resolver is not
      // consulted on this path.
      return new UrlBasedViewResolver(configurerModule, "GroovyTemplateViewResolverFactory", "",
                                      StringUtil.defaultIfEmpty(resourceLoaderPath, "classpath:"), "");
    }
    return super.handleCustomConfigurer(configurer, resolver);
  }
}

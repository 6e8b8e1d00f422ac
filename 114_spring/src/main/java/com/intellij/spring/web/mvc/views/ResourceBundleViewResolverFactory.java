package com.intellij.spring.web.mvc.views;

/** The factory of Spring MVC's {@code ResourceBundleViewResolver} beans. */
public class ResourceBundleViewResolverFactory extends ViewResolverFactory {
  @Override
  protected String getBeanClass() {
    return "org.springframework.web.servlet.view.ResourceBundleViewResolver";
  }
}

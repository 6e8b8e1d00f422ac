package com.intellij.spring.web.mvc.views;

/** The factory of Spring MVC's {@code XmlViewResolver} beans. */
public class XmlViewResolverFactory extends ViewResolverFactory {
  @Override
  protected String getBeanClass() {
    return "org.springframework.web.servlet.view.XmlViewResolver";
  }
}

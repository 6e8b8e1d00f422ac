package com.intellij.spring.web.mvc.views;

/** The factory of Spring MVC's {@code BeanNameViewResolver} beans. */
public class BeanNameViewResolverFactory extends ViewResolverFactory {
  @Override
  protected String getBeanClass() {
    return "org.springframework.web.servlet.view.BeanNameViewResolver";
  }
}

package com.intellij.spring.web.mvc.views;

/** The factory of URL-based view resolver beans (prefix + view name + suffix), for Spring MVC and for WebFlux. */
public abstract class UrlBasedViewResolverFactory extends ViewResolverFactory {
  /** Spring MVC's {@code UrlBasedViewResolver} beans. */
  public static class MVC extends UrlBasedViewResolverFactory {
    @Override
    protected String getBeanClass() {
      return "org.springframework.web.servlet.view.UrlBasedViewResolver";
    }
  }

  /** WebFlux's {@code UrlBasedViewResolver} beans. */
  public static class WEBFLUX extends UrlBasedViewResolverFactory {
    @Override
    protected String getBeanClass() {
      return "org.springframework.web.reactive.result.view.UrlBasedViewResolver";
    }
  }
}

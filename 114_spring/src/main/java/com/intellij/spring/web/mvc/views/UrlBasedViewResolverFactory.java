package com.intellij.spring.web.mvc.views;

import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.utils.SpringPropertyUtils;

import java.util.Set;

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

  /** The bean's resolver: its views at the bean's prefix + name + suffix. */
  @Override
  protected Set<ViewResolver> createViewResolvers(CommonSpringBean bean, CommonSpringModel model) {
    return Set.of(new UrlBasedViewResolver(model.getModule() != null ? model.getModule() : bean.getModule(), getClass().getSimpleName(), "",
                                           SpringPropertyUtils.getPropertyStringValue(bean, "prefix"),
                                           SpringPropertyUtils.getPropertyStringValue(bean, "suffix")));
  }
}

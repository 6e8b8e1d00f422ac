package com.intellij.spring.web.mvc.views;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.utils.SpringPropertyUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A factory of a template engine's view resolver beans: one resolver a configurer bean of the engine in the model, its
 * views under the configurer's template root plus the resolver bean's prefix, with the resolver's suffix or the
 * engine's default one.
 */
public abstract class TemplateViewResolverFactory extends ViewResolverFactory {
  private final String myResolverClass;
  private final String myConfigurerClass;
  private final String myConfigurerProperty;
  private final String myDefaultSuffix;

  protected TemplateViewResolverFactory(String resolverClass, String configurerClass, String configurerProperty, String defaultSuffix) {
    myResolverClass = resolverClass;
    myConfigurerClass = configurerClass;
    myConfigurerProperty = configurerProperty;
    myDefaultSuffix = defaultSuffix;
  }

  /** The method of Spring's {@code ViewResolverRegistry} that enables the engine's resolver in Java configuration. */
  protected abstract String getViewResolverRegistryMethodName();

  @Override
  protected String getBeanClass() {
    return myResolverClass;
  }

  @Override
  protected Set<ViewResolver> createViewResolvers(CommonSpringBean bean, CommonSpringModel model) {
    Set<ViewResolver> result = new LinkedHashSet<>();
    Module module = model.getModule() != null ? model.getModule() : bean.getModule();
    if (module == null) return result;
    PsiClass configurerClass = JavaPsiFacade.getInstance(module.getProject())
      .findClass(myConfigurerClass, GlobalSearchScope.allScope(module.getProject()));
    if (configurerClass == null) return result;
    WithPrefixSuffix resolver = new WithPrefixSuffix(SpringPropertyUtils.getPropertyStringValue(bean, "prefix"),
                                                     SpringPropertyUtils.getPropertyStringValue(bean, "suffix"));
    for (SpringBeanPointer<?> pointer : SpringModelSearchers.findBeans(model, SpringModelSearchParameters.byClass(configurerClass).withInheritors())) {
      CommonSpringBean configurer = pointer.getSpringBean();
      if (configurer != null) result.add(handleCustomConfigurer(configurer, resolver));
    }
    return result;
  }

  /** The resolver of a configurer bean: views under its template root property plus the resolver's prefix. */
  @NotNull
  protected ViewResolver handleCustomConfigurer(CommonSpringBean configurer, WithPrefixSuffix resolver) {
    String root = StringUtil.notNullize(SpringPropertyUtils.getPropertyStringValue(configurer, myConfigurerProperty));
    return new UrlBasedViewResolver(configurer.getModule(), getClass().getSimpleName(), "",
                                    root + StringUtil.notNullize(resolver.getPrefix()),
                                    StringUtil.defaultIfEmpty(resolver.getSuffix(), myDefaultSuffix));
  }
}

package com.intellij.spring.web.mvc.views;

/** A factory of view resolvers made from a template engine's own configurer or resolver bean (its class named here). */
public abstract class CustomTemplateViewResolverFactory extends ViewResolverFactory {
  /** The class of the template engine's configurer or resolver beans that the factory reads. */
  public abstract String getCustomResolverClassName();
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An interceptor that ejb-jar.xml declares. */
public interface Interceptor extends com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup, com.intellij.javaee.model.common.ejb.Interceptor {
  /**
   * Null here, whereas the platform's DOM returns a value object for interceptor-class even when
   * absent.
   */
  @Override
  default com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass> getInterceptorClass() {
    return null;
  }

  @Override
  default com.intellij.openapi.module.Module getModule() {
    return null;
  }

  java.util.List<AroundInvoke> getAroundInvokes();

  java.util.List<com.intellij.javaee.model.xml.LifecycleCallback> getPostActivates();

  java.util.List<com.intellij.javaee.model.xml.LifecycleCallback> getPostConstructs();

  java.util.List<com.intellij.javaee.model.xml.LifecycleCallback> getPreDestroys();

  java.util.List<com.intellij.javaee.model.xml.LifecycleCallback> getPrePassivates();
}

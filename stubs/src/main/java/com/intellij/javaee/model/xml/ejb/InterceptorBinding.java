// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An interceptor-binding. */
public interface InterceptorBinding extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericDomValue<String> getEnterpriseBean();

  java.util.List<com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass>> getInterceptorClasses();

  NamedMethod getMethod();

  com.intellij.util.xml.GenericDomValue<Boolean> getExcludeDefaultInterceptors();

  com.intellij.util.xml.GenericDomValue<Boolean> getExcludeClassInterceptors();
}

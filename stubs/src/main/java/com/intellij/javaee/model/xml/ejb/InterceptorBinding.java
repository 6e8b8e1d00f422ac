// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An interceptor-binding. */
public interface InterceptorBinding extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  @com.intellij.util.xml.SubTag("ejb-name")
  com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.common.ejb.EnterpriseBean> getEnterpriseBean();

  java.util.List<com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass>> getInterceptorClasses();

  /** Adds an interceptor-class (the stand-in's DOM writes no XML). */
  default com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass> addInterceptorClass() {
    return null;
  }

  NamedMethod getMethod();

  com.intellij.util.xml.GenericDomValue<Boolean> getExcludeDefaultInterceptors();

  com.intellij.util.xml.GenericDomValue<Boolean> getExcludeClassInterceptors();
}

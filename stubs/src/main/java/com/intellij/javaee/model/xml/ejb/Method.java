// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** A method element: the methods of an EJB that it names. */
public interface Method extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  @com.intellij.util.xml.SubTag("method-name")
  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiMethod> getMethod();

  MethodParams getMethodParams();

  @com.intellij.util.xml.SubTag("ejb-name")
  com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.common.ejb.EnterpriseBean> getEnterpriseBean();

  com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.enums.MethodIntf> getMethodIntf();
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** The finder or selector method of a query. */
public interface QueryMethod extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiMethod> getMethodName();

  MethodParams getMethodParams();
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** A named-method element. */
public interface NamedMethod extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiMethod> getMethod();

  MethodParams getMethodParams();
}

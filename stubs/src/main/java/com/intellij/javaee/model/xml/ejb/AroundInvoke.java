// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An around-invoke method. */
public interface AroundInvoke extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass> getClazz();

  com.intellij.util.xml.GenericDomValue<String> getMethodName();
}

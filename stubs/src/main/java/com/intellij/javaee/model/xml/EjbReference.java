// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** A reference to an EJB. */
public interface EjbReference extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.common.ejb.EnterpriseBean> getEjbLink();

  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass> getComponentInterface();

  default com.intellij.util.xml.GenericDomValue<String> getEjbRefName() {
    return null;
  }

  default com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.enums.EjbRefType> getEjbRefType() {
    return null;
  }

  default com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass> getHomeInterface() {
    return null;
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common;

/** An environment reference to an EJB. */
public interface EjbReference extends JavaeeReference {
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getBeanInterface() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.common.ejb.EnterpriseBean> getEjbLink() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default java.util.List<com.intellij.javaee.model.xml.Description> getDescriptions() {
    return java.util.List.of();
  }
  default com.intellij.javaee.model.xml.Description addDescription() {
    return null;
  }
}

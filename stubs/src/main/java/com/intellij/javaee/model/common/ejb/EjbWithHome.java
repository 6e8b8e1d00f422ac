// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** An EJB with home and component interfaces. */
public interface EjbWithHome extends EnterpriseBean {
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getHome() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getRemote() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getLocalHome() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getLocal() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}

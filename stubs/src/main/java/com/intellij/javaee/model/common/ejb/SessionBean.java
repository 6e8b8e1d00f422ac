// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A session bean. */
public interface SessionBean extends EjbWithHome, NonEntityBean {
  /**
   * Each getter gives an empty list or a null value, unlike the platform, which reads what the
   * bean declares.
   */
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getServiceEndpoint() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass>> getBusinessLocals() {
    return java.util.List.of();
  }

  default java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass>> getBusinessRemotes() {
    return java.util.List.of();
  }

  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.SessionType> getSessionType() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.TransactionType> getTransactionManagementType() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default java.util.List<? extends SecurityRoleRef> getSecurityRoleRefs() {
    return java.util.List.of();
  }
  default com.intellij.util.xml.GenericValue<Boolean> getLocalBean() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}

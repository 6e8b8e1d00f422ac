// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** A session bean that ejb-jar.xml declares. */
public interface SessionBean extends EjbWithHome, com.intellij.javaee.model.common.ejb.SessionBean {
  java.util.List<RemoveMethod> getRemoveMethods();

  java.util.List<InitMethod> getInitMethods();

  default com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.enums.TransactionType> getTransactionType() {
    return null;
  }

  /** Its transaction-type tag. */
  @Override
  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.TransactionType> getTransactionManagementType() {
    return getTransactionType();
  }

  @Override
  default com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.enums.SessionType> getSessionType() {
    return null;
  }

  @Override
  default com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass> getServiceEndpoint() {
    return null;
  }

  /** Its business-local interfaces (its business-local tags). */
  @Override
  default java.util.List<com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass>> getBusinessLocals() {
    return java.util.List.of();
  }

  /** Its business-remote interfaces (its business-remote tags). */
  @Override
  default java.util.List<com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass>> getBusinessRemotes() {
    return java.util.List.of();
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** An exception class that the EJB container hands to the client as it is. */
public interface ApplicationException extends com.intellij.javaee.model.common.JavaeeModelElement {
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getExceptionClass() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<Boolean> getRollback() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}

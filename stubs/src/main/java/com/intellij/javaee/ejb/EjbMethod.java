// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ejb;

/** A method of an EJB that its descriptor names. */
public interface EjbMethod extends com.intellij.javaee.model.common.JavaeeModelElement {
  default com.intellij.psi.PsiMethod getPsiMethod() {
    return null;
  }
  /**
   * Each value getter here returns a read-only value holding null, and each list getter an empty
   * list, whatever the bean's descriptor or annotations say.
   */
  default com.intellij.util.xml.GenericValue<String> getInit() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<Boolean> isRetainIfException() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<Boolean> isRemoveMethod() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.TransAttribute> getTransactionAttribute() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<Boolean> isExcludeClassInterceptors() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<Boolean> isExcludeDefaultInterceptors() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass>> getMethodInterceptors() {
    return java.util.List.of();
  }
  default com.intellij.util.xml.GenericValue<Boolean> isTimeoutMethod() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<Boolean> isExcluded() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<Boolean> isPermitAll() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<Boolean> isDenyAll() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default java.util.Collection<? extends com.intellij.util.xml.GenericValue<? extends com.intellij.javaee.model.common.ejb.SecurityRole>> getRolesAllowed() {
    return java.util.List.of();
  }
}

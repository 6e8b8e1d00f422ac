// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** An EJB: its name and classes. */
public interface EnterpriseBean extends com.intellij.javaee.model.common.EnvironmentGroup, InterceptorMethodContainer {
  /**
   * Each getter here gives an empty value or an empty list, whatever the bean's descriptor or
   * annotations hold, while the platform's model reads them from ejb-jar.xml and the bean's
   * annotations.
   */
  default com.intellij.util.xml.GenericValue<String> getEjbName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getEjbClass() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default java.util.List<? extends com.intellij.javaee.ejb.EjbMethod> getEjbMethods() {
    return java.util.List.of();
  }

  /** The version of the descriptor that declares the bean. */
  default EjbDescriptorVersion getEjbVersion() {
    // Null for every bean here, while the platform gives the version of the descriptor that
    // declares the bean.
    return null;
  }

  /** Hands each interceptor method of the class (all, where the class is null) to the processor. */
  default void processInterceptorMethods(com.intellij.psi.PsiClass currentClass, com.intellij.util.Processor<InterceptorMethod> processor) {
  }
  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.TransAttribute> getTransactionAttribute() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default com.intellij.util.xml.GenericValue<? extends com.intellij.javaee.model.common.ejb.SecurityRole> getRunAs() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default java.util.List<? extends com.intellij.util.xml.GenericValue<? extends com.intellij.javaee.model.common.ejb.SecurityRole>> getDeclaredRoles() {
    return java.util.List.of();
  }
  default com.intellij.util.xml.GenericValue<Boolean> isExcludeDefaultInterceptors() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass>> getClassInterceptors() {
    return java.util.List.of();
  }
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiMethod> getTimeoutMethodValue() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass>> getBusinessInterfaces() {
    return java.util.List.of();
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

// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** An EJB: its name and classes. */
public interface EnterpriseBean extends com.intellij.javaee.model.common.EnvironmentGroup, InterceptorMethodContainer {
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
    return null;
  }

  /** Hands each interceptor method of the class (all, where the class is null) to the processor. */
  default void processInterceptorMethods(com.intellij.psi.PsiClass currentClass, com.intellij.util.Processor<InterceptorMethod> processor) {
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** An interceptor of EJB calls. */
public interface Interceptor extends com.intellij.javaee.model.common.EnvironmentGroup, InterceptorMethodContainer {
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getInterceptorClass() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  /** Hands each interceptor method of the class (all, where the class is null) to the processor. */
  default void processInterceptorMethods(com.intellij.psi.PsiClass currentClass, com.intellij.util.Processor<InterceptorMethod> processor) {
  }
  default void processInterceptorBindings(com.intellij.util.Processor<InterceptorBinding> processor) {
  }
}

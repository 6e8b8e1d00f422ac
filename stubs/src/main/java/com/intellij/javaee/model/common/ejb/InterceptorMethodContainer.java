// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A bean or interceptor that declares interceptor methods. */
public interface InterceptorMethodContainer extends com.intellij.javaee.model.common.JavaeeModelElement {
  default void processInterceptorMethods(com.intellij.psi.PsiClass currentClass, com.intellij.util.Processor<InterceptorMethod> processor) {
  }

  /** The module of the element's file, or null. */
  default com.intellij.openapi.module.Module getModule() {
    com.intellij.psi.PsiElement element = getIdentifyingPsiElement();
    return element == null ? null : com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(element);
  }
}

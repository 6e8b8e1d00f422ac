// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common;

import com.intellij.jam.model.common.CommonModelElement;

/** An element of the Java EE model. */
public interface JavaeeModelElement extends CommonModelElement {
  /** The module of the element: that of the file that declares it. */
  default com.intellij.openapi.module.Module getModule() {
    com.intellij.psi.PsiElement element = getIdentifyingPsiElement();
    return element == null ? null : com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(element);
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.el.contextProviders;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;

import java.util.Collection;
import java.util.List;

/** Gives the implicit variables that Spring expressions see at an element. */
public abstract class SpringElContextsExtension {
  public Collection<? extends PsiVariable> getContextVariables(PsiElement contextElement) {
    return List.of();
  }

  /** The methods that the expression's root object offers at the element. */
  public Collection<com.intellij.psi.PsiMethod> getRootMethods(PsiElement element) {
    return List.of();
  }
}

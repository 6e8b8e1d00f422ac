// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiVariable;

import java.util.Collections;
import java.util.Iterator;

/** What an expression-language fragment sees: its top-level variables. Kept on the fragment's host. */
public abstract class ELContextProvider {
  public static final Key<ELContextProvider> ourContextProviderKey = Key.create("ELContextProvider");

  public Iterator<? extends PsiVariable> getTopLevelElVariables(String nameHint) {
    return Collections.emptyIterator();
  }

  public boolean acceptsGetMethodForLastReference(com.intellij.psi.PsiMethod method) {
    return true;
  }

  public boolean acceptsSetMethodForLastReference(com.intellij.psi.PsiMethod method) {
    return false;
  }

  public boolean acceptsNonPropertyMethodForLastReference(com.intellij.psi.PsiMethod method) {
    return false;
  }

  public java.util.Collection<com.intellij.psi.PsiMethod> getRootMethods(String nameHint) {
    return new java.util.ArrayList<>();
  }
}

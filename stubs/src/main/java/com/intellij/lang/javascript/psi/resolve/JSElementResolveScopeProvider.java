// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

public interface JSElementResolveScopeProvider {
  GlobalSearchScope getElementResolveScope(PsiElement element);
}

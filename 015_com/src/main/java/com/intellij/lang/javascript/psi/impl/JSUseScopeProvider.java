package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a declaration is seen: the function (or, for {@code let}, {@code const} and classes, the block) it is declared
 * in, or everywhere for a declaration at the top of a file.
 */
public final class JSUseScopeProvider {
  private JSUseScopeProvider() {
  }

  /** The function, class body or block that the element's declaration is local to; null where it is global. */
  public static @Nullable PsiElement getLexicalScope(@NotNull PsiElement element) {
    boolean blockScoped = element instanceof JSClass || element instanceof JSVariable && ((JSVariable)element).hasBlockScope();
    for (PsiElement parent = element.getParent(); parent != null && !(parent instanceof PsiFile); parent = parent.getParent()) {
      if (blockScoped && parent instanceof JSBlockStatement) return parent;
      if (parent instanceof JSFunction || parent instanceof JSExecutionScope) return parent;
    }
    return null;
  }

  /** The same, with the element's file for a global declaration. */
  public static @Nullable PsiElement getLexicalScopeOrFile(@NotNull PsiElement element) {
    PsiElement scope = getLexicalScope(element);
    return scope != null ? scope : element.getContainingFile();
  }

  /** The element the declaration's uses can lie in; null where they can lie anywhere. */
  public static @Nullable PsiElement getUseScopeElement(@NotNull JSNamedElement element) {
    return getLexicalScope(element);
  }

  /** The scope in which to look for the declaration's uses. */
  public static @NotNull SearchScope findUseScope(@NotNull PsiElement element) {
    PsiElement scope = element instanceof JSNamedElement ? getUseScopeElement((JSNamedElement)element) : getLexicalScope(element);
    return scope != null ? new LocalSearchScope(scope) : GlobalSearchScope.allScope(element.getProject());
  }
}

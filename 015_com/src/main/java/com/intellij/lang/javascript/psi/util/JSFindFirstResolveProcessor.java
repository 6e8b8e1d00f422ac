/*
 * Keeps one match during scope processing: execute is called for each candidate, and returning
 * false on the first accepted one tells the caller to stop. Afterwards getResult holds that
 * element, or null if nothing matched. The static accepts check is also used by
 * JSMergeResolveProcessor, so both apply the same filter.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the first declaration of a name in the scopes it is handed (assignments such as {@code a.b = 1} only where asked). */
public class JSFindFirstResolveProcessor implements PsiScopeProcessor {
  private final @NotNull String myName;
  private final boolean myIncludeDefinitions;
  private @Nullable PsiElement myResult;

  public JSFindFirstResolveProcessor(@NotNull String name, boolean includeDefinitions) {
    myName = name;
    myIncludeDefinitions = includeDefinitions;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    // Returning true keeps the walk going past unnamed elements, other names and, unless enabled,
    // definition expressions.
    if (!accepts(element, myName, myIncludeDefinitions)) return true;
    myResult = element;
    return false;
  }

  public @Nullable PsiElement getResult() {
    return myResult;
  }

  static boolean accepts(@NotNull PsiElement element, @NotNull String name, boolean includeDefinitions) {
    if (!includeDefinitions && element instanceof JSDefinitionExpression) return false;
    return element instanceof PsiNamedElement && name.equals(((PsiNamedElement)element).getName());
  }
}

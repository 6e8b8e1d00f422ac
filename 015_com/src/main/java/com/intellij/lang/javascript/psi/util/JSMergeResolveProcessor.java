package com.intellij.lang.javascript.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;

/**
 * Finds the declarations of a name in the innermost scope that declares it, all of them, since declarations of one
 * name may merge ({@code namespace A {}} twice, a function and its namespace).
 */
public class JSMergeResolveProcessor implements PsiScopeProcessor {
  private final @NotNull String myName;
  private final boolean myIncludeDefinitions;
  private final List<PsiElement> myResults = new ArrayList<>();

  public JSMergeResolveProcessor(@NotNull String name, boolean includeDefinitions) {
    myName = name;
    myIncludeDefinitions = includeDefinitions;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    if (!JSFindFirstResolveProcessor.accepts(element, myName, myIncludeDefinitions)) return true;
    if (!myResults.isEmpty() && !Objects.equals(myResults.get(0).getParent(), element.getParent())) return false;
    if (!myResults.contains(element)) myResults.add(element);
    return true;
  }

  public @NotNull List<PsiElement> getResults() {
    return myResults;
  }
}

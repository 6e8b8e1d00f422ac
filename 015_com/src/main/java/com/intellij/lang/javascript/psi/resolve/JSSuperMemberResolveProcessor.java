/*
 * Acts as the processor of a scope walk over a class's supers: each element offered is checked
 * against the name, the functions-only flag and, for elements with attribute lists, the override
 * rule for the namespace and context, and the ones that pass build up a list read afterwards
 * through getResults.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the members of a name that a class's supers declare and that a member of the class would override: of the
 * same namespace, not private (and, where asked, only functions).
 */
public class JSSuperMemberResolveProcessor implements PsiScopeProcessor {
  private final @NotNull String myName;
  private final @Nullable PsiElement myContext;
  private final boolean myOnlyFunctions;
  private final @Nullable String myNamespace;
  private final List<PsiElement> myResults = new ArrayList<>();

  public JSSuperMemberResolveProcessor(@NotNull String name, @Nullable PsiElement context, boolean onlyFunctions, @Nullable String namespace) {
    myName = name;
    myContext = context;
    myOnlyFunctions = onlyFunctions;
    myNamespace = namespace;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    // Elements without a name, or with another name, are skipped; returning true keeps the walk
    // going.
    if (!(element instanceof PsiNamedElement) || !myName.equals(((PsiNamedElement)element).getName())) return true;
    if (myOnlyFunctions && !(element instanceof JSFunction)) return true;
    // Elements without an attribute list skip this check and are kept whenever name and kind fit.
    if (element instanceof JSAttributeListOwner && !JSInheritanceUtil.isRealOverride((JSAttributeListOwner)element, myNamespace, myContext)) {
      return true;
    }
    myResults.add(element);
    // True in every case, so the walk is never cut short and each matching super member gets
    // collected.
    return true;
  }

  public @NotNull List<PsiElement> getResults() {
    return myResults;
  }
}

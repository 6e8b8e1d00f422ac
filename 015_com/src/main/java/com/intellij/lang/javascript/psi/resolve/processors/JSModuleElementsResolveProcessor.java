/*
 * Passes each module element that reaches execute on to the wrapped scope processor, and takes its
 * name from that processor when it is a JSResolveProcessor.
 */
package com.intellij.lang.javascript.psi.resolve.processors;

import com.intellij.lang.ecmascript6.resolve.JSModuleElementsProcessor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Hands a module's exported declarations to a plain scope processor; the types of the exports are not looked into. */
public class JSModuleElementsResolveProcessor implements JSModuleElementsProcessor {
  private final @NotNull PsiScopeProcessor myDelegate;

  public JSModuleElementsResolveProcessor(@NotNull PsiScopeProcessor delegate) {
    myDelegate = delegate;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    // The delegate's result is returned unchanged, so a false from it stops the walk over the
    // exports, as the PsiScopeProcessor contract has it.
    return myDelegate.execute(element, state);
  }

  @Override
  public @Nullable String getName() {
    // Any other delegate has no name to give, so null is returned, which by JSResolveProcessor's
    // rule means every name.
    return myDelegate instanceof JSResolveProcessor ? ((JSResolveProcessor)myDelegate).getName() : null;
  }

  @Override
  public void process(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
  }
}

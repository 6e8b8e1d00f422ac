/*
 * Forwards every type and every resolved element to one delegate, with context and source
 * unchanged. Subclasses override a method to look at what passes, then call super to keep it
 * flowing.
 */
package com.intellij.lang.javascript.psi.resolve.processors;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Hands every type and resolved element on to another type processor; subclasses look at them on the way. */
public class JSDelegatingTypeProcessor implements JSTypeProcessor {
  private final @NotNull JSTypeProcessor myDelegate;

  public JSDelegatingTypeProcessor(@NotNull JSTypeProcessor delegate) {
    myDelegate = delegate;
  }

  @Override
  public void process(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    myDelegate.process(type, evaluateContext, source);
  }

  @Override
  public void processAdditionalType(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    // Overriding this matters: the interface default would call this object's process. A subclass
    // that overrides process would then see additional types as plain ones, and the delegate would
    // never know they were additional.
    myDelegate.processAdditionalType(type, evaluateContext, source);
  }

  @Override
  public void processResolvedElement(@NotNull PsiElement element, @NotNull JSEvaluateContext evaluateContext) {
    // Without this override the interface default would drop resolved elements before they reach
    // the delegate.
    myDelegate.processResolvedElement(element, evaluateContext);
  }
}

/*
 * Describes a JavaScript completion candidate: its PSI element, a priority that can be replaced,
 * conversion to a LookupElement, and ordering against other candidates. The static helpers
 * classify an element as a function with or without parameters and compare two priorities, first
 * by priority value and then by proximity.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSLookupElementInfo {

  @Nullable
  PsiElement getElement();

  @NotNull
  JSLookupPriority getPriority();

  @NotNull
  JSLookupElementInfo withNewPriority(@NotNull final JSLookupPriority newPriority);

  boolean isPartial();

  @Nullable
  LookupElement toLookupElement();

  int compareTo(final @Nullable PsiElement element,
                final @NotNull JSLookupPriority priority,
                final @Nullable BaseJSSymbolProcessor.MatchType matchType,
                final @Nullable PsiElement context);

  @NotNull
  FunctionType getFunctionType();

  /**
   * Kinds reported by getFunctionType and computed by calcFunctionType.
   */
  enum FunctionType {
    NOT_FUNCTION,
    FUNCTION_NO_ARGS,
    FUNCTION
  }

  @NotNull
  static FunctionType calcFunctionType(final @Nullable PsiElement element) {
    final JSFunction function = element != null ? JSPsiImplUtils.getPossibleFunction(element) : null;
    if (function == null) return FunctionType.NOT_FUNCTION;
    return function.getParameters().length > 0 ? FunctionType.FUNCTION : FunctionType.FUNCTION_NO_ARGS;
  }
  
  /**
   * The result is positive when thisPriority's value is larger: values 5 and 3 give 2, and equal
   * values fall back to proximity, so proximities 1 and 4 give -3.
   */
  static int comparePriority(final @NotNull JSLookupPriority thisPriority, final @NotNull JSLookupPriority priority) {
    final int thisValue = thisPriority.getPriorityValue();
    final int rValue = priority.getPriorityValue();
    final int res = thisValue - rValue;
    if (res != 0) {
      return res;
    }
    return thisPriority.getProximityValue() - priority.getProximityValue();
  }
}

/*
 * Converts a forEach call into an indexed loop by extending JSReplaceForEachWithForOfIntention and
 * overriding three of its hooks: which receivers qualify, how the replacement loop is built, and
 * the displayed label.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSReplaceForEachWithIndexedIntention extends JSReplaceForEachWithForOfIntention {
  @Override
  protected boolean isExpressionAcceptable(@NotNull final JSFunction function, @NotNull final JSCallExpression callExpression, @Nullable final JSType expressionType) {
    // This is the inverse of a name match, so a receiver whose type is one of the built-in
    // iterable names is refused, and any other type is accepted.
    return !JSConvertLoopsUtils.isTypeWithNames(expressionType, JSCommonTypeNames.BUILTIN_ITERABLES);
  }

  @Override
  @Nullable
  protected JSStatement getStatement(@NotNull final JSCallExpression callExpression, @NotNull final JSFunction function) {
    // It uses the same helper as the for-of path, but LoopType.INDEXED asks it for a counter-based
    // loop, and a null result is passed on as @Nullable allows.
    return JSConvertLoopsUtils.getForInStatementFromForEachCall(callExpression, function, JSConvertLoopsUtils.LoopType.INDEXED);
  }

  @Override
  @NotNull
  public String getText() {
    return JavaScriptBundle.message("js.convert.for.each.to.indexed.intention.family");
  }
}

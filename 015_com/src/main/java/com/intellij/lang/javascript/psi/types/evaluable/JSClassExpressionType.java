/*
 * Represents the type of a class expression and carries the JSContext it was created with. Copies
 * made with a new source keep both the expression and that context. Evaluation produces no tasks,
 * and the type never reports a match with its source element.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;

import org.jetbrains.annotations.NotNull;

public class JSClassExpressionType extends JSTypeOfPsiElementBase<JSClassExpression> implements JSEvaluableOnlyType, JSPropertiesOwnerType {
  @NotNull
  private final JSContext myContext;

  public JSClassExpressionType(@NotNull JSClassExpression jsClass, @NotNull JSContext context) {
    super(jsClass);
    myContext = context;
  }

  public JSClassExpressionType(@NotNull JSClassExpression element, @NotNull JSContext context, @NotNull JSTypeSource source) {
    super(element, source);
    myContext = context;
  }

  @Override
  public boolean matchesSourceElement() {
    // Always false, so callers will not treat this type as one that matches its own element.
    return false;
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // The context is passed on so that a copy with a new source keeps the same JSContext as the
    // original.
    return new JSClassExpressionType(getElement(), myContext, source);
  }

  @NotNull
  @Override
  public JSEvaluationTask evaluate(@NotNull JSEvaluateContext context) {
    // There is no further evaluation step: the class expression itself is the whole result.
    return JSEvaluationTasks.EMPTY;
  }

  @NotNull
  public JSContext getJSContext() {
    return myContext;
  }
}

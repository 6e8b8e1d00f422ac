/*
 * Represents the type of a variable that gets its value from a destructuring pattern. The type is
 * evaluated on demand. A type evaluator runs against the variable's own resolve result and fills a
 * result processor. The collected results are then returned as the evaluation tasks. The type
 * never reports a match with its source element.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluationResultProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSTypeSource;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class JSDestructuringTypeImpl extends JSTypeOfPsiElementBase<JSVariable> {
  public JSDestructuringTypeImpl(@NotNull JSVariable variable) {
    super(variable);
  }

  private JSDestructuringTypeImpl(@NotNull JSVariable variable, @NotNull JSTypeSource source) {
    super(variable, source);
  }

  @Override
  public boolean matchesSourceElement() {
    return false;
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSDestructuringTypeImpl(myElement, source);
  }

  @Override
  public @NotNull JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    final JSVariable var = getElement();
    // The evaluation context is rebased so the variable becomes its source, and types found while
    // evaluating are attributed to that variable.
    final JSEvaluateContext context = evaluateContext.withSource(var);

    // The evaluator sends every type it finds to this processor. After that call, the processor
    // holds the full set of results.
    final JSTypeEvaluationResultProcessor resultProcessor = new JSTypeEvaluationResultProcessor();
    JSTypeEvaluator.createEvaluator(resultProcessor, var, context).addTypeFromVariableResolveResult(var, null);
    // The results are wrapped in an unmodifiable view, so code that receives the task cannot
    // change the processor's list through it.
    return JSEvaluationTasks.fromList(Collections.unmodifiableList(resultProcessor.getNotNullResult().getResults()));
  }
}

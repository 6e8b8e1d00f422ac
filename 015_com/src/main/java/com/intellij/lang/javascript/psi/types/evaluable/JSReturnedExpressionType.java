/*
 * Types the expression a function returns by running a type evaluator over it and turning the
 * results the evaluator collects into tasks. The serialized form carries nothing beyond the
 * source, because the expression is recovered from the source's element on reading.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluationResultProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.text.CharacterIterator;
import java.util.Collections;

/** The type of an expression that a function returns, known once the expression is evaluated. */
public class JSReturnedExpressionType extends JSTypeOfPsiElementBase<JSExpression> {
  public JSReturnedExpressionType(@NotNull JSExpression expression, @NotNull JSTypeSource source) {
    super(expression, source);
  }

  /** Written with its source: the expression is the source's element, so nothing more is read. */
  public JSReturnedExpressionType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    // inputStream is never read; everything comes from the source.
    this(expressionOf(source), source);
  }

  private static @NotNull JSExpression expressionOf(@NotNull JSTypeSource source) {
    PsiElement element = source.getSourceElement();
    // A source with no element, or whose element is no expression, makes reading fail with a
    // deserialization exception rather than build a type without its expression.
    if (!(element instanceof JSExpression)) throw new JSTypeSerializer.JSTypeDeserializationException("returned type without its expression");
    return (JSExpression)element;
  }

  @Override
  protected @NotNull JSReturnedExpressionType copyWithNewSource(@NotNull JSTypeSource source) {
    // Keeps the same expression; only the source changes.
    return new JSReturnedExpressionType(myElement, source);
  }

  @Override
  public @NotNull JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    JSTypeEvaluationResultProcessor processor = new JSTypeEvaluationResultProcessor();
    // The evaluator reports each type it finds for myElement to the processor, which gathers them.
    JSTypeEvaluator.createEvaluator(processor, myElement, evaluateContext).doEvaluateTypesStubSafely(myElement);
    // The results are wrapped unmodifiable, so a caller cannot change the processor's list through
    // the returned tasks.
    return JSEvaluationTasks.fromList(Collections.unmodifiableList(processor.getNotNullResult().getResults()));
  }
}

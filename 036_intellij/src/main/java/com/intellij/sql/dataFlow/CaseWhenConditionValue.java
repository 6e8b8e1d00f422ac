/*
 * Defers the evaluation of one WHEN value. The stored expression goes to the supplied evaluator
 * only when invoke is called, so the caller decides where that value's instructions land.
 */
package com.intellij.sql.dataFlow;

import com.intellij.sql.dataFlow.instructions.SqlPseudoValue;
import com.intellij.sql.psi.SqlExpression;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

/** Evaluates a CASE branch's WHEN value as its condition (compared to the selector where there is one). */
public final class CaseWhenConditionValue implements Function0<SqlPseudoValue> {
  private final SqlExpression myCondition;
  private final Function1<? super SqlExpression, ? extends SqlPseudoValue> myEvalCondition;

  public CaseWhenConditionValue(@NotNull SqlExpression condition,
                                                                  @NotNull Function1<? super SqlExpression, ? extends SqlPseudoValue> evalCondition) {
    myCondition = condition;
    myEvalCondition = evalCondition;
  }

  /**
   * Each call runs the evaluator again on the same expression, and no result is cached.
   */
  @Override
  public SqlPseudoValue invoke() {
    return myEvalCondition.invoke(myCondition);
  }
}

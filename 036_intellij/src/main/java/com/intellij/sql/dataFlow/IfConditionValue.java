/*
 * Keeps the IF's condition and the visitor and puts their work off until invoke. The visitor emits
 * the condition's instructions at whatever point the caller triggers this, not when the object is
 * made.
 */
package com.intellij.sql.dataFlow;

import com.intellij.sql.dataFlow.instructions.SqlPseudoValue;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIfStatement;
import com.intellij.util.containers.JBIterable;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Evaluates the IF's own condition when its branch is laid out: the condition's instructions, then its value. */
public final class IfConditionValue implements Function0<SqlPseudoValue> {
  private final SqlExpression myCondition;
  private final DFABuildingVisitor myVisitor;

  public IfConditionValue(@NotNull SqlExpression condition, @NotNull List<?> branches, @NotNull JBIterable<? extends SqlElement> thenOutcome,
                                                  @NotNull DFABuildingVisitor visitor, @NotNull SqlIfStatement statement) {
    myCondition = condition;
    myVisitor = visitor;
  }

  @Override
  public SqlPseudoValue invoke() {
    // Each call hands the condition to the visitor again, and no value is kept between calls.
    return myVisitor.processAndGetValue(myCondition);
  }
}

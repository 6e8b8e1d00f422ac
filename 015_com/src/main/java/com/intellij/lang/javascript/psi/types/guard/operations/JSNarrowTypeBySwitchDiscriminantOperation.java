package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * {@code switch (x)}: in the code that the clauses from {@code start} up to {@code end} lead to, the type keeps the
 * parts that equal one of their values; a default clause among them leaves it as it was.
 */
public final class JSNarrowTypeBySwitchDiscriminantOperation extends JSConditionalTypeOperationBase {
  private final @NotNull JSSwitchStatement myStatement;
  private final int myStart;
  private final int myEnd;

  public JSNarrowTypeBySwitchDiscriminantOperation(@NotNull JSTypeOperation prev, @NotNull JSSwitchStatement statement, int start, int end) {
    super(prev, true);
    myStatement = statement;
    myStart = start;
    myEnd = end;
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    return narrowByClauses(context, type, myStatement, myStart, myEnd);
  }

  /** The union of the type narrowed by equality with each clause's value; the type itself where a default clause is among them. */
  static @NotNull JSType narrowByClauses(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type,
                                         @NotNull JSSwitchStatement statement, int start, int end) {
    List<UnaryOperator<JSType>> narrowings = clauseNarrowings(context, statement, start, end);
    if (narrowings == null) return type;
    List<JSType> types = new ArrayList<>();
    for (UnaryOperator<JSType> narrowing : narrowings) types.add(narrowing.apply(type));
    return types.isEmpty() ? type : JSCompositeTypeImpl.getCommonType(types, context.getDefaultTypeSource(), false);
  }

  /** For each clause in the range, the narrowing by equality with its value; null where a default clause is in the range. */
  static @Nullable List<UnaryOperator<JSType>> clauseNarrowings(@NotNull JSApplyTypeOperationContext context,
                                                               @NotNull JSSwitchStatement statement, int start, int end) {
    JSCaseClause[] clauses = statement.getCaseClauses();
    List<UnaryOperator<JSType>> narrowings = new ArrayList<>();
    for (int i = start; i < end && i < clauses.length; i++) {
      JSExpression value = clauses[i].getCaseExpression();
      if (clauses[i].isDefault() || value == null) return null;
      JSNarrowTypeByEqualityOperation equality = new JSNarrowTypeByEqualityOperation(JSEmptyOperation.START, JSTokenTypes.EQEQEQ, value, true);
      narrowings.add(t -> equality.apply(context, t));
    }
    return narrowings;
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    JSNarrowTypeBySwitchDiscriminantOperation other = (JSNarrowTypeBySwitchDiscriminantOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && myStatement.equals(other.myStatement) && myStart == other.myStart && myEnd == other.myEnd;
  }
}

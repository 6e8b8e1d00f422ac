package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code switch (typeof x)}: in the code that the clauses from {@code start} up to {@code end} lead to, the type keeps
 * the parts of the kinds they name.
 */
public final class JSNarrowTypeByTypeofSwitchOperation extends JSConditionalTypeOperationBase {
  private final @NotNull List<String> myKinds;

  private JSNarrowTypeByTypeofSwitchOperation(@NotNull JSTypeOperation prev, @NotNull List<String> kinds) {
    super(prev, true);
    myKinds = kinds;
  }

  /** The narrowing by the kinds the clauses name; none (the operation before) where a default clause or a value that is no string is among them. */
  public static @NotNull JSTypeOperation create(@NotNull JSTypeOperation prev, @NotNull JSSwitchStatement statement, int start, int end) {
    JSCaseClause[] clauses = statement.getCaseClauses();
    List<String> kinds = new ArrayList<>();
    for (int i = start; i < end && i < clauses.length; i++) {
      JSExpression value = clauses[i].getCaseExpression();
      String kind = value instanceof JSLiteralExpression && ((JSLiteralExpression)value).isQuotedLiteral()
                    ? ((JSLiteralExpression)value).getStringValue()
                    : null;
      if (clauses[i].isDefault() || kind == null) return prev;
      kinds.add(kind);
    }
    return kinds.isEmpty() ? prev : new JSNarrowTypeByTypeofSwitchOperation(prev, kinds);
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    List<JSType> types = new ArrayList<>();
    for (String kind : myKinds) {
      types.add(new JSNarrowTypeByTypeofOperation(JSEmptyOperation.START, kind, true).apply(context, type));
    }
    return JSCompositeTypeImpl.getCommonType(types, context.getDefaultTypeSource(), false);
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    JSNarrowTypeByTypeofSwitchOperation other = (JSNarrowTypeByTypeofSwitchOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && myKinds.equals(other.myKinds);
  }
}

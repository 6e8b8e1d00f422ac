package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A {@code case e:} or {@code default:} clause of a switch, with its statements. */
public interface JSCaseClause extends JSElement {
  /** The expression after {@code case}; null for {@code default}. */
  @Nullable JSExpression getCaseExpression();

  boolean isDefault();

  /** The switch it is a clause of. */
  @Nullable JSSwitchStatement getSwitchStatement();

  /** The statements after the colon, in order. */
  JSSourceElement @org.jetbrains.annotations.NotNull [] getStatementListItems();
}

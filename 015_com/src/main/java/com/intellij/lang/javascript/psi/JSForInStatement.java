package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A for-in or for-of loop (or ActionScript's for-each). */
public interface JSForInStatement extends JSLoopStatement, JSVariableDeclaringScope {
  /** The declaration of the loop's variable, null where it assigns to an existing one. */
  @Nullable JSVarStatement getVarDeclaration();

  /** The assigned expression where no variable is declared. */
  @Nullable JSExpression getVariableExpression();

  /** The object or collection looped over. */
  @Nullable JSExpression getCollectionExpression();

  /** Whether it loops over the values (for-of, for each) rather than the keys. */
  boolean isForEach();

  /** A for-in or for-of loop has no condition. */
  @Override
  default @Nullable JSExpression getCondition() {
    return null;
  }
}

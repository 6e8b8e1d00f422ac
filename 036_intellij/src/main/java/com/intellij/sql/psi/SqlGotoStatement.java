/*
 * Exposes the label that a GOTO statement jumps to.
 */
package com.intellij.sql.psi;

/** A GOTO statement. */
public interface SqlGotoStatement extends SqlStatement {
  /**
   * May be null, so callers check before resolving the label.
   */
  @org.jetbrains.annotations.Nullable SqlReferenceExpression getLabelReference();
}

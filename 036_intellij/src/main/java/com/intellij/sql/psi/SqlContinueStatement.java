package com.intellij.sql.psi;

/** A CONTINUE (ITERATE) statement of a loop. */
public interface SqlContinueStatement extends SqlConditionalJumpStatement {
}

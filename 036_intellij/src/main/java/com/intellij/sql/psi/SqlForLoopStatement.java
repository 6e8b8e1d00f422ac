package com.intellij.sql.psi;

/** A FOR loop. */
public interface SqlForLoopStatement extends SqlLoopStatement {
}

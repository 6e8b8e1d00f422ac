package com.intellij.sql.psi;

/** An EXIT (LEAVE) statement of a loop or block. */
public interface SqlExitStatement extends SqlBreakStatement {
}

package com.intellij.sql.psi;

/** A jump out of a loop (EXIT, LEAVE, BREAK). */
public interface SqlBreakStatement extends SqlConditionalJumpStatement {
}

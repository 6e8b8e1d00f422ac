package com.intellij.sql.psi;

/** A CASE statement of a routine's body. */
public interface SqlCaseStatement extends SqlStatement, SqlCaseElement {
}

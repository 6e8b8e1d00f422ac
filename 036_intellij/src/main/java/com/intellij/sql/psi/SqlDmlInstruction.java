package com.intellij.sql.psi;

/** The part of a DML statement after its keyword: the target, its columns and what goes in (INSERT INTO t (a, b) VALUES ...). */
public interface SqlDmlInstruction extends SqlElement {
}

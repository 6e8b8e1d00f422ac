package com.intellij.sql.psi;

/** A statement that defines, changes or drops database objects (DDL). */
public interface SqlDdlStatement extends SqlStatement {
}

package com.intellij.sql.psi;

/** A SET statement (a session option or variable, such as SET IDENTITY_INSERT t ON). */
public interface SqlSetStatement extends SqlStatement {
}

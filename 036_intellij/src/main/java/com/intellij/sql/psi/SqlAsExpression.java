package com.intellij.sql.psi;

/** An expression given a name (an alias: expr AS name). */
public interface SqlAsExpression extends SqlExpression, SqlDefinition {
}

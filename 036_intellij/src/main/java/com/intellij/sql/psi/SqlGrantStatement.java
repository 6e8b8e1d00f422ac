package com.intellij.sql.psi;

/** A GRANT statement: privileges on an object, or roles, to users. */
public interface SqlGrantStatement extends SqlStatement {
}

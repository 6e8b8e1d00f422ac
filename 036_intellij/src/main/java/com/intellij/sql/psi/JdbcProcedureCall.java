package com.intellij.sql.psi;

/** A call in the JDBC escape form (`{call p(?)}`). */
public interface JdbcProcedureCall extends SqlElement {
}

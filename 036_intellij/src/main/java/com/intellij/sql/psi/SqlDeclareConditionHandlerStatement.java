package com.intellij.sql.psi;

/** A DECLARE ... HANDLER statement. */
public interface SqlDeclareConditionHandlerStatement extends SqlDeclareStatement {
}

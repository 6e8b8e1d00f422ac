/*
 * Exposes the variable definitions that a DECLARE statement introduces.
 */
package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

/** A DECLARE statement of variables. */
public interface SqlDeclareVariableStatement extends SqlDeclareStatement {
  /**
   * Never null.
   */
  @NotNull JBIterable<SqlVariableDefinition> getVariables();
}

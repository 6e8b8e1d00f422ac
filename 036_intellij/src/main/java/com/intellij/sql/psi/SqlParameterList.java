package com.intellij.sql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

/** A routine's list of parameter definitions. */
public interface SqlParameterList extends SqlElement {
  @NotNull List<SqlParameterDefinition> getParameters();
}

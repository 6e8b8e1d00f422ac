package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A common table expression, {@code name [(columns)] AS (query)}, of a WITH clause: an alias of its query. */
public class SqlNamedQueryDefinitionImpl extends SqlAsExpressionImpl {
  public SqlNamedQueryDefinitionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}

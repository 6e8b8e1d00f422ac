/*
 * Implements a row-source expression written out in FROM, adding no behaviour beyond what it
 * inherits from its expression base class.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExplicitTableExpression;
import org.jetbrains.annotations.NotNull;

/** A row source written out in FROM. */
public class SqlExplicitTableExpressionImpl extends SqlExpressionImpl implements SqlExplicitTableExpression {
  public SqlExplicitTableExpressionImpl(@NotNull IElementType type) {
    super(type);
  }
}

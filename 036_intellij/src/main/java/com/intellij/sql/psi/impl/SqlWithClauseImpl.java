/*
 * Answers whether a WITH clause is recursive by scanning its direct children for a leaf token
 * reading RECURSIVE in any case.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlWithClause;
import org.jetbrains.annotations.NotNull;

/** WITH [RECURSIVE] and its common table expressions. */
public class SqlWithClauseImpl extends SqlClauseImpl implements SqlWithClause {
  public SqlWithClauseImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public boolean isRecursive() {
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Only direct children that have no children of their own are checked, so a RECURSIVE deeper
      // inside a common table expression's subtree is not seen.
      if (child.getFirstChildNode() == null && "RECURSIVE".equalsIgnoreCase(child.getText())) return true;
    }
    return false;
  }
}

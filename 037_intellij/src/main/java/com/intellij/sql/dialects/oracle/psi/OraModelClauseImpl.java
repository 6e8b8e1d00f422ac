package com.intellij.sql.dialects.oracle.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import org.jetbrains.annotations.NotNull;

/** A query's MODEL clause: the local names declared directly in it are its cells' columns. */
public class OraModelClauseImpl extends SqlCompositeElementImpl {
  public OraModelClauseImpl(@NotNull IElementType type) {
    super(type);
  }
}

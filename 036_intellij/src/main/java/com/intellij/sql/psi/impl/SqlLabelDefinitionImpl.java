package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A label of a block or loop (`<<outer>>`, `outer:`), which EXIT and CONTINUE name. */
public class SqlLabelDefinitionImpl extends SqlDefinitionImpl {
  public SqlLabelDefinitionImpl(@NotNull IElementType type) {
    super(type);
  }
}

package com.intellij.sql.psi;

import com.intellij.lang.Language;
import com.intellij.psi.tree.ILazyParseableElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The node type of an SQL part that is parsed only when its content is needed (a routine's body); a script's reader keeps it. */
public class SqlLazyElementTypeImpl extends ILazyParseableElementType {
  public SqlLazyElementTypeImpl(@NonNls @NotNull String debugName, @NotNull Language language) {
    super(debugName, language);
  }
}

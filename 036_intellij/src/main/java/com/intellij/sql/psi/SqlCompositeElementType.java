package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The type of a composite node of the SQL code model (a statement, a clause, an expression, ...). */
public class SqlCompositeElementType extends IElementType {
  public SqlCompositeElementType(@NonNls @NotNull String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
  }
}

package com.intellij.sql.dialects.postgres.psi;

import com.intellij.sql.psi.SqlCompositeElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The node that holds a routine's lazily parsed code block. */
public class PgOuterCodeBlockElementType extends SqlCompositeElementType {
  public PgOuterCodeBlockElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }
}

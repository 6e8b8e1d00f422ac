package com.intellij.sql.dialects.postgres.psi;

import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** A routine's code block, parsed in the dialect's language when it is first read. */
public class PgLazyCodeBlockElementType extends ILazyParseableElementType {
  public PgLazyCodeBlockElementType(@NonNls @NotNull String debugName, @NotNull SqlLanguageDialect dialect) {
    super(debugName, dialect);
  }
}

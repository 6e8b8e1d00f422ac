package com.intellij.sql.dialects.postgres;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** PostgreSQL's nodes of their own. */
public final class PgElementFactory {
  private PgElementFactory() {
  }

  /** The node of a built-in function whose call has a parse of its own; none such is in PostgreSQL's parser here. */
  public static @Nullable IElementType findComposite(@NotNull String name) {
    return null;
  }
}

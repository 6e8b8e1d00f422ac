package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Oracle's nodes of their own. */
public final class OraElementFactory {
  private OraElementFactory() {
  }

  /** The Oracle node of the name ({@code ORA_} and the name), where one is made: a clause a built-in function's call parses. */
  public static @Nullable IElementType findComposite(@NotNull String name) {
    return SqlTokenRegistry.findCompositeType("ORA_" + name);
  }
}

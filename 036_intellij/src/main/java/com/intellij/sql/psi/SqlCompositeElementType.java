package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The type of a composite node of the SQL code model (a statement, a clause, an expression, ...). */
public class SqlCompositeElementType extends IElementType {
  public SqlCompositeElementType(@NonNls @NotNull String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
    com.intellij.sql.util.SqlTokenRegistry.registerComposite(this);
  }

  /** The type of a node that a tool outside SQL reads (a console's meta command): kept as written. */
  public static class External extends SqlCompositeElementType implements IsExternal {
    public static final java.util.function.Function<String, IElementType> FACTORY = External::new;

    public External(@NonNls @NotNull String debugName) {
      super(debugName);
    }
  }

  /** The type of a statement that acts on the server beside its data (KILL). */
  public static class Impure extends SqlCompositeElementType {
    public static final java.util.function.Function<String, IElementType> FACTORY = Impure::new;

    public Impure(@NonNls @NotNull String debugName) {
      super(debugName);
    }
  }
}

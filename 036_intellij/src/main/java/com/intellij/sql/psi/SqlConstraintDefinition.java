package com.intellij.sql.psi;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table's constraint (a check, a default, ...) as SQL text defines it. */
public interface SqlConstraintDefinition extends SqlDefinition {
  /** The constraint's expression: a check's condition, a default's value. */
  Key<SqlExpression> EXPRESSION = Key.create("SqlConstraintDefinition.EXPRESSION");

  /** The constraint's parameter of that key; null where it has none. */
  @Nullable <T> T getConstraintParameter(Key<T> parameter);

  /** The table the constraint belongs to. */
  @Nullable com.intellij.database.model.DasTable getTable();

  /** What kind of constraint it is. */
  @NotNull Type getConstraintType();

  enum Type { CHECK, DEFAULT, OTHER }
}

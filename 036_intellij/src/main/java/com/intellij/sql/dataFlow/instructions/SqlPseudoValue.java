package com.intellij.sql.dataFlow.instructions;

import org.jetbrains.annotations.NotNull;

/** A value that the flow computes at one place (an expression's, a variable's after an assignment); told apart by its number. */
public final class SqlPseudoValue {
  public final int id;
  public final @NotNull String name;

  public SqlPseudoValue(int id, @NotNull String name) {
    this.id = id;
    this.name = name;
  }

  @Override
  public String toString() {
    return "$" + id + (name.isEmpty() ? "" : "(" + name + ")");
  }
}

package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** An expression that names the type its inner names are looked up in (such as a TREAT or a type-qualified access). */
public interface SqlScopingExpression extends SqlExpression {
  @Nullable SqlTypeElement getTypeElement();
}

package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** An element whose names are looked up in the object a reference of it names (such as a trigger's table). */
public interface SqlTargetContextProvider {
  @Nullable SqlReferenceExpression getTargetContextExpression();
}

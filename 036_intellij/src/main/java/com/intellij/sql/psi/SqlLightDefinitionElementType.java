package com.intellij.sql.psi;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type of a definition's node that keeps no stub (a label, a column alias): the reference type of its name. */
public class SqlLightDefinitionElementType extends SqlCompositeElementType {
  private final SqlReferenceElementType myTargetReferenceType;

  public SqlLightDefinitionElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType targetReferenceType) {
    super(debugName);
    myTargetReferenceType = targetReferenceType;
  }

  public @Nullable SqlReferenceElementType getTargetReferenceType() {
    return myTargetReferenceType;
  }
}

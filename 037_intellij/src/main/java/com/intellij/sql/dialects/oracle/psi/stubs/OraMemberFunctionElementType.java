package com.intellij.sql.dialects.oracle.psi.stubs;

import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;

/** A member function or procedure of an object type: a routine definition named by a function reference. */
public class OraMemberFunctionElementType extends SqlDefinitionStubElementType {
  public OraMemberFunctionElementType(@NonNls @NotNull String debugName) {
    super(debugName, SQL_FUNCTION_REFERENCE);
  }
}

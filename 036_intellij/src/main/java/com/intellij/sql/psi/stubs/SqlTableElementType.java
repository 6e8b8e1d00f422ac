package com.intellij.sql.psi.stubs;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

/** A table's definition (its name of the reference type): CREATE TABLE and the like. */
public class SqlTableElementType extends SqlDefinitionExStubElementType<SqlNamedElementStub<SqlDefinition>, SqlDefinition> {
  public SqlTableElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType referenceElementType) {
    super(debugName, referenceElementType);
  }

  /** Makes the type of a name (for the registry's {@code getCompositeType}). */
  public static @NotNull Function<String, IElementType> factory(@Nullable SqlReferenceElementType referenceElementType) {
    return name -> new SqlTableElementType(name, referenceElementType);
  }
}

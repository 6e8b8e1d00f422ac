package com.intellij.sql.psi.stubs;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

/** An ALTER statement of an object, named by the reference type. */
public class SqlAlterStatementStubElementType extends SqlDefinitionExStubElementType<SqlNamedElementStub<SqlDefinition>, SqlDefinition> {
  public SqlAlterStatementStubElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType referenceElementType) {
    super(debugName, referenceElementType);
  }

  /** Makes the type of a name (for the registry's {@code getCompositeType}). */
  public static @NotNull Function<String, IElementType> factory(@Nullable SqlReferenceElementType referenceElementType) {
    return name -> new SqlAlterStatementStubElementType(name, referenceElementType);
  }
}

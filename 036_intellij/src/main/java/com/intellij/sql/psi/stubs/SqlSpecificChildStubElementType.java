package com.intellij.sql.psi.stubs;

import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A definition's node type whose owner is of a given kind (a policy on a table): the owner's reference type. */
public class SqlSpecificChildStubElementType extends SqlDefinitionExStubElementType<SqlNamedChildElementStub<SqlDefinition>, SqlDefinition> {
  private final SqlReferenceElementType myParentType;

  public SqlSpecificChildStubElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType referenceElementType,
                                         @NotNull SqlReferenceElementType parentType) {
    super(debugName, referenceElementType);
    myParentType = parentType;
  }

  /** The type of this name (one a name, made the first time). */
  public static SqlSpecificChildStubElementType getChildType(@NonNls @NotNull String name, @Nullable SqlReferenceElementType refType,
                                                             @NotNull SqlReferenceElementType parentType) {
    return (SqlSpecificChildStubElementType)SqlTokenRegistry.getCompositeType(name, n -> new SqlSpecificChildStubElementType(n, refType, parentType));
  }

  /** The reference type of the object the definition belongs to. */
  public @NotNull SqlReferenceElementType getParentType() {
    return myParentType;
  }
}

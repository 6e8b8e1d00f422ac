package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

/** The type of a definition's node (CREATE TABLE, a column, a routine): its stub keeps its name and its owner's name. */
public class SqlDefinitionStubElementType<S extends SqlNamedElementStub<T>, T extends SqlDefinition> extends SqlNamedStubElementType<S, T> {
  public SqlDefinitionStubElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType referenceElementType) {
    super(debugName, referenceElementType);
  }

  @SuppressWarnings("unchecked")
  @Override
  public @NotNull S createStub(@NotNull T psi, StubElement<?> parentStub) {
    return (S)new SqlNamedChildElementStub<T>(parentStub, this, SqlDefinitionExStubElementType.asStringRef(psi.getNameElement()), null);
  }

  /** An element is made of a stub by its dialect's parser definition, where stubs are built: none are here. */
  @Override
  public T createPsi(@NotNull S stub) {
    return null;
  }

  @SuppressWarnings("unchecked")
  @Override
  public @NotNull S deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return (S)new SqlNamedChildElementStub<T>(parentStub, this, dataStream.readName(), null);
  }
}

package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

/** A definition's node type whose stub also keeps the name of the object the definition belongs to (its properties). */
public class SqlDefinitionExStubElementType<S extends SqlNamedElementStub<T>, T extends SqlDefinition> extends SqlDefinitionStubElementType<S, T> {
  public SqlDefinitionExStubElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType referenceElementType) {
    super(debugName, referenceElementType);
  }

  /** The definition type of this name (one a name, made the first time), whose name is of the reference type. */
  public static SqlDefinitionStubElementType getDefinitionType(@NonNls @NotNull String name, @Nullable SqlReferenceElementType refType) {
    return (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType(name, n -> new SqlDefinitionExStubElementType<>(n, refType));
  }

  /** The element's text kept by reference (a name), if there is an element. */
  public static @Nullable StringRef asStringRef(@Nullable PsiElement element) {
    return element == null ? null : StringRef.fromString(element.getText());
  }

  /** The properties a stub keeps of the definition: the name of the object it belongs to, as written. */
  protected @Nullable StringRef buildProperties(@NotNull T psi) {
    return asStringRef(psi.getParentRef());
  }

  protected @Nullable StringRef loadProperties(StubElement<?> parentStub, @NotNull StubInputStream dataStream) throws IOException {
    return dataStream.readName();
  }

  @SuppressWarnings("unchecked")
  @Override
  public @NotNull S createStub(@NotNull T psi, StubElement<?> parentStub) {
    return (S)new SqlNamedChildElementStub<T>(parentStub, this, asStringRef(psi.getNameElement()), buildProperties(psi));
  }

  @Override
  public void serialize(@NotNull S stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    dataStream.writeName(stub instanceof SqlNamedChildElementStub ? ((SqlNamedChildElementStub<?>)stub).getParentName() : null);
  }

  @SuppressWarnings("unchecked")
  @Override
  public @NotNull S deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return (S)new SqlNamedChildElementStub<T>(parentStub, this, dataStream.readName(), loadProperties(parentStub, dataStream));
  }
}

package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stub of a named element that belongs to another object (a column to its table): the text of that object's name too. */
public class SqlNamedChildElementStub<T extends SqlElement> extends SqlNamedElementStub<T> {
  private final StringRef myParentName;

  public SqlNamedChildElementStub(StubElement<?> parent, @NotNull IStubElementType<?, ?> elementType, @Nullable StringRef name,
                                  @Nullable StringRef parentName) {
    super(parent, elementType, name);
    myParentName = parentName;
  }

  /** The name of the object it belongs to, as written. */
  public @Nullable String getParentName() {
    return StringRef.toString(myParentName);
  }

  /** The parent's name as an element of the reference type, without the file's tree; as for the name: none here. */
  public @Nullable SqlReferenceExpression getParentReference(@Nullable SqlReferenceElementType parentType) {
    return null;
  }
}

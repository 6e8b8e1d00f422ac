package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stub of a named SQL element: the text of its name. */
public class SqlNamedElementStub<T extends SqlElement> extends StubBase<T> {
  private final StringRef myName;

  public SqlNamedElementStub(StubElement<?> parent, @NotNull IStubElementType<?, ?> elementType, @Nullable StringRef name) {
    super(parent, elementType);
    myName = name;
  }

  /** The name as written. */
  public @Nullable String getName() {
    return StringRef.toString(myName);
  }

  /**
   * The name as an element of the reference type, without the file's tree; stubs are made by no index here, so a
   * stub-backed element is never asked: none.
   */
  public @Nullable SqlNameElement getNameReference(@Nullable SqlReferenceElementType refType) {
    return null;
  }
}

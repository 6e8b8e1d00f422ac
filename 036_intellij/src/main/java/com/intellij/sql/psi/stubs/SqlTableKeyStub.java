/*
 * Stub of a table's key or index: the name and the table's name go to the parent stub, and the
 * key's text as written (table and columns) is kept beside them.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stub of a table's key or index: its table and columns as written ({@code table(col1,col2)}). */
public class SqlTableKeyStub<T extends SqlElement> extends SqlNamedChildElementStub<T> {
  private final StringRef myKeyText;

  public SqlTableKeyStub(StubElement<?> parent, @NotNull IStubElementType<?, ?> elementType, @Nullable StringRef name,
                         @Nullable StringRef parentName, @Nullable StringRef keyText) {
    super(parent, elementType, name, parentName);
    myKeyText = keyText;
  }

  /**
   * Reads the kept text reference as a String; the result is annotated nullable, matching a
   * constructor that accepts no text.
   */
  public @Nullable String getKeyText() {
    return StringRef.toString(myKeyText);
  }
}

package com.intellij.sql.psi.stubs;

import com.intellij.database.model.DasObject;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stub of a column's definition. */
public class SqlColumnStub extends SqlTypedDefinitionStub<SqlColumnDefinition> implements SqlDefinitionStub<SqlColumnDefinition> {
  public SqlColumnStub(StubElement<?> parent, @NotNull IStubElementType<?, ?> elementType, @Nullable StringRef name,
                       @Nullable StringRef parentName, @Nullable StringRef type, @Nullable String defaultValue) {
    super(parent, elementType, name, parentName, type, defaultValue);
  }

  /** The model's column made of the stub; no model is made of stubs here: none. */
  public @Nullable DasObject getElement() {
    return null;
  }
}

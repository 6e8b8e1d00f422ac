package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stub of a typed definition (a column, a variable): the text of its type and its default. */
public class SqlTypedDefinitionStub<T extends SqlElement> extends SqlNamedChildElementStub<T> {
  private final StringRef myType;
  private final String myDefault;

  public SqlTypedDefinitionStub(StubElement<?> parent, @NotNull IStubElementType<?, ?> elementType, @Nullable StringRef name,
                                @Nullable StringRef parentName, @Nullable StringRef type, @Nullable String defaultValue) {
    super(parent, elementType, name, parentName);
    myType = type;
    myDefault = defaultValue;
  }

  /** The type as written. */
  public @Nullable String getType() {
    return StringRef.toString(myType);
  }

  public @Nullable String getDefault() {
    return myDefault;
  }

  /** The type as an element, without the file's tree; as for the name: none here. */
  public @Nullable SqlTypeElement getTypeElement() {
    return null;
  }

  /** The model's object made of the stub: none made here (a column's stub makes one). */
  public @Nullable com.intellij.database.model.DasObject getElement() {
    return null;
  }
}

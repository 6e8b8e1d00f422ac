package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stub of a synonym: its name and the name of the object it stands for, as written. */
public class SqlSynonymStub extends SqlNamedElementStub<SqlSynonymDefinition> {
  private final StringRef myTargetName;

  public SqlSynonymStub(StubElement<?> parent, @NotNull IStubElementType<?, ?> elementType, @Nullable StringRef name,
                        @Nullable StringRef targetName) {
    super(parent, elementType, name);
    myTargetName = targetName;
  }

  /** The name of the object the synonym stands for. */
  public @Nullable String getTargetName() {
    return StringRef.toString(myTargetName);
  }

  /** The name as an element, without the file's tree: as for every name stub here, none. */
  public @Nullable SqlNameElement getNameReference() {
    return getNameReference(null);
  }

  /** The target's name as an element, without the file's tree: none, as for the name. */
  public @Nullable SqlReferenceExpression getTargetReference() {
    return null;
  }
}

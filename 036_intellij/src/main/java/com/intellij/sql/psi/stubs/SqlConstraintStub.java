/*
 * A constraint's stub, which keeps the constraint's expression element as given at construction
 * alongside the name held by the named-element stub base.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.impl.SqlConstraintStubbedDefinitionImpl;
import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stub of a constraint: its name and its expression (a check's condition, a default's value). */
public class SqlConstraintStub extends SqlNamedElementStub<SqlConstraintStubbedDefinitionImpl> {
  /**
   * Null when the constraint has no expression or none was passed in; the element itself is held,
   * not its text.
   */
  private final SqlExpression myExpression;

  public SqlConstraintStub(StubElement<?> parent, @NotNull IStubElementType<?, ?> elementType, @Nullable StringRef name,
                           @Nullable SqlExpression expression) {
    super(parent, elementType, name);
    myExpression = expression;
  }

  public @Nullable SqlExpression getExpression() {
    return myExpression;
  }
}

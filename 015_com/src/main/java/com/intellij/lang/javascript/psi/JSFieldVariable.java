package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import org.jetbrains.annotations.Nullable;

/** A variable, field or parameter: a name with a type and perhaps an initializer. */
public interface JSFieldVariable extends JSInitializerOwner, JSElementBase, JSTypeDeclarationOwner, JSOptionalOwner, JSConstStatusOwner {
  @Nullable JSExpression getInitializer();

  /** The initializer, or the index's copy of it where the code is not loaded. */
  @Nullable JSExpression getInitializerOrStub();

  @Override
  boolean isConst();

  /** A variable or field may not be left out: only parameters and optional properties are optional. */
  @Override
  default boolean isOptional() {
    return false;
  }

  /** The declared type as a parameter's (name, optional, rest); a plain variable has none. */
  default @Nullable JSParameterTypeDecorator getTypeDecorator() {
    return null;
  }
}

package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import org.jetbrains.annotations.Nullable;

/** A variable, field or parameter: a name with a type and perhaps an initializer. */
public interface JSFieldVariable extends JSVariable, JSQualifiedNamedElement, JSTypeDeclarationOwner, JSOptionalOwner {
  @Nullable JSExpression getInitializer();

  /** The initializer, or the index's copy of it where the code is not loaded. */
  @Nullable JSExpression getInitializerOrStub();

  boolean isConst();

  @Nullable JSParameterTypeDecorator getTypeDecorator();
}

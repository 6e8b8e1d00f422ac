package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiPolyVariantReference;
import org.jetbrains.annotations.Nullable;

/** A property of an object literal: a name with a value, a method, or a getter or setter. */
public interface JSProperty extends JSPsiElementBase, JSTypeOwner, JSInitializerOwner, JSImplicitElementProvider {
  com.intellij.util.ArrayFactory<JSProperty> ARRAY_FACTORY = JSProperty[]::new;

  @Nullable JSExpression getValue();

  @Nullable JSExpression getInitializer();

  boolean isGetProperty();

  boolean isSetProperty();

  /** The function it stands for: its value where that is a function expression, a method itself; null otherwise. */
  @Nullable JSFunction tryGetFunctionInitializer();

  @Nullable JSObjectLiteralExpression getObjectLiteralExpressionInitializer();

  @Nullable JSLiteralExpression getLiteralExpressionInitializer();

  /** The reference of the property's name to what it implements or overrides, null for none. */
  @Nullable PsiPolyVariantReference getPropertyNameReference();

  /** Whether the checker looks at its value's type (the index keeps the answer). */
  default boolean requiresTypeChecking() {
    return false;
  }
}

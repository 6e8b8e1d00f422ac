package com.intellij.lang.javascript.psi;

import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A parameter of a function type: its type, name and whether it is optional or a rest parameter. */
public interface JSParameterTypeDecorator extends JSParameterItem {
  /** A decorator is its own. */
  @Override
  default @Nullable JSParameterTypeDecorator getTypeDecorator() {
    return this;
  }

  @Nullable String getName();

  /** The type as declared, without the array of a rest parameter or the `undefined` of an optional one. */
  @Nullable JSType getSimpleType();

  /** The type the parameter has in the function's body. */
  @Nullable JSType getInferredType();

  boolean isOptional();

  boolean isRest();

  boolean isExplicitlyDeclared();

  boolean isEquivalentTo(@Nullable JSParameterTypeDecorator other, @Nullable ProcessingContext context, boolean allowResolve);

  @NotNull JSParameterTypeDecorator copyTypeHierarchy(@NotNull Function<JSType, JSType> transform);
}

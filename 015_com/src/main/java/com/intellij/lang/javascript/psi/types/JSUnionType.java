package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.NullableFunction;
import org.jetbrains.annotations.NotNull;

/** A union of types: a value of any of them. */
public interface JSUnionType extends JSUnionOrIntersectionType {
  /** Whether one of the types is `any`, which the union then stands for. */
  boolean isAnyType();

  /** The union of the converted types; a type converted to null is dropped. */
  @NotNull JSType transformTypes(@NotNull NullableFunction<? super JSType, JSType> converter);
}

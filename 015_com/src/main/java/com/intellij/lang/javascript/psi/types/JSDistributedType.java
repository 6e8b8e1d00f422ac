package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.Nullable;

/** A type that distributes over a union it is applied to, such as a conditional type over a naked type parameter. */
public interface JSDistributedType extends JSType {
  /** The type with the distribution done: a union of the type applied to each member. */
  @Nullable JSType distributeType();
}

package com.intellij.lang.javascript.psi;

import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

/** A transformation of types that a type hands its nested types to. */
public interface JSRecursiveTypeTransformer extends Function<JSType, JSType> {
  /** Transforms the type through the given step, which applies a transformation to the type and its nested types. */
  default @NotNull JSType transformRecursive(@NotNull JSType type,
                                             @NotNull java.util.function.Function<Function<JSType, JSType>, JSType> step) {
    return step.apply(this);
  }
}

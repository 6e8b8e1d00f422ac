package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import org.jetbrains.annotations.NotNull;

/** Walks a type's hierarchy: told of each type and of each class met; false stops the walk. */
public interface JSHierarchyProcessor {
  boolean process(@NotNull JSType type);

  default boolean processClass(@NotNull JSClass clazz) {
    return true;
  }
}

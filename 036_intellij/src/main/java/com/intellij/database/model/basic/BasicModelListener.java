package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** Told of the elements that one change of a model created, modified and removed. */
public interface BasicModelListener {
  void modified(@NotNull Set<BasicElement> created, @NotNull Set<BasicElement> modified, @NotNull Set<BasicElement> removed);
}

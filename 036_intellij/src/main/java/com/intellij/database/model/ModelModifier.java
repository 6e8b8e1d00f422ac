package com.intellij.database.model;

/** Changes an element of a model under the model's write lock. */
@FunctionalInterface
public interface ModelModifier<E> {
  void perform(E element);
}

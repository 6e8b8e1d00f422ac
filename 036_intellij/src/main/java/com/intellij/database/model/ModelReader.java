package com.intellij.database.model;

/** Reads a model under its read lock. */
@FunctionalInterface
public interface ModelReader<M, V> {
  V perform(M model);
}

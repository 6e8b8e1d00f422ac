package com.intellij.lang.typescript.tsconfig;

/** A set of file ids, as a test: whether a file of the id is in it. */
@FunctionalInterface
public interface IntPredicate {
  boolean contains(int id);
}

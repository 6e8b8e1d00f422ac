package com.intellij.database.model.basic;

/** A check constraint of a table: a condition on its columns' values. */
public interface BasicCheck extends BasicConstraint {
  @org.jetbrains.annotations.Nullable String getPredicate();
}

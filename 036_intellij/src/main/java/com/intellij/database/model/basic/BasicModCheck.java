package com.intellij.database.model.basic;

public interface BasicModCheck extends BasicCheck, BasicModConstraint {
  void setPredicate(@org.jetbrains.annotations.Nullable String predicate);
}

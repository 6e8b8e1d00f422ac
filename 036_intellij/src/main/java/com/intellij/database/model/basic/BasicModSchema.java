package com.intellij.database.model.basic;

public interface BasicModSchema extends BasicSchema, BasicModNamespace {
  /** Kept by the models whose schemas keep it (their own declaration); others keep no version. */
  default void setIntrospectionVersion(int version) {
  }
}

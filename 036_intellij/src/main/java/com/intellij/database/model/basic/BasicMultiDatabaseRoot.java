package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/** The root of a model that holds several databases, one of them the current one. */
public interface BasicMultiDatabaseRoot extends BasicRoot {
  @Override
  default @Nullable BasicDatabase getCurrentDatabase() {
    return BasicRoot.super.getCurrentDatabase();
  }
}

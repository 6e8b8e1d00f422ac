package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The root of a model that holds several databases, one of them the current one. */
public interface BasicMultiDatabaseRoot extends BasicRoot {
  @NotNull NamingFamily<? extends BasicDatabase> getDatabases();

  @Override
  default @Nullable BasicDatabase getCurrentDatabase() {
    return BasicRoot.super.getCurrentDatabase();
  }
}

package com.intellij.database.util;

import com.intellij.database.Dbms;
import com.intellij.database.remote.jdbc.JdbcInjection;
import org.jetbrains.annotations.NotNull;

/** A value that binds itself to a statement the way the database system takes it. */
public interface JdbcInjectable {
  @NotNull JdbcInjection injection(@NotNull Dbms family);
}

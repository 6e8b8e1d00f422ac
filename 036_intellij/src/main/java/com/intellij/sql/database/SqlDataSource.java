package com.intellij.sql.database;

import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

/** A data source made of SQL files (their DDL), over another data source if it has a parent. */
public interface SqlDataSource extends DasDataSource {
  boolean containsFile(@Nullable VirtualFile file);

  /** The object of the files' model that stands for the given one. */
  @Nullable DasObject fromModel(@Nullable DasObject delegate);

  @Nullable DbDataSource getParentDataSource();

  /** The files and folders it was made from (its SQL files lie in them). */
  @org.jetbrains.annotations.NotNull java.util.List<VirtualFile> getRoots();

  /** The SQL files whose definitions make the data source. */
  @org.jetbrains.annotations.NotNull java.util.List<com.intellij.sql.psi.SqlFile> getSqlFiles();

  /** Whether its model is computed from the files. */
  default boolean isReady() {
    return true;
  }
}

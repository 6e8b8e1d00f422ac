package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.Iconable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A data source: a database that the user has set up, with its model. */
public interface DasDataSource extends Iconable {
  @NotNull String getName();

  /** The user's note on the data source. */
  @Nullable String getComment();

  /** The id that tells this data source apart from the others (empty for none). */
  @Nullable String getUniqueId();

  @NotNull Dbms getDbms();

  /** The version of the database server, if known. */
  @Nullable Version getVersion();

  /** The database product's name and version as last reported by the driver. */
  @NotNull NameVersion getDatabaseVersion();

  /** How it connects, if it connects itself. */
  @Nullable RawConnectionConfig getConnectionConfig();

  @NotNull DasModel getModel();
}

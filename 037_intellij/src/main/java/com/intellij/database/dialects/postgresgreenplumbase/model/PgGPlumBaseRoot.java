/*
 * Declares the PostgreSQL and Greenplum server root, adding the tablespace family to PgBaseRoot.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseRoot;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** The server of PostgreSQL or Greenplum: its tablespaces. */
public interface PgGPlumBaseRoot extends PgBaseRoot {
  /**
   * Indexes and table creation reach this family through a database's parent and look a tablespace
   * up by its object id.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgGPlumBaseTablespace> getTablespaces();
}

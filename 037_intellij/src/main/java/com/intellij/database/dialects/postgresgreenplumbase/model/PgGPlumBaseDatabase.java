/*
 * Declares the database node of PostgreSQL and Greenplum. On top of PgBaseDatabase it adds the
 * family of access methods, which the index model looks up by object id, plus a default tablespace
 * id and a list of relations.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgRelation;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A database of PostgreSQL or Greenplum: its access methods and default tablespace. */
public interface PgGPlumBaseDatabase extends PgBaseDatabase {
  @NotNull ModNamingIdentifyingFamily<? extends PgGPlumBaseAccessMethod> getAccessMethods();
  /**
   * PgGPlumBaseCreateTable compares this id with a table's own tablespace id, and an equal id
   * means no tablespace clause is written.
   */
  long getTablespaceId();
  void setTablespaceId(long tablespaceId);
  @NotNull List<PgRelation> getRelations();
  void setRelations(@NotNull List<PgRelation> relations);
}

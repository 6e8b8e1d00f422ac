/*
 * Narrows a base PostgreSQL schema to this family's table and routine types. Its database is
 * resolved by walking up to the nearest ancestor of the family's database type instead of taking
 * the direct parent.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseSchema;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A schema of PostgreSQL or Greenplum. */
public interface PgGPlumBaseSchema extends PgBaseSchema {
  @NotNull ModNamingIdentifyingFamily<? extends PgGPlumBaseTable> getTables();
  @NotNull ModNamingIdentifyingFamily<? extends PgGPlumBaseRoutine> getRoutines();

  @Override
  default @Nullable PgGPlumBaseDatabase getDatabase() {
    return BasicMixinElement.parent(this, PgGPlumBaseDatabase.class);
  }
}

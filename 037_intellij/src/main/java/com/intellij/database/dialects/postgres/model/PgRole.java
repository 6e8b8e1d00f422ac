package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole;

/** A role of PostgreSQL: besides the base's, whether it may start replication and bypass row security. */
public interface PgRole extends PgGPlumBaseRole {
  boolean isReplication();
  void setReplication(boolean replication);
  boolean isBypassRls();
  void setBypassRls(boolean bypassRls);
}

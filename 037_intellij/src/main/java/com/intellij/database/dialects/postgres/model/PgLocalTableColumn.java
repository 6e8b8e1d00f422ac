package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgIdentityKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTableColumn;
import org.jetbrains.annotations.Nullable;

/** A column of a PostgreSQL table: besides the base's, how it is an identity column (none where null). */
public interface PgLocalTableColumn extends PgGPlumBaseLocalTableColumn {
  @Nullable PgIdentityKind getIdentityKind();
  void setIdentityKind(@Nullable PgIdentityKind identityKind);
}

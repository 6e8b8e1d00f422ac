/*
 * Declares the MariaDB root. It narrows the MySQL-family root's families of schemas, collations
 * and users to their MariaDB types, each held in a naming family.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/** A root of the MariaDB model. */
public interface MariaRoot extends MysqlBaseRoot {
  @Override
  @NotNull ModNamingFamily<? extends MariaSchema> getSchemas();
  @Override
  @NotNull ModNamingFamily<? extends MariaCollation> getCollations();
  @Override
  @NotNull ModNamingFamily<? extends MariaUser> getUsers();
}

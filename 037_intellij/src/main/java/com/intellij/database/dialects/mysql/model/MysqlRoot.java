/*
 * Narrows the MySQL root's schema, collation and user families to MySQL types; schemas, collations
 * and users in turn cast their parent back to MysqlRoot.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/** A root of the MySQL model. */
public interface MysqlRoot extends MysqlBaseRoot {
  @Override
  @NotNull ModNamingFamily<? extends MysqlSchema> getSchemas();
  @Override
  @NotNull ModNamingFamily<? extends MysqlCollation> getCollations();
  @Override
  @NotNull ModNamingFamily<? extends MysqlUser> getUsers();
}

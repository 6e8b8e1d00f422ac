package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicSchema;
import org.jetbrains.annotations.Nullable;

/** A foreign key of a table. */
public interface MysqlBaseForeignKey extends MysqlBaseConstraint, BasicModForeignKey {
  @Override
  default @Nullable MysqlBaseTable getTable() {
    return MysqlBaseConstraint.super.getTable();
  }

  /** The schema of the referenced table: its own, or the one its referenced schema name names. */
  default @Nullable BasicSchema getRefSchema() {
    BasicSchema schema = getSchema();
    String name = getRefSchemaName();
    return name == null || schema == null || name.equals(schema.getName()) ? schema : ((MysqlBaseSchema)schema).getRoot().getSchemas().get(name);
  }
  boolean isDisabled();
  void setDisabled(boolean value);
}

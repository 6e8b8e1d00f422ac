package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModForeignKey;

/** A foreign key of a table. */
public interface MysqlBaseForeignKey extends MysqlBaseConstraint, BasicModForeignKey {
  boolean isDisabled();
  void setDisabled(boolean value);
}

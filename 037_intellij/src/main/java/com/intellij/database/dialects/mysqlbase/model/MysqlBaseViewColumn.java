package com.intellij.database.dialects.mysqlbase.model;


/** A column of a view. */
public interface MysqlBaseViewColumn extends MysqlBaseLikeColumn {
  void setComputed(boolean computed);
}

package com.intellij.database.datagrid;

/** Takes the rows of a query's result. */
public interface DataConsumer {
  /** A column of a result. */
  class Column {
  }
}

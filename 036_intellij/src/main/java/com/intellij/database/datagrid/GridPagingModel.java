package com.intellij.database.datagrid;

/** The page of a result that a grid shows: its rows' numbers (from 1), the page size and the total. */
public interface GridPagingModel<Row, Column> {
  int getPageSize();

  /** A size below 1 means one page with every row. */
  void setPageSize(int pageSize);

  int getPageStart();

  int getPageEnd();

  int getTotalRowCount();

  /** False while only a lower bound of the total is known. */
  boolean isTotalRowCountPrecise();

  boolean isTotalRowCountUpdateable();

  boolean isFirstPage();

  boolean isLastPage();
}

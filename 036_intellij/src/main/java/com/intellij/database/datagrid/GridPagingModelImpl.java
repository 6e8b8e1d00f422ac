/*
 * Holds the grid model that a paging model belongs to. MultiPage keeps the page size, the page's
 * first and last row numbers (from 1) and the total row count as plain fields that callers set,
 * and it works out the first and last page from them. Nothing here loads rows or checks that the
 * values agree.
 */
package com.intellij.database.datagrid;

import com.intellij.database.util.DbImplUtil;
import org.jetbrains.annotations.NotNull;

public abstract class GridPagingModelImpl<Row, Column> implements GridPagingModel<Row, Column> {
  protected final GridModel<Row, Column> myModel;

  protected GridPagingModelImpl(@NotNull GridModel<Row, Column> model) {
    myModel = model;
  }

  /** A result read a page at a time: the hook-up sets the page's bounds and the total as rows arrive. */
  public static class MultiPage<Row, Column> extends GridPagingModelImpl<Row, Column> {
    /**
     * Starts from the size DbImplUtil.getPageSize() gives and stores whatever setPageSize passes,
     * including sizes below 1.
     */
    private int myPageSize = DbImplUtil.getPageSize();
    private int myPageStart = 1;
    /**
     * The end and the total start at 0 with an inexact total, so a new model is on its first page
     * but not on its last.
     */
    private int myPageEnd;
    private int myTotalRowCount;
    private boolean myTotalRowCountPrecise;
    private boolean myTotalRowCountUpdateable;

    public MultiPage(@NotNull GridModel<Row, Column> model) {
      super(model);
    }

    @Override
    public int getPageSize() {
      return myPageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
      myPageSize = pageSize;
    }

    @Override
    public int getPageStart() {
      return myPageStart;
    }

    public void setPageStart(int pageStart) {
      myPageStart = pageStart;
    }

    @Override
    public int getPageEnd() {
      return myPageEnd;
    }

    public void setPageEnd(int pageEnd) {
      myPageEnd = pageEnd;
    }

    @Override
    public int getTotalRowCount() {
      return myTotalRowCount;
    }

    /**
     * The total and its precision are set together, so a count is never taken as exact by mistake.
     */
    public void setTotalRowCount(int totalRowCount, boolean precise) {
      myTotalRowCount = totalRowCount;
      myTotalRowCountPrecise = precise;
    }

    @Override
    public boolean isTotalRowCountPrecise() {
      return myTotalRowCountPrecise;
    }

    @Override
    public boolean isTotalRowCountUpdateable() {
      return myTotalRowCountUpdateable;
    }

    public void setTotalRowCountUpdateable(boolean updateable) {
      myTotalRowCountUpdateable = updateable;
    }

    @Override
    public boolean isFirstPage() {
      // A start of 0 or below also counts as the first page.
      return myPageStart <= 1;
    }

    @Override
    public boolean isLastPage() {
      // This needs an exact total: an end of 100 with a precise total of 100 gives true, but the
      // same numbers with an inexact total give false, since more rows may follow.
      return myTotalRowCountPrecise && myPageEnd >= myTotalRowCount;
    }
  }
}

package com.intellij.database.remote.jdba.core;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** How a cursor's rows are put together into its results: one row, or a list of rows, each read by its row layout. */
public abstract class ResultLayout<R> implements Serializable {
  public enum Kind {
    /** Whether there is a row. */
    EXISTENCE,
    /** The first row, or null where there is none. */
    ROW,
    /** Every row, in a list. */
    LIST
  }

  public final Kind kind;
  public final RowLayout<?> row;

  protected ResultLayout(Kind kind, RowLayout<?> row) {
    this.kind = kind;
    this.row = row;
  }

  public Kind getKind() {
    return kind;
  }

  /** The rows of a cursor: moves to the next one, telling whether there is one. */
  public interface Rows {
    boolean next() throws SQLException;

    ResultSet current();
  }

  /** The result of the next rows: at most {@code limit} of them where it is positive. */
  public abstract R collect(Rows rows, int limit) throws SQLException;

  static final class RowResult<T> extends ResultLayout<T> {
    RowResult(RowLayout<T> row) {
      super(Kind.ROW, row);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T collect(Rows rows, int limit) throws SQLException {
      return rows.next() ? ((RowLayout<T>)row).read(rows.current()) : null;
    }
  }

  static final class ListResult<T> extends ResultLayout<List<T>> {
    ListResult(RowLayout<T> row) {
      super(Kind.LIST, row);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> collect(Rows rows, int limit) throws SQLException {
      List<T> list = new ArrayList<>();
      while ((limit <= 0 || list.size() < limit) && rows.next()) {
        list.add(((RowLayout<T>)row).read(rows.current()));
      }
      return list;
    }
  }
}

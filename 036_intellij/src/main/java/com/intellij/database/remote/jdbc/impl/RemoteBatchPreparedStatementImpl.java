/*
 * Sends an import's rows to the database over one connection. addBatch takes the table lock once,
 * cuts the records into groups of linesPerStatement rows, and passes each group to insert, which
 * binds the group's values through bindRows and runs the statement. A group that fails is run
 * again row by row, and each row that still fails becomes an ErrorRecord for the caller. The lock
 * flag and the count of inserted rows last across addBatch calls, so one instance serves the whole
 * import, and with transactions on every addBatch call ends in a commit.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.jdbc.ColumnInfo;
import com.intellij.database.remote.jdbc.RemoteBatchPreparedStatement;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The statement of an import: rows go in through the multi-row insert, {@link Configuration#linesPerStatement} rows
 * a statement (the rows left over through the statement given with them); where a statement fails, its rows go in
 * one by one and those that fail are given back. In a transaction, a savepoint before each statement lets the rows
 * after a failure go on.
 */
public class RemoteBatchPreparedStatementImpl extends RemoteStatementImpl<Statement> implements RemoteBatchPreparedStatement {
  private final Connection myConnection;
  private final Configuration myConfiguration;
  /**
   * Rows whose own statement succeeded, summed over every addBatch call: a failed group adds
   * nothing, and each of its rows adds one when it goes in alone.
   */
  private long myInserted;
  /**
   * Set once lockQuery has run, so the lock is taken on the first addBatch call only.
   */
  private boolean myLocked;

  public RemoteBatchPreparedStatementImpl(Connection connection, Configuration configuration) {
    // No driver statement backs this object; each insert prepares its own statement on the
    // connection.
    super(null);
    myConnection = connection;
    myConfiguration = configuration;
  }

  /** What an import's statement does: its insert statements, the lock taken first, and how it handles failures. */
  public static final class Configuration implements Serializable {
    public final String statement;
    public final String oneLine;
    public final String lockQuery;
    public final List<ColumnInfo> columnInfos;
    public final boolean transactions;
    public final boolean savepoint;
    public final boolean batches;
    public final int linesPerStatement;

    public Configuration(String statement, String oneLine, String lockQuery, List<ColumnInfo> columnInfos,
                         boolean transactions, boolean savepoint, boolean batches, int linesPerStatement) {
      this.statement = statement;
      this.oneLine = oneLine;
      this.lockQuery = lockQuery;
      this.columnInfos = columnInfos;
      this.transactions = transactions;
      this.savepoint = savepoint;
      this.batches = batches;
      // A count of zero or less becomes 1, so the division in addBatch never sees zero and every
      // statement carries at least one row.
      this.linesPerStatement = Math.max(linesPerStatement, 1);
    }
  }

  @Override
  public List<ErrorRecord> addBatch(BatchRecords records, String lastSql) throws SQLException {
    if (!myLocked && myConfiguration.lockQuery != null) {
      try (Statement lock = myConnection.createStatement()) {
        lock.execute(myConfiguration.lockQuery);
      }
      myLocked = true;
    }
    List<ErrorRecord> errors = new ArrayList<>();
    List<Object[]> rows = records.getRecords();
    int per = myConfiguration.linesPerStatement;
    // Example: 10 rows at 4 a statement gives full = 8, so groups start at 0 and 4, and the 2 rows
    // from 8 go through lastSql, whose placeholders must fit exactly those 2 rows.
    int full = rows.size() / per * per;
    for (int from = 0; from < full; from += per) {
      insert(records, from, per, myConfiguration.statement, errors);
    }
    if (full < rows.size()) {
      insert(records, full, rows.size() - full, per == 1 ? myConfiguration.oneLine : lastSql, errors);
    }
    // The commit comes after every group, so the rows that went in stay in even where other rows
    // were given back as errors.
    if (myConfiguration.transactions) myConnection.commit();
    return errors;
  }

  private void insert(BatchRecords records, int from, int count, String sql, List<ErrorRecord> errors) throws SQLException {
    // A savepoint is taken only when both transactions and savepoints are on; otherwise savepoint
    // stays null.
    Savepoint savepoint = myConfiguration.transactions && myConfiguration.savepoint ? myConnection.setSavepoint() : null;
    try (PreparedStatement statement = myConnection.prepareStatement(sql)) {
      bindRows(statement, records.getRecords(), from, count);
      statement.executeUpdate();
      myInserted += count;
      if (savepoint != null) myConnection.releaseSavepoint(savepoint);
      return;
    }
    catch (SQLException e) {
      // Rolling back to the savepoint keeps the transaction usable for the row-by-row retry; in a
      // transaction without savepoints the failure ends the call; without transactions the retry
      // runs directly.
      if (savepoint != null) myConnection.rollback(savepoint);
      else if (myConfiguration.transactions) throw e;
      // A single row that fails is recorded under its index and is not tried again, so the
      // recursion goes at most one level deep.
      if (count == 1) {
        errors.add(records.getErrorRecord(e, from));
        return;
      }
    }
    for (int i = from; i < from + count; i++) {
      insert(records, i, 1, myConfiguration.oneLine, errors);
    }
  }

  private void bindRows(PreparedStatement statement, List<Object[]> rows, int from, int count) throws SQLException {
    // Placeholders are numbered across the whole group: with 3 columns, the second row binds
    // indexes 4 to 6.
    int index = 1;
    List<ColumnInfo> infos = myConfiguration.columnInfos;
    for (int r = from; r < from + count; r++) {
      Object[] row = rows.get(r);
      for (ColumnInfo info : infos) {
        // A column whose index lies outside the row's bounds binds null.
        RemotePreparedStatementImpl.bind(statement, info.index >= 0 && info.index < row.length ? row[info.index] : null, info, false, index++);
      }
    }
  }

  @Override
  public long getInsertedLinesCount() {
    return myInserted;
  }

  @Override
  public boolean isClosed() {
    // This object holds no statement of its own: isClosed stays false, warnings are always null
    // and close leaves the connection open.
    return false;
  }

  @Override
  public java.sql.SQLWarning getWarnings() {
    return null;
  }

  @Override
  public void clearWarnings() {
  }

  @Override
  public void close() {
  }
}

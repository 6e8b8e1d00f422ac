/*
 * Wraps a JDBC connection: each statement text is prepared into a new seance, and a transaction is
 * begun by turning auto-commit off, remembering whether it was on so the end of the transaction
 * can turn it back on.
 */
package com.intellij.database.remote.jdba.impl;

import com.intellij.database.remote.jdba.RemoteSeance;
import com.intellij.database.remote.jdba.RemoteSession;
import com.intellij.database.remote.jdba.core.ParameterDef;
import com.intellij.database.remote.jdba.exceptions.DBException;

import java.sql.Connection;
import java.sql.SQLException;

/** A session over a JDBC connection: its statements, and a transaction begun, committed or rolled back on it. */
public class JdbcSession implements RemoteSession {
  private final Connection myConnection;
  private boolean myAutoCommitBefore;
  private boolean myInTransaction;
  private boolean myClosed;

  public JdbcSession(Connection connection) {
    myConnection = connection;
  }

  @Override
  public RemoteSeance openSeance(String statementText, ParameterDef[] outParameters) {
    try {
      return new JdbcSeance(myConnection.prepareStatement(statementText), statementText);
    }
    catch (SQLException e) {
      throw new DBException(e.getMessage(), e, statementText);
    }
  }

  @Override
  public void beginTransaction() {
    try {
      myAutoCommitBefore = myConnection.getAutoCommit();
      // A connection already in manual commit mode is left as it is, and stays so after the
      // transaction.
      if (myAutoCommitBefore) myConnection.setAutoCommit(false);
      myInTransaction = true;
    }
    catch (SQLException e) {
      throw new DBException(e.getMessage(), e, null);
    }
  }

  @Override
  public void commit() {
    endTransaction(true);
  }

  @Override
  public void rollback() {
    endTransaction(false);
  }

  private void endTransaction(boolean commit) {
    // Commit or rollback outside a begun transaction does nothing, so close can roll back at any
    // time.
    if (!myInTransaction) return;
    try {
      if (commit) myConnection.commit(); else myConnection.rollback();
      // Cleared before auto-commit is restored, so if that step fails the transaction already
      // counts as ended.
      myInTransaction = false;
      if (myAutoCommitBefore) myConnection.setAutoCommit(true);
    }
    catch (SQLException e) {
      throw new DBException(e.getMessage(), e, null);
    }
  }

  @Override
  public boolean isClosed() {
    return myClosed;
  }

  @Override
  public void close() {
    if (myClosed) return;
    // Any transaction still open is rolled back rather than committed.
    rollback();
    myClosed = true;
  }
}

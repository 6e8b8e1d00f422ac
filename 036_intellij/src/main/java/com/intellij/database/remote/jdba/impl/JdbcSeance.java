/*
 * Runs one prepared statement for a session: parameters and pack limit set beforehand are applied
 * at execute, after which either the update count is kept or the result set is opened as a cursor.
 * The statement is also offered wrapped as a remote statement. Driver failures become database
 * errors carrying the statement's text.
 */
package com.intellij.database.remote.jdba.impl;

import com.intellij.database.remote.jdba.RemoteCursor;
import com.intellij.database.remote.jdba.RemoteSeance;
import com.intellij.database.remote.jdba.core.ResultLayout;
import com.intellij.database.remote.jdba.exceptions.DBException;
import com.intellij.database.remote.jdbc.RemoteStatement;
import com.intellij.database.remote.jdbc.impl.RemotePreparedStatementImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** A statement of a session: its parameters set, run, and its result read through a cursor. */
public class JdbcSeance implements RemoteSeance {
  private final PreparedStatement myStatement;
  private final RemoteStatement myRemoteStatement;
  private final String myText;
  private Object[] myParameters;
  private int myPackLimit;
  private int myAffectedRows;

  public JdbcSeance(PreparedStatement statement, String text) {
    myStatement = statement;
    myRemoteStatement = new RemotePreparedStatementImpl<>(statement);
    myText = text;
  }

  @Override
  public RemoteStatement getStatement() {
    return myRemoteStatement;
  }

  @Override
  public Object[] getInParameters() {
    return myParameters;
  }

  @Override
  public void setInParameters(Object[] parameters) {
    myParameters = parameters;
  }

  @Override
  public int getPackLimit() {
    return myPackLimit;
  }

  @Override
  public void setPackLimit(int packLimit) {
    myPackLimit = packLimit;
  }

  @Override
  public int getAffectedRowsCount() {
    return myAffectedRows;
  }

  @Override
  public void execute() {
    try {
      if (myParameters != null) {
        // JDBC parameters count from 1, so array index 0 fills parameter 1; a null array sets
        // nothing, leaving any values bound before in place.
        for (int i = 0; i < myParameters.length; i++) myStatement.setObject(i + 1, myParameters[i]);
      }
      // Zero or less keeps the driver's own fetch size.
      if (myPackLimit > 0) myStatement.setFetchSize(myPackLimit);
      // execute returns false for an update count, so the affected count is stored only then;
      // after a query it keeps its previous value, zero at first.
      if (!myStatement.execute()) myAffectedRows = myStatement.getUpdateCount();
    }
    catch (SQLException e) {
      throw new DBException(e.getMessage(), e, myText);
    }
  }

  /** The cursor over the result of the run statement (the parameter position is that of an out parameter; none here). */
  @Override
  public <R> RemoteCursor<R> openCursor(int parameterPosition, ResultLayout<R> layout) {
    try {
      ResultSet resultSet = myStatement.getResultSet();
      // The cursor fetches in packs of the same limit used as the statement's fetch size.
      return new JdbcCursor<>(resultSet, layout, myPackLimit, myText);
    }
    catch (SQLException e) {
      throw new DBException(e.getMessage(), e, myText);
    }
  }

  @Override
  public void close() {
    try {
      myStatement.close();
    }
    catch (SQLException ignored) {
    }
  }
}

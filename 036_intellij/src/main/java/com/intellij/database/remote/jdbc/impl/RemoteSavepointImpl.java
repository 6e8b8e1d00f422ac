package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.RemoteSavepoint;

import java.sql.SQLException;
import java.sql.Savepoint;

/** A savepoint of a connection of the JDBC server, over the driver's. */
public class RemoteSavepointImpl implements RemoteSavepoint {
  final Savepoint mySavepoint;

  public RemoteSavepointImpl(Savepoint savepoint) {
    mySavepoint = savepoint;
  }

  @Override
  public int getSavepointId() throws SQLException {
    return mySavepoint.getSavepointId();
  }

  @Override
  public String getSavepointName() throws SQLException {
    return mySavepoint.getSavepointName();
  }
}

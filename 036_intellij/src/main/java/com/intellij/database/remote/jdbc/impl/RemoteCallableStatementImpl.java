/*
 * Wraps the driver's callable statement so the JDBC server can register its out parameters and
 * read them back.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.RemoteCallableStatement;

import java.sql.CallableStatement;
import java.sql.SQLException;

/** A call of the JDBC server over the driver's. */
public class RemoteCallableStatementImpl extends RemotePreparedStatementImpl<CallableStatement> implements RemoteCallableStatement {
  public RemoteCallableStatementImpl(CallableStatement statement) {
    super(statement);
  }

  @Override
  public void registerOutParameter(int index, int sqlType) throws SQLException {
    myStatement.registerOutParameter(index, sqlType);
  }

  @Override
  public void registerOutParameter(int index, int sqlType, String typeName) throws SQLException {
    myStatement.registerOutParameter(index, sqlType, typeName);
  }

  /**
   * The out value goes through the same conversion as a result set's values before it is handed
   * back.
   */
  @Override
  public Object getObject(int index) throws SQLException {
    return RemoteResultSetImpl.toTransferable(myStatement.getObject(index));
  }

  /**
   * Whether the out parameter read last was SQL NULL, as the driver tracks it.
   */
  @Override
  public boolean wasNull() throws SQLException {
    return myStatement.wasNull();
  }
}

/*
 * Wraps a driver ResultSet, and most calls pass straight through. getObject hands a LOB out in its
 * remote form, which keeps the driver's Clob or Blob and reads it only when asked. getObjects
 * instead reads a batch of rows in one call. It passes each LOB to LobInfo with the batch's length
 * limit and frees the driver's LOB at once. The nested classes forward length, reads and free to
 * the driver's object, so that object must stay open until the IDE calls free.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.RemoteBlob;
import com.intellij.database.remote.jdbc.RemoteClob;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.RemoteResultSetMetaData;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;

/** A result set of the JDBC server over the driver's. */
public class RemoteResultSetImpl implements RemoteResultSet {
  private final ResultSet myResultSet;

  public RemoteResultSetImpl(ResultSet resultSet) {
    myResultSet = resultSet;
  }

  /** A value as it crosses to the IDE: a large object stays with the server and is read through its remote form. */
  static Object toTransferable(Object value) {
    // An NClob is a Clob, so it takes this branch too.
    if (value instanceof Clob clob) return new RemoteClobImpl(clob);
    if (value instanceof Blob blob) return new RemoteBlobImpl(blob);
    return value;
  }

  @Override
  public boolean next() throws SQLException {
    return myResultSet.next();
  }

  @Override
  public RemoteResultSetMetaData getMetaData() throws SQLException {
    return new RemoteResultSetMetaDataImpl(myResultSet.getMetaData());
  }

  @Override
  public Object getObject(int column) throws SQLException {
    // Only getObject wraps LOBs; the typed getters return the driver's values as they are.
    return toTransferable(myResultSet.getObject(column));
  }

  @Override
  public String getString(int column) throws SQLException {
    return myResultSet.getString(column);
  }

  @Override
  public String getString(String column) throws SQLException {
    return myResultSet.getString(column);
  }

  @Override
  public int getInt(int column) throws SQLException {
    return myResultSet.getInt(column);
  }

  @Override
  public int getInt(String column) throws SQLException {
    return myResultSet.getInt(column);
  }

  @Override
  public long getLong(int column) throws SQLException {
    return myResultSet.getLong(column);
  }

  @Override
  public double getDouble(int column) throws SQLException {
    return myResultSet.getDouble(column);
  }

  @Override
  public double getDouble(String column) throws SQLException {
    return myResultSet.getDouble(column);
  }

  @Override
  public boolean getBoolean(int column) throws SQLException {
    return myResultSet.getBoolean(column);
  }

  @Override
  public boolean getBoolean(String column) throws SQLException {
    return myResultSet.getBoolean(column);
  }

  @Override
  public BigDecimal getBigDecimal(int column) throws SQLException {
    return myResultSet.getBigDecimal(column);
  }

  @Override
  public BigDecimal getBigDecimal(String column) throws SQLException {
    return myResultSet.getBigDecimal(column);
  }

  @Override
  public boolean wasNull() throws SQLException {
    return myResultSet.wasNull();
  }

  @Override
  public List<Object[]> getObjects(DataRetrievingOptions options) throws SQLException {
    // The column count is read once, before any row is read.
    int count = myResultSet.getMetaData().getColumnCount();
    List<Object[]> rows = new ArrayList<>();
    // The size is tested before next(), so no row is read that would not be kept. For example,
    // with rows 2 and five rows left, the loop stops after two and the third stays for the next
    // call. With rows 0 nothing is read.
    while (rows.size() < options.rows && myResultSet.next()) {
      Object[] row = new Object[count];
      for (int i = 0; i < count; i++) {
        // Columns are 1-based, hence i + 1. With asStrings every value is a String (or null), so
        // the LOB branch below never runs.
        Object value = options.asStrings ? myResultSet.getString(i + 1) : myResultSet.getObject(i + 1);
        // The driver's value is kept apart because value is replaced by its LobInfo, and the
        // finally block must free the original.
        Object raw = value;
        try {
          if (raw instanceof Clob clob) value = LobInfo.fromClob(clob, options.maxLobLength);
          else if (raw instanceof Blob blob) value = LobInfo.fromBlob(blob, options.maxLobLength);
        }
        catch (SQLException e) {
          // An SQLException passes unchanged, and any other failure is wrapped so callers see only
          // SQLException. Rows read so far in this call are lost, though the cursor has moved past
          // them.
          throw e;
        }
        catch (Exception e) {
          throw new SQLException(e.getMessage(), e);
        }
        finally {
          // This runs whether or not the conversion succeeded, so each LOB is freed once it has
          // been read or has failed.
          if (raw instanceof Clob || raw instanceof Blob) LobInfo.freeLob(raw);
        }
        row[i] = value;
      }
      rows.add(row);
    }
    // The list is shorter than options.rows when the set runs out, and empty once it is exhausted.
    return rows;
  }

  @Override
  public boolean isClosed() throws SQLException {
    return myResultSet.isClosed();
  }

  @Override
  public void close() throws SQLException {
    myResultSet.close();
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    return myResultSet.getWarnings();
  }

  @Override
  public void clearWarnings() throws SQLException {
    myResultSet.clearWarnings();
  }

  /**
   * A Clob kept with the server for reading through calls. Positions are 1-based, as in
   * java.sql.Clob.
   */
  static final class RemoteClobImpl implements RemoteClob {
    private final Clob myClob;

    RemoteClobImpl(Clob clob) {
      myClob = clob;
    }

    @Override
    public long length() throws SQLException {
      return myClob.length();
    }

    @Override
    public String getSubString(long pos, int length) throws SQLException {
      return myClob.getSubString(pos, length);
    }

    @Override
    public void free() throws SQLException {
      myClob.free();
    }
  }

  /**
   * A Blob kept with the server for reading through calls. Positions are 1-based, as in
   * java.sql.Blob.
   */
  static final class RemoteBlobImpl implements RemoteBlob {
    private final Blob myBlob;

    RemoteBlobImpl(Blob blob) {
      myBlob = blob;
    }

    @Override
    public long length() throws SQLException {
      return myBlob.length();
    }

    @Override
    public byte[] getBytes(long pos, int length) throws SQLException {
      return myBlob.getBytes(pos, length);
    }

    @Override
    public void free() throws SQLException {
      myBlob.free();
    }
  }
}

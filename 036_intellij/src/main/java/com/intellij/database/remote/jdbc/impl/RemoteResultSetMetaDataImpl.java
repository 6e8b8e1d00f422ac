/*
 * Exposes the driver's ResultSetMetaData column by column, passing each call through unchanged.
 * Column numbers are 1-based, as in JDBC.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.RemoteResultSetMetaData;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/** The columns of a result set of the JDBC server, as the driver gives them. */
public class RemoteResultSetMetaDataImpl implements RemoteResultSetMetaData {
  private final ResultSetMetaData myMetaData;

  public RemoteResultSetMetaDataImpl(ResultSetMetaData metaData) {
    myMetaData = metaData;
  }

  @Override
  public int getColumnCount() throws SQLException {
    return myMetaData.getColumnCount();
  }

  @Override
  public String getColumnName(int column) throws SQLException {
    // The column's name in its table, where getColumnLabel gives the title an AS clause sets.
    return myMetaData.getColumnName(column);
  }

  @Override
  public String getColumnLabel(int column) throws SQLException {
    return myMetaData.getColumnLabel(column);
  }

  @Override
  public int getColumnType(int column) throws SQLException {
    // A java.sql.Types code, where getColumnTypeName gives the database's own name for the type.
    return myMetaData.getColumnType(column);
  }

  @Override
  public String getColumnTypeName(int column) throws SQLException {
    return myMetaData.getColumnTypeName(column);
  }

  @Override
  public String getColumnClassName(int column) throws SQLException {
    return myMetaData.getColumnClassName(column);
  }

  @Override
  public int getPrecision(int column) throws SQLException {
    // The precision and scale are the driver's as given; JDBC says 0 where they do not apply.
    return myMetaData.getPrecision(column);
  }

  @Override
  public int getScale(int column) throws SQLException {
    return myMetaData.getScale(column);
  }

  @Override
  public int isNullable(int column) throws SQLException {
    // One of ResultSetMetaData's columnNoNulls, columnNullable or columnNullableUnknown.
    return myMetaData.isNullable(column);
  }

  @Override
  public boolean isAutoIncrement(int column) throws SQLException {
    return myMetaData.isAutoIncrement(column);
  }

  @Override
  public String getTableName(int column) throws SQLException {
    // Drivers may give an empty string where the column has no table, schema or catalog, as for a
    // computed column.
    return myMetaData.getTableName(column);
  }

  @Override
  public String getSchemaName(int column) throws SQLException {
    return myMetaData.getSchemaName(column);
  }

  @Override
  public String getCatalogName(int column) throws SQLException {
    return myMetaData.getCatalogName(column);
  }
}

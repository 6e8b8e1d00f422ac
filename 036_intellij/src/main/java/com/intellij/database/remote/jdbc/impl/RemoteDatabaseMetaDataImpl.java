/*
 * Passes the driver's description of a database on to the JDBC server's callers. Plain values such
 * as names, versions and identifier rules go back as the driver gives them, and each catalog
 * query's result set comes back through wrap. The remote connection given at construction stands
 * in for the driver's own wherever a caller asks for it, so callers stay on the remote side.
 * Nothing is cached: each call asks the driver again.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.RemoteResultSet;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/** What the driver tells of the database of a connection of the JDBC server. */
public class RemoteDatabaseMetaDataImpl implements RemoteDatabaseMetaData {
  private final DatabaseMetaData myMetaData;
  /**
   * Handed back by getConnection in place of the driver's connection.
   */
  private final RemoteConnection myConnection;

  public RemoteDatabaseMetaDataImpl(DatabaseMetaData metaData, RemoteConnection connection) {
    myMetaData = metaData;
    myConnection = connection;
  }

  @Override
  public RemoteConnection getConnection() throws SQLException {
    // The driver's call still runs, so any SQLException it raises reaches the caller; its result
    // is dropped.
    myMetaData.getConnection();
    return myConnection;
  }

  @Override
  public String getDatabaseProductName() throws SQLException {
    return myMetaData.getDatabaseProductName();
  }

  @Override
  public String getDatabaseProductVersion() throws SQLException {
    return myMetaData.getDatabaseProductVersion();
  }

  @Override
  public String getDriverName() throws SQLException {
    return myMetaData.getDriverName();
  }

  @Override
  public String getDriverVersion() throws SQLException {
    return myMetaData.getDriverVersion();
  }

  /**
   * Together with the minor version this gives the JDBC version the driver supports, for example 4
   * and 2 for JDBC 4.2.
   */
  @Override
  public int getJDBCMajorVersion() throws SQLException {
    return myMetaData.getJDBCMajorVersion();
  }

  @Override
  public int getJDBCMinorVersion() throws SQLException {
    return myMetaData.getJDBCMinorVersion();
  }

  @Override
  public String getUserName() throws SQLException {
    return myMetaData.getUserName();
  }

  @Override
  public String getURL() throws SQLException {
    return myMetaData.getURL();
  }

  /**
   * Under JDBC a space here means the database does not quote identifiers.
   */
  @Override
  public String getIdentifierQuoteString() throws SQLException {
    return myMetaData.getIdentifierQuoteString();
  }

  @Override
  public String getExtraNameCharacters() throws SQLException {
    return myMetaData.getExtraNameCharacters();
  }

  /**
   * The string that escapes the wildcards _ and % in the pattern arguments of the catalog queries
   * below.
   */
  @Override
  public String getSearchStringEscape() throws SQLException {
    return myMetaData.getSearchStringEscape();
  }

  /**
   * These eight tell how the database treats the case of unquoted and quoted identifiers, which
   * decides how a name must be written to match the text the catalog queries return.
   */
  @Override
  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    return myMetaData.supportsMixedCaseIdentifiers();
  }

  @Override
  public boolean storesUpperCaseIdentifiers() throws SQLException {
    return myMetaData.storesUpperCaseIdentifiers();
  }

  @Override
  public boolean storesLowerCaseIdentifiers() throws SQLException {
    return myMetaData.storesLowerCaseIdentifiers();
  }

  @Override
  public boolean storesMixedCaseIdentifiers() throws SQLException {
    return myMetaData.storesMixedCaseIdentifiers();
  }

  @Override
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    return myMetaData.supportsMixedCaseQuotedIdentifiers();
  }

  @Override
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    return myMetaData.storesUpperCaseQuotedIdentifiers();
  }

  @Override
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    return myMetaData.storesLowerCaseQuotedIdentifiers();
  }

  @Override
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    return myMetaData.storesMixedCaseQuotedIdentifiers();
  }

  /**
   * The type is a ResultSet constant such as TYPE_FORWARD_ONLY or TYPE_SCROLL_INSENSITIVE.
   */
  @Override
  public boolean supportsResultSetType(int type) throws SQLException {
    return myMetaData.supportsResultSetType(type);
  }

  @Override
  public boolean supportsBatchUpdates() throws SQLException {
    return myMetaData.supportsBatchUpdates();
  }

  @Override
  public boolean supportsTransactions() throws SQLException {
    return myMetaData.supportsTransactions();
  }

  @Override
  public boolean supportsSavepoints() throws SQLException {
    // Under JDBC, savepoints work only with auto-commit off, so the connection's setSavepoint
    // depends on this as well as on that setting.
    return myMetaData.supportsSavepoints();
  }

  @Override
  public boolean isReadOnly() throws SQLException {
    return myMetaData.isReadOnly();
  }

  // the catalog queries the introspector reads

  @Override
  public String getCatalogTerm() throws SQLException {
    return myMetaData.getCatalogTerm();
  }

  @Override
  public RemoteResultSet getCatalogs() throws SQLException {
    // Each query from here down hands back the driver's rows through wrap, so a null from the
    // driver stays null and every other result set is wrapped.
    return wrap(myMetaData.getCatalogs());
  }

  @Override
  public RemoteResultSet getSchemas() throws SQLException {
    return wrap(myMetaData.getSchemas());
  }

  @Override
  public RemoteResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    // Under JDBC an empty catalog selects schemas without a catalog and null does not narrow by
    // catalog; schemaPattern is a LIKE pattern escaped with getSearchStringEscape.
    return wrap(myMetaData.getSchemas(catalog, schemaPattern));
  }

  @Override
  public RemoteResultSet getTableTypes() throws SQLException {
    return wrap(myMetaData.getTableTypes());
  }

  @Override
  public RemoteResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    // A null types array returns tables of every type; the type names to pass come from
    // getTableTypes.
    return wrap(myMetaData.getTables(catalog, schemaPattern, tableNamePattern, types));
  }

  @Override
  public RemoteResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    return wrap(myMetaData.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern));
  }

  @Override
  public RemoteResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    // This query and the three after it take exact names, not patterns.
    return wrap(myMetaData.getPrimaryKeys(catalog, schema, table));
  }

  @Override
  public RemoteResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    // The foreign keys of the table, each row naming the primary key column it refers to.
    return wrap(myMetaData.getImportedKeys(catalog, schema, table));
  }

  @Override
  public RemoteResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    // unique true keeps only unique indexes; approximate true lets the driver give statistics that
    // may be out of date.
    return wrap(myMetaData.getIndexInfo(catalog, schema, table, unique, approximate));
  }

  @Override
  public RemoteResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
    // Columns that the database updates by itself whenever any value in the row changes.
    return wrap(myMetaData.getVersionColumns(catalog, schema, table));
  }

  @Override
  public RemoteResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    return wrap(myMetaData.getProcedures(catalog, schemaPattern, procedureNamePattern));
  }

  @Override
  public RemoteResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
    return wrap(myMetaData.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern));
  }

  @Override
  public RemoteResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
    // Functions come apart from procedures here, each with its own query for its parameters and
    // result columns.
    return wrap(myMetaData.getFunctions(catalog, schemaPattern, functionNamePattern));
  }

  @Override
  public RemoteResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
    return wrap(myMetaData.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern));
  }

  @Override
  public RemoteResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
    // The types array narrows by kind, such as Types.STRUCT or Types.DISTINCT; null keeps every
    // kind.
    return wrap(myMetaData.getUDTs(catalog, schemaPattern, typeNamePattern, types));
  }

  @Override
  public RemoteResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
    return wrap(myMetaData.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern));
  }

  @Override
  public RemoteResultSet getTypeInfo() throws SQLException {
    return wrap(myMetaData.getTypeInfo());
  }

  /**
   * Wraps a driver result set in the server's remote result set, passing null through unchanged.
   */
  private static RemoteResultSet wrap(java.sql.ResultSet resultSet) {
    return resultSet == null ? null : new RemoteResultSetImpl(resultSet);
  }
}

/*
 * Remote counterpart of java.sql.DatabaseMetaData, with its method names and parameters. Each call
 * crosses the process boundary and may fail with RemoteException as well as SQLException. The
 * scalar methods describe the product, the driver and the identifier rules; the catalog methods
 * give RemoteResultSet objects whose rows are read through further remote calls.
 */
package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

/** What the driver tells of the database of a connection of the JDBC server. */
public interface RemoteDatabaseMetaData extends RemoteCastable {
  /**
   * Gives the remote connection rather than a local java.sql.Connection, so the statements it
   * makes also run on the JDBC server.
   */
  RemoteConnection getConnection() throws RemoteException, SQLException;

  String getDatabaseProductName() throws RemoteException, SQLException;

  String getDatabaseProductVersion() throws RemoteException, SQLException;

  String getDriverName() throws RemoteException, SQLException;

  String getDriverVersion() throws RemoteException, SQLException;

  /**
   * The JDBC version the driver implements, major then minor; JDBC 4.2 gives 4 and 2.
   */
  int getJDBCMajorVersion() throws RemoteException, SQLException;

  int getJDBCMinorVersion() throws RemoteException, SQLException;

  String getUserName() throws RemoteException, SQLException;

  String getURL() throws RemoteException, SQLException;

  /**
   * In JDBC, a single space here means the driver does not quote identifiers.
   */
  String getIdentifierQuoteString() throws RemoteException, SQLException;

  String getExtraNameCharacters() throws RemoteException, SQLException;

  /**
   * Escapes _ and % in the pattern arguments of the catalog queries below, which JDBC reads as
   * LIKE patterns.
   */
  String getSearchStringEscape() throws RemoteException, SQLException;

  /**
   * These case rules tell how a name is stored; under storesUpperCaseIdentifiers, an unquoted foo
   * is found by the catalog queries as FOO.
   */
  boolean supportsMixedCaseIdentifiers() throws RemoteException, SQLException;

  boolean storesUpperCaseIdentifiers() throws RemoteException, SQLException;

  boolean storesLowerCaseIdentifiers() throws RemoteException, SQLException;

  boolean storesMixedCaseIdentifiers() throws RemoteException, SQLException;

  boolean supportsMixedCaseQuotedIdentifiers() throws RemoteException, SQLException;

  boolean storesUpperCaseQuotedIdentifiers() throws RemoteException, SQLException;

  boolean storesLowerCaseQuotedIdentifiers() throws RemoteException, SQLException;

  boolean storesMixedCaseQuotedIdentifiers() throws RemoteException, SQLException;

  boolean supportsResultSetType(int type) throws RemoteException, SQLException;

  boolean supportsBatchUpdates() throws RemoteException, SQLException;

  boolean supportsTransactions() throws RemoteException, SQLException;

  boolean supportsSavepoints() throws RemoteException, SQLException;

  boolean isReadOnly() throws RemoteException, SQLException;

  // the catalog queries the introspector reads (the driver's result sets, served as remote ones)
  String getCatalogTerm() throws RemoteException, SQLException;

  RemoteResultSet getCatalogs() throws RemoteException, SQLException;

  RemoteResultSet getSchemas() throws RemoteException, SQLException;

  RemoteResultSet getSchemas(String catalog, String schemaPattern) throws RemoteException, SQLException;

  RemoteResultSet getTableTypes() throws RemoteException, SQLException;

  /**
   * In JDBC, a null catalog or schema does not narrow the search, and a null types array takes
   * every table type; getTableTypes lists the names types may hold.
   */
  RemoteResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws RemoteException, SQLException;

  RemoteResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws RemoteException, SQLException;

  RemoteResultSet getPrimaryKeys(String catalog, String schema, String table) throws RemoteException, SQLException;

  RemoteResultSet getImportedKeys(String catalog, String schema, String table) throws RemoteException, SQLException;

  /**
   * unique limits the rows to unique indexes; approximate lets the driver give estimated
   * statistics.
   */
  RemoteResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws RemoteException, SQLException;

  RemoteResultSet getVersionColumns(String catalog, String schema, String table) throws RemoteException, SQLException;

  RemoteResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws RemoteException, SQLException;

  RemoteResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws RemoteException, SQLException;

  RemoteResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws RemoteException, SQLException;

  RemoteResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws RemoteException, SQLException;

  /**
   * types holds java.sql.Types codes such as STRUCT or DISTINCT, or is null for all of them.
   */
  RemoteResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws RemoteException, SQLException;

  RemoteResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws RemoteException, SQLException;

  /**
   * One row for each data type the database supports, with its JDBC type code and name.
   */
  RemoteResultSet getTypeInfo() throws RemoteException, SQLException;
}

package com.intellij.database.remote.jdba.core;

import java.io.Serializable;

/** What a connection is connected to: the DBMS, the current database and schema, the user, the versions. */
public class ConnectionInfo implements Serializable {
  public final String dbmsName;
  public final String databaseName;
  public final String schemaName;
  public final String userName;
  public final String serverVersion;
  public final String driverVersion;

  public ConnectionInfo(String dbmsName, String databaseName, String schemaName, String userName,
                        String serverVersion, String driverVersion) {
    this.dbmsName = dbmsName;
    this.databaseName = databaseName;
    this.schemaName = schemaName;
    this.userName = userName;
    this.serverVersion = serverVersion;
    this.driverVersion = driverVersion;
  }
}

package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Properties;

/** The JDBC driver as the JDBC server loaded it: opens connections to the URLs it accepts. */
public interface RemoteDriver extends RemoteCastable {
  /** A connection to the URL, or null where the driver does not accept the URL. */
  RemoteConnection connect(String url, Properties info) throws RemoteException, SQLException;

  boolean acceptsURL(String url) throws RemoteException, SQLException;

  int getMajorVersion() throws RemoteException;

  int getMinorVersion() throws RemoteException;

  /** The driver's own name for the properties it takes, with the values given in {@code info}. */
  java.sql.DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws RemoteException, SQLException;
}

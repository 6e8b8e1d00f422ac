/*
 * Wraps a java.sql.Driver, either given or loaded by class name, and hands out its connections as
 * RemoteConnectionImpl. Every other call passes straight to the wrapped driver.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDriver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

/** The driver the JDBC server loaded, by its class name, from the class path it runs with. */
public class RemoteDriverImpl implements RemoteDriver {
  private final Driver myDriver;

  public RemoteDriverImpl(Driver driver) {
    myDriver = driver;
  }

  public RemoteDriverImpl(String driverClass) throws SQLException {
    this(load(driverClass));
  }

  private static Driver load(String driverClass) throws SQLException {
    try {
      // The context loader may be null, and then this class's own loader finds the driver class.
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      Class<?> type = Class.forName(driverClass, true, loader != null ? loader : RemoteDriverImpl.class.getClassLoader());
      // A class with no accessible no-argument constructor fails here with a
      // ReflectiveOperationException, and one that is no Driver with a ClassCastException. The
      // catch turns both into one SQLException.
      return (Driver)type.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException | ClassCastException e) {
      throw new SQLException("Cannot load the driver " + driverClass + ": " + e, e);
    }
  }

  @Override
  public RemoteConnection connect(String url, Properties info) throws SQLException {
    // A null info goes to the driver as an empty Properties.
    Connection connection = myDriver.connect(url, info == null ? new Properties() : info);
    // Under the JDBC contract a driver returns null for a URL it does not take, and that null is
    // passed on unwrapped.
    return connection == null ? null : new RemoteConnectionImpl(connection);
  }

  @Override
  public boolean acceptsURL(String url) throws SQLException {
    return myDriver.acceptsURL(url);
  }

  @Override
  public int getMajorVersion() {
    return myDriver.getMajorVersion();
  }

  @Override
  public int getMinorVersion() {
    return myDriver.getMinorVersion();
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
    return myDriver.getPropertyInfo(url, info);
  }
}

package com.intellij.database.remote;

import com.intellij.database.remote.jdbc.RemoteDriver;
import com.intellij.database.remote.jdbc.impl.RemoteDriverImpl;

/**
 * The JDBC server: the entry that the IDE starts with a data source's driver classes on the class path, the driver's
 * class name its first argument; it gives the driver, through which connections are made.
 */
public final class RemoteJdbcServer {
  private RemoteJdbcServer() {
  }

  public static RemoteDriver entryPoint(String[] args) throws Exception {
    if (args.length == 0) throw new IllegalArgumentException("The driver class is missing");
    return new RemoteDriverImpl(args[0]);
  }
}

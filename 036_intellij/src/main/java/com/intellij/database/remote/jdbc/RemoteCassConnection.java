package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Map;

/** A connection to Cassandra, which also tells what its driver's metadata holds and its catalog does not. */
public interface RemoteCassConnection extends RemoteConnection {
  /** The initial conditions of the keyspace's aggregates, by signature ({@code name(type, type)}). */
  Map<String, String> getAggregateInitConditions(String keyspace) throws RemoteException, SQLException;
}

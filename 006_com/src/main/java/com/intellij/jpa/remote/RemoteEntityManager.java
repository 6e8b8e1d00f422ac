package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** An entity manager in the console's server process: its queries, the SQL of a query and the schema's DDL. */
public interface RemoteEntityManager extends Remote {
  boolean isOpen() throws RemoteException;

  RemoteQuery createQuery(String query) throws RemoteException;

  String generateSql(String query) throws RemoteException;

  String generateSchemaScript() throws RemoteException;
}

package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** A query in the console's server process: its parameters bound by position or name, run, then its rows or update count. */
public interface RemoteQuery extends Remote {
  void setParameter(int position, String value) throws RemoteException;

  void setParameter(String name, String value) throws RemoteException;

  void execute() throws RemoteException;

  /** The rows, or null where the statement gives none. */
  RemoteQueryResult getQueryResult() throws RemoteException;

  int getUpdateCount() throws RemoteException;

  void close() throws RemoteException;
}

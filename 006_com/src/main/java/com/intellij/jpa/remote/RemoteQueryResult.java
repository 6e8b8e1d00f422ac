package com.intellij.jpa.remote;

import com.intellij.jpa.remote.impl.QueryResult;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** A query's rows in the console's server process, read one at a time; values by column number from 1. */
public interface RemoteQueryResult extends Remote {
  QueryResult.Column[] getColumnInfos(int start, int limit, String[] expectedColumns) throws RemoteException;

  int getSize() throws RemoteException;

  boolean next() throws RemoteException;

  Object getObject(int column) throws RemoteException;
}

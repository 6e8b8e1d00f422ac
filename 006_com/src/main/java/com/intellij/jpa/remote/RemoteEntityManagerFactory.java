package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** A unit's entity manager factory in the console's server process. */
public interface RemoteEntityManagerFactory extends Remote {
  RemoteEntityManager createEntityManager() throws RemoteException;
}

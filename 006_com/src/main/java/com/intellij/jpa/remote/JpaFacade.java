package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The JPA console's server process: the folder its persistence.xml goes under, and the units' entity manager factories. */
public interface JpaFacade extends Remote {
  String getPersistenceRoot() throws RemoteException;

  RemoteEntityManagerFactory createEntityManagerFactory(String unitName) throws RemoteException;
}

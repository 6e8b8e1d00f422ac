/*
 * Passes connect, disconnect and connection info on to an intermediate facade. Each operation runs
 * in a new session opened on that facade and wrapped as a DBSessionImpl.
 */
package com.intellij.database.layoutedQueries;

import com.intellij.database.layoutedQueries.impl.IntegralIntermediateFacade;
import com.intellij.database.layoutedQueries.impl.DBSessionImpl;
import com.intellij.database.remote.jdba.core.ConnectionInfo;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSession;
import org.jetbrains.annotations.NotNull;

/** A facade over an intermediate one: it connects, disconnects, tells what it is connected to and opens its sessions through it. */
public class BaseFacade implements DBFacade {
  protected final IntegralIntermediateFacade myFacade;

  public BaseFacade(IntegralIntermediateFacade facade) {
    myFacade = facade;
  }

  @Override
  public void connect() {
    myFacade.connect();
  }

  @Override
  public void disconnect() {
    myFacade.disconnect();
  }

  @Override
  public ConnectionInfo getConnectionInfo() {
    return myFacade.getConnectionInfo();
  }

  @Override
  public <R, E extends Exception> R inSession(@NotNull InSession<R, E> operation) throws E {
    PrimeIntermediateSession session = myFacade.openSession();
    try {
      return operation.run(new DBSessionImpl(session));
    }
    finally {
      session.close();
    }
  }
}

package com.intellij.database.layoutedQueries;

import com.intellij.database.layoutedQueries.impl.IntegralIntermediateFacade;
import com.intellij.database.remote.jdba.core.ConnectionInfo;

/** A facade over an intermediate one: it connects, disconnects and tells what it is connected to through it. */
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
}

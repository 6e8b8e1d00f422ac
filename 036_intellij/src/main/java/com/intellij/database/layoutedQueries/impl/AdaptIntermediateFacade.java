package com.intellij.database.layoutedQueries.impl;

import com.intellij.database.remote.jdba.core.ConnectionInfo;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateFacade;

/** An intermediate facade over a prime one: each call goes to it. */
public class AdaptIntermediateFacade implements IntegralIntermediateFacade {
  private final PrimeIntermediateFacade myFacade;

  public AdaptIntermediateFacade(PrimeIntermediateFacade facade) {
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

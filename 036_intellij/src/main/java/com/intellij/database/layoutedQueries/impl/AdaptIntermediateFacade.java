/*
 * Adapts a prime intermediate facade to the integral interface. Each of its four calls passes
 * straight through, and the wrapped facade is its only state.
 */
package com.intellij.database.layoutedQueries.impl;

import com.intellij.database.remote.jdba.core.ConnectionInfo;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateFacade;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSession;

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

  @Override
  public PrimeIntermediateSession openSession() {
    // Each call opens a new session, which its caller closes, as BaseFacade.inSession does.
    return myFacade.openSession();
  }
}

package com.intellij.database.layoutedQueries.impl;

import com.intellij.database.layoutedQueries.DBSession;
import com.intellij.database.layoutedQueries.InTransaction;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSession;
import org.jetbrains.annotations.NotNull;

/** A session over an intermediate one: a transaction begins, then commits where its operation ends normally, else rolls back. */
public class DBSessionImpl implements DBSession {
  private final PrimeIntermediateSession mySession;

  public DBSessionImpl(@NotNull PrimeIntermediateSession session) {
    mySession = session;
  }

  @Override
  public <R, E extends Exception> R inTransaction(@NotNull InTransaction<R, E> operation) throws E {
    mySession.beginTransaction();
    boolean done = false;
    try {
      R result = operation.run(new DBTransactionImpl(mySession));
      done = true;
      return result;
    }
    finally {
      if (done) mySession.commit(); else mySession.rollback();
    }
  }
}

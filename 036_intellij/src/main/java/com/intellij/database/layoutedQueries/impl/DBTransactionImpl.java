/*
 * Runs the queries of a session. query gives a Runner that collects parameters and a pack size,
 * then opens a seance on the query's text, executes it and opens a cursor of the query's layout.
 * run fetches the first pack and nextPack each later one. runOnce fetches without a pack limit,
 * and close releases the cursor, then the seance.
 */
package com.intellij.database.layoutedQueries.impl;

import com.intellij.database.layoutedQueries.DBQueryRunner;
import com.intellij.database.layoutedQueries.DBTransaction;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateCursor;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSeance;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSession;
import com.intellij.database.remote.jdba.sql.SqlQuery;
import org.jetbrains.annotations.NotNull;

/** A transaction of a session: each query runs as a seance of the session, its result read through the seance's cursor. */
public class DBTransactionImpl implements DBTransaction {
  private final PrimeIntermediateSession mySession;

  public DBTransactionImpl(@NotNull PrimeIntermediateSession session) {
    mySession = session;
  }

  @Override
  public @NotNull DBQueryRunner query(@NotNull SqlQuery<?> query) {
    return new Runner(query);
  }

  private final class Runner implements DBQueryRunner {
    private final SqlQuery<?> myQuery;
    private Object[] myParameters;
    /**
     * Zero, the default, means no limit; only a positive size is set on the seance and the cursor.
     */
    private int myPackSize;
    private PrimeIntermediateSeance mySeance;
    private PrimeIntermediateCursor<?> myCursor;

    Runner(SqlQuery<?> query) {
      myQuery = query;
    }

    @Override
    public @NotNull DBQueryRunner withParams(Object... parameters) {
      myParameters = parameters;
      return this;
    }

    @Override
    public @NotNull DBQueryRunner packBy(int packSize) {
      myPackSize = packSize;
      return this;
    }

    private void execute() {
      // Closing first lets the runner run again: a second run drops the earlier cursor and seance
      // before it opens new ones.
      close();
      mySeance = mySession.openSeance(myQuery.getText(), null);
      if (myParameters != null) mySeance.setInParameters(myParameters);
      if (myPackSize > 0) mySeance.setPackLimit(myPackSize);
      mySeance.execute();
      myCursor = mySeance.openCursor(0, myQuery.getLayout());
      if (myPackSize > 0) myCursor.setCollectLimit(myPackSize);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T run() {
      execute();
      return (T)myCursor.fetch();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T nextPack() {
      // Gives null before any run, after close, or once the cursor has no rows left.
      if (myCursor == null || !myCursor.hasRows()) return null;
      return (T)myCursor.fetch();
    }

    @Override
    public <T> T runOnce() {
      // Clearing the pack size lifts the limit for this fetch, and it stays cleared for later
      // runs.
      myPackSize = 0;
      return run();
    }

    @Override
    public void close() {
      if (myCursor != null) myCursor.close();
      if (mySeance != null) mySeance.close();
      myCursor = null;
      mySeance = null;
    }
  }
}

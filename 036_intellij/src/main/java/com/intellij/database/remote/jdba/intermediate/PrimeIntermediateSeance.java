/*
 * Default-only contract for one statement run: cursors and specific services give null, the
 * affected row count 0, and parameters, pack limit, execute and close do nothing unless
 * overridden.
 */
package com.intellij.database.remote.jdba.intermediate;

import com.intellij.database.remote.jdba.core.ResultLayout;

public interface PrimeIntermediateSeance {
  default <R> PrimeIntermediateCursor<R> openCursor(int parameterPosition, ResultLayout<R> layout) {
    return null;
  }

  default int getAffectedRowsCount() {
    return 0;
  }

  default void setInParameters(Object[] parameters) {
  }

  default void setPackLimit(int packLimit) {
  }

  default void execute() {
  }

  default void close() {
  }

  default <I> I getSpecificService(Class<I> serviceClass, String serviceName) {
    return null;
  }
}

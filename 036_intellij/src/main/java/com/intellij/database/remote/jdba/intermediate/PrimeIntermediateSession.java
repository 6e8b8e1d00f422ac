/*
 * Default-only session contract, from which openSeance starts statement runs: openSeance and
 * specific services give null, the transaction, ping and closed checks false, and commit,
 * rollback, beginTransaction and close do nothing unless overridden.
 */
package com.intellij.database.remote.jdba.intermediate;

import com.intellij.database.remote.jdba.core.ParameterDef;

public interface PrimeIntermediateSession {
  default PrimeIntermediateSeance openSeance(String statementText, ParameterDef[] outParameters) {
    return null;
  }

  default boolean isInTransaction() {
    return false;
  }

  default void rollback() {
  }

  default void commit() {
  }

  default void beginTransaction() {
  }

  default boolean ping() {
    return false;
  }

  default boolean isClosed() {
    return false;
  }

  default void close() {
  }

  default <I> I getSpecificService(Class<I> serviceClass, String serviceName) {
    return null;
  }
}

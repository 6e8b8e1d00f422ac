/*
 * A results producer that is also closed, its close declaring no checked exception.
 */
package com.intellij.database.dataSource.connection.statements;

public interface ClosableResultsProducer extends ResultsProducer, AutoCloseable {
  @Override
  void close();
}

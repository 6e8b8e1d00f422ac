package com.intellij.database.dataSource.connection.statements;

import com.intellij.database.remote.jdbc.RemoteResultSet;
import kotlin.jvm.functions.Function1;

import java.sql.SQLException;
import java.util.List;

/**
 * The results of a run, one at a time: a result set, an update count or the call's out parameters, each numbered
 * from 1 in the order the statement gives them.
 */
public interface ResultsProducer {
  /** Moves to the next result; false where there is none. */
  boolean advance() throws SQLException;

  <T> T processCurrent(Processor<T> processor);

  /** The current result and every one after it to the processor. */
  void processRemaining(Processor<kotlin.Unit> processor);

  <T> T getParameterValue(OutParameter<T> parameter);

  Object getParameterValue(int index);

  /** Moves to the next result; a failure counts as none. */
  default boolean advanceSafe() {
    try {
      return advance();
    }
    catch (Exception e) {
      return false;
    }
  }

  /** The first result to the processor, or its {@link VoidReadyProcessor#empty()} where there is none. */
  default <T> T processFirst(VoidReadyProcessor<T> processor) throws SQLException {
    return advance() ? processCurrent(processor) : processor.empty();
  }

  interface Processor<T> {
    T results(RemoteResultSet resultSet, int index) throws Exception;

    T parameterResults(List<OutParameter<?>> parameters, Function1<OutParameter<?>, Object> retriever, int index);

    T updateCount(int count, int index);
  }

  /** A processor that also has a value for a run without results. */
  interface VoidReadyProcessor<T> extends Processor<T> {
    T empty();
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class QueryExecutorBase<T, U> {

  public QueryExecutorBase() {
  }


  public QueryExecutorBase(boolean requireReadAction) {
  }


  public void processQuery(U queryParameters, com.intellij.util.Processor<? super T> consumer) {
  }

  /** Runs the query; false where the consumer stopped it. */
  public boolean execute(U queryParameters, com.intellij.util.Processor<? super T> consumer) {
    boolean[] going = {true};
    processQuery(queryParameters, t -> going[0] = consumer.process(t));
    return going[0];
  }
}

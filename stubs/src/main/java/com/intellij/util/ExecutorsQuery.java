// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.List;

/** Runs each executor on the parameters in turn until the consumer stops. */
public class ExecutorsQuery<Result, Parameters> implements Query<Result> {
  private final Parameters parameters;
  private final List<? extends QueryExecutor<? extends Result, ? super Parameters>> executors;

  public ExecutorsQuery(Parameters parameters, List<? extends QueryExecutor<? extends Result, ? super Parameters>> executors) {
    this.parameters = parameters;
    this.executors = executors;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean forEach(Processor<? super Result> consumer) {
    for (QueryExecutor<? extends Result, ? super Parameters> executor : executors) {
      if (!((QueryExecutor<Result, Parameters>)executor).execute(parameters, consumer)) return false;
    }
    return true;
  }
}

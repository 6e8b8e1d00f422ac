// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** The results of one query, then those of the other. */
public class MergeQuery<T> implements Query<T> {
  private final Query<? extends T> myFirst;
  private final Query<? extends T> mySecond;

  public MergeQuery(Query<? extends T> first, Query<? extends T> second) {
    myFirst = first;
    mySecond = second;
  }

  @Override
  public boolean forEach(Processor<? super T> consumer) {
    return myFirst.forEach((Processor<T>)consumer::process) && mySecond.forEach((Processor<T>)consumer::process);
  }
}

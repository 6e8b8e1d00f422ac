// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** A result that is given later (null until then). */
public class AsyncResult<T> {
  private volatile T myResult;

  public AsyncResult<T> setDone(T result) {
    myResult = result;
    return this;
  }

  public T getResult() {
    return myResult;
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface QueryExecutor<Result, Param> {
  boolean execute(Param queryParameters, Processor<? super Result> consumer);
}

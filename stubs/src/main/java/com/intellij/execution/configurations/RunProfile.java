// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;

public interface RunProfile {
  default RunProfileState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException {
    return null;
  }

  default String getName() {
    return "";
  }

  default javax.swing.Icon getIcon() {
    return null;
  }
}

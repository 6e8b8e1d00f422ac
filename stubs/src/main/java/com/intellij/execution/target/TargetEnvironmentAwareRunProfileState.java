// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import com.intellij.execution.configurations.RunProfileState;

public interface TargetEnvironmentAwareRunProfileState extends RunProfileState {
  interface TargetProgressIndicator {
    TargetProgressIndicator EMPTY = new TargetProgressIndicator() { };

    /**
     * An empty default here; the platform's interface leaves it abstract.
     */
    default void addText(String text, com.intellij.openapi.util.Key<?> outputType) {
    }

    default void addSystemLine(String message) {
      addText(message + "\n", com.intellij.execution.process.ProcessOutputType.SYSTEM);
    }

    default boolean isCanceled() {
      return false;
    }
  }
}

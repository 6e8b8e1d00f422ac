// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.service.execution;

import com.intellij.execution.process.ProcessHandler;

/** The handler of an external system's task (such as a Gradle run), named by the task's execution name. */
public class ExternalSystemProcessHandler extends ProcessHandler {
  private final String myExecutionName;

  public ExternalSystemProcessHandler(String executionName) {
    myExecutionName = executionName;
  }

  public String getExecutionName() {
    return myExecutionName;
  }
}

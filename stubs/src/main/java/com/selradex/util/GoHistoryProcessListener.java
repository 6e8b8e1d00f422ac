// Stand-in for the host platform: only what the parts call.
package com.selradex.util;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.util.Key;

/** Keeps a process's output, to show it later in another console. */
public class GoHistoryProcessListener extends ProcessAdapter {
  private final StringBuffer myOutput = new StringBuffer();

  @Override
  public void onTextAvailable(ProcessEvent event, Key outputType) {
    myOutput.append(event.getText());
  }

  public String getOutput() {
    return myOutput.toString();
  }

  public void apply(ConsoleView console) {
    console.print(getOutput(), ConsoleViewContentType.NORMAL_OUTPUT);
  }

  /** Whether the output holds errors to show: by default, when the exit code is not zero. */
  public boolean hasErrorsToOutput(boolean isZeroExitCode) {
    return !isZeroExitCode;
  }
}

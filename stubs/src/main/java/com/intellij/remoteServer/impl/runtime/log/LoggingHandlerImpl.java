// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.log;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.remoteServer.runtime.log.LoggingHandler;

public class LoggingHandlerImpl extends LoggingHandlerBase implements LoggingHandler {
  public LoggingHandlerImpl(String presentableName) {
    super(presentableName);
  }

  public ConsoleView getConsole() {
    return new ConsoleView() {};
  }
}

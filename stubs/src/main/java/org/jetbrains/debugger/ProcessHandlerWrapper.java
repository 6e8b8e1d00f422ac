// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.util.Key;
import com.intellij.xdebugger.XDebugProcess;

import java.io.OutputStream;

/** The handler a debug session shows for the debugged process's own handler: it passes its output and end on. */
public class ProcessHandlerWrapper extends ProcessHandler {
  private final ProcessHandler myHandler;

  public ProcessHandlerWrapper(XDebugProcess debugProcess, ProcessHandler handler) {
    myHandler = handler;
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        notifyTextAvailable(event.getText(), outputType);
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        notifyProcessTerminated(event.getExitCode());
      }
    });
  }

  @Override
  public void destroyProcess() {
    myHandler.destroyProcess();
  }

  @Override
  public void detachProcess() {
    myHandler.detachProcess();
  }

  @Override
  public OutputStream getProcessInput() {
    return myHandler.getProcessInput();
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.attach;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.xdebugger.attach.osHandlers.AttachOSHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** An attach host that runs commands and reads files on its machine. */
public abstract class EnvironmentAwareHost implements XAttachHost {
  private AttachOSHandler myOsHandler;

  public List<ProcessInfo> getProcessList() throws ExecutionException {
    return List.of();
  }

  public BaseProcessHandler getProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    throw new ExecutionException("cannot run " + commandLine.getCommandLineString());
  }

  /** Runs the command on the host to its end and gives its output and exit code. */
  public ProcessOutput getProcessOutput(GeneralCommandLine commandLine) throws ExecutionException {
    BaseProcessHandler handler = getProcessHandler(commandLine);
    CapturingProcessHandler capturing = handler instanceof CapturingProcessHandler c ? c
      : new CapturingProcessHandler((Process)handler.getProcess(), StandardCharsets.UTF_8, commandLine.getCommandLineString());
    return capturing.runProcess();
  }

  public InputStream getFileContent(String filePath) throws IOException {
    return null;
  }

  public boolean canReadFile(String filePath) {
    return false;
  }

  public String getFileSystemHostId() {
    return "";
  }

  public boolean isSameHost(Object credentialsObject) {
    return false;
  }

  public AttachOSHandler getOsHandler() {
    if (myOsHandler == null) myOsHandler = AttachOSHandler.getAttachOsHandler(this);
    return myOsHandler;
  }
}

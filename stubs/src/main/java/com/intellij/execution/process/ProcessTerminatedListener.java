// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

public class ProcessTerminatedListener {
  public static void attach(ProcessHandler processHandler) {
  }

  /** Prints the message once the process ends, with \$EXIT_CODE\$ as its exit code. */
  public static void attach(ProcessHandler processHandler, com.intellij.openapi.project.Project project, String message) {
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(ProcessEvent event) {
        processHandler.notifyTextAvailable(message.replace("$EXIT_CODE$", String.valueOf(event.getExitCode())), ProcessOutputTypes.SYSTEM);
      }
    });
  }
}

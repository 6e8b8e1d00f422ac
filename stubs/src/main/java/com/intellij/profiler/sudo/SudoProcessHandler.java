// Stand-in for the host platform: only what the parts call.
package com.intellij.profiler.sudo;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs a command with elevated rights. The stand-in runs the command plainly (no sudo, the password is not asked
 * for, so it is never wrong); SIGINT is sent with the system's kill, and a failure goes to the signal-error callback.
 */
public class SudoProcessHandler extends OSProcessHandler {
  private final Function1<? super Integer, Unit> myOnSignalError;

  public SudoProcessHandler(GeneralCommandLine commandLine,
                            Function0<String> passwordSupplier,
                            Function0<Unit> onWrongPassword,
                            Function1<? super Integer, Unit> onSignalError) throws ExecutionException {
    super(commandLine);
    myOnSignalError = onSignalError;
  }

  public void sendSIGINT() {
    int code;
    try {
      code = new ProcessBuilder("kill", "-INT", String.valueOf(myProcess.pid())).start().waitFor();
    }
    catch (Exception e) {
      code = -1;
    }
    if (code != 0) myOnSignalError.invoke(code);
  }
}

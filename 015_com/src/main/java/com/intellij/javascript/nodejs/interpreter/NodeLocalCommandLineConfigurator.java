package com.intellij.javascript.nodejs.interpreter;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import org.jetbrains.annotations.NotNull;

/** Runs a command line with a local interpreter: its executable is the interpreter's, paths stay as they are. */
final class NodeLocalCommandLineConfigurator extends NodeCommandLineConfigurator {
  private final NodeJsLocalInterpreter myInterpreter;

  NodeLocalCommandLineConfigurator(@NotNull NodeJsLocalInterpreter interpreter) {
    myInterpreter = interpreter;
  }

  @Override
  public void configure(@NotNull GeneralCommandLine commandLine) {
    commandLine.setExePath(myInterpreter.getInterpreterSystemDependentPath());
  }

  @Override
  public String convertLocalPathToRemote(@NotNull String absolutePath) {
    return absolutePath;
  }

  @Override
  protected @NotNull NodeJsInterpreter getInterpreter() {
    return myInterpreter;
  }
}

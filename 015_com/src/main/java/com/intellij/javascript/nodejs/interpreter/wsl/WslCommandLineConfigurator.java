package com.intellij.javascript.nodejs.interpreter.wsl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.SystemInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Sets up a Node.js command line to run inside the Windows Subsystem for Linux: "wsl.exe --distribution D --exec NODE
 * ARGS...", paths of this machine written as the distribution sees them (/mnt/c/...).
 */
public class WslCommandLineConfigurator extends NodeCommandLineConfigurator {
  private static final Key<Boolean> WSL_CONFIGURED = Key.create("nodejs.wsl.command.line");

  private final WslNodeInterpreter myInterpreter;

  public WslCommandLineConfigurator(@NotNull WslNodeInterpreter interpreter) {
    myInterpreter = interpreter;
  }

  /** True where the command line was set up to run inside WSL. */
  public static boolean isWslConfigured(@NotNull GeneralCommandLine commandLine) {
    return Boolean.TRUE.equals(commandLine.getUserData(WSL_CONFIGURED));
  }

  @Override
  public void configure(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    if (!SystemInfo.isWindows) throw new ExecutionException("The Windows Subsystem for Linux runs only on Windows");
    if (isWslConfigured(commandLine)) return;
    List<String> parameters = new ArrayList<>(List.of("--distribution", myInterpreter.getWslDistributionId(), "--exec", myInterpreter.getWslInterpreterPath()));
    for (String parameter : commandLine.getParametersList().getList()) parameters.add(convertLocalPathToRemote(parameter));
    commandLine.getParametersList().clearAll();
    commandLine.setExePath("wsl.exe");
    commandLine.addParameters(parameters);
    commandLine.putUserData(WSL_CONFIGURED, Boolean.TRUE);
  }

  /** "C:\\dir\\f.js" as /mnt/c/dir/f.js; other text as it is. */
  @Override
  public String convertLocalPathToRemote(@NotNull String absolutePath) {
    if (absolutePath.length() > 2 && Character.isLetter(absolutePath.charAt(0)) && absolutePath.charAt(1) == ':' &&
        (absolutePath.charAt(2) == '\\' || absolutePath.charAt(2) == '/')) {
      return "/mnt/" + Character.toLowerCase(absolutePath.charAt(0)) + absolutePath.substring(2).replace('\\', '/');
    }
    return absolutePath;
  }

  @Override
  protected @NotNull NodeJsInterpreter getInterpreter() {
    return myInterpreter;
  }
}

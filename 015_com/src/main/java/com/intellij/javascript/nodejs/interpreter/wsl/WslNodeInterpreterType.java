/*
 * Names the WSL interpreter type and reports it as available only on Windows, through one shared
 * instance.
 */
package com.intellij.javascript.nodejs.interpreter.wsl;

import com.intellij.javascript.nodejs.interpreter.NodeInterpreterRefResolveResult;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Interpreters in a Windows Subsystem for Linux distribution: there on Windows only. */
public final class WslNodeInterpreterType extends NodeJsInterpreterType<NodeJsInterpreter> {
  private static final WslNodeInterpreterType INSTANCE = new WslNodeInterpreterType();

  @NotNull
  public static WslNodeInterpreterType getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean isAvailable() {
    // Read from the running system, so on Linux or macOS the type reports itself unavailable.
    return SystemInfo.isWindows;
  }

  /** No distribution is known here, so no name resolves. */
  @Override
  public @NotNull String getName() {
    return "WSL";
  }

  @Override
  @Nullable
  public NodeInterpreterRefResolveResult resolveReference(@Nullable Project project, @NotNull String referenceName) {
    return null;
  }
}

package com.intellij.javascript.nodejs.interpreter.wsl;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import org.jetbrains.annotations.NotNull;

/** A Node.js interpreter inside a distribution of the Windows Subsystem for Linux, named "wsl://DISTRIBUTION/PATH". */
public class WslNodeInterpreter extends NodeJsInterpreter {
  public static final String PREFIX = "wsl://";

  private final String myDistributionId;
  private final String myWslInterpreterPath;

  public WslNodeInterpreter(@NotNull String distributionId, @NotNull String wslInterpreterPath) {
    myDistributionId = distributionId;
    myWslInterpreterPath = wslInterpreterPath;
  }

  public @NotNull String getDistributionId() {
    return myDistributionId;
  }

  /** The interpreter's path inside the distribution ("/usr/bin/node"). */
  public @NotNull String getWslInterpreterPath() {
    return myWslInterpreterPath;
  }

  @Override
  public @NotNull String getReferenceName() {
    return PREFIX + myDistributionId + myWslInterpreterPath;
  }
}

/*
 * Describes a Node.js interpreter by the WSL distribution it lives in and its path inside that
 * distribution. These two values build the reference name and decide equality. The distribution
 * itself is looked up through the WSL interpreter manager each time it is asked for.
 */
package com.intellij.javascript.nodejs.interpreter.wsl;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.execution.wsl.WSLDistribution;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/** A Node.js interpreter inside a distribution of the Windows Subsystem for Linux, named "wsl://DISTRIBUTION@PATH". */
public class WslNodeInterpreter extends NodeJsInterpreter {
  public static final String PREFIX = "wsl://";

  private final String myDistributionId;
  private final String myWslInterpreterPath;

  public WslNodeInterpreter(@NotNull String distributionId, @NotNull String wslInterpreterPath) {
    myDistributionId = distributionId;
    myWslInterpreterPath = wslInterpreterPath;
  }

  public @NotNull String getWslDistributionId() {
    return myDistributionId;
  }

  /** The interpreter's path inside the distribution ("/usr/bin/node"). */
  public @NotNull String getWslInterpreterPath() {
    return myWslInterpreterPath;
  }

  @Override
  public @NotNull WslNodeInterpreterType getType() {
    return WslNodeInterpreterType.getInstance();
  }

  @Override
  public @NotNull String getReferenceName() {
    return PREFIX + myDistributionId + "@" + myWslInterpreterPath;
  }

  /** The distribution, as the WSL interpreters' manager finds it. */
  public @Nullable WSLDistribution getDistribution() {
    // Looked up anew on every call, not kept. It is null when the manager finds no matching
    // distribution.
    return WslNodeInterpreterManager.getInstance().findDistribution(this);
  }

  @Override
  public boolean equals(Object o) {
    // Two interpreters are equal only when both the distribution id and the path match. hashCode
    // uses the same two values, so instances can serve as map keys.
    return o instanceof WslNodeInterpreter other && myDistributionId.equals(other.myDistributionId) && myWslInterpreterPath.equals(other.myWslInterpreterPath);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myDistributionId, myWslInterpreterPath);
  }
}

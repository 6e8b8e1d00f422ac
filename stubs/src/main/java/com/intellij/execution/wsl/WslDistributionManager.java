// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.wsl;

import java.util.List;

/** The installed WSL distributions: none on the stand-in host. */
public class WslDistributionManager {
  public static WslDistributionManager getInstance() {
    return new WslDistributionManager();
  }

  public List<WSLDistribution> getInstalledDistributions() {
    return List.of();
  }
}

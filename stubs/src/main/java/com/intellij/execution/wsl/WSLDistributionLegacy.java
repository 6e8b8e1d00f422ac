// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.wsl;

/** The distribution of the first WSL release; the stand-in host has none. */
public class WSLDistributionLegacy extends WSLDistribution {
  private WSLDistributionLegacy() {
    super("");
  }

  public static WSLDistributionLegacy getInstance() {
    return null;
  }
}

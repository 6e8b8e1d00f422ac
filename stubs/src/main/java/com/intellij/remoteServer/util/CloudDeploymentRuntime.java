// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

public class CloudDeploymentRuntime extends CloudApplicationRuntime {
  public CloudDeploymentRuntime(String applicationName) {
    super(applicationName);
  }
}

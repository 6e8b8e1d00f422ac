// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.module;

import com.intellij.remoteServer.ServerType;

/** Makes a cloud's contribution to the new-module wizard. */
public abstract class CloudModuleBuilderContributionFactory {
  public abstract ServerType<?> getCloudType();

  public abstract CloudModuleBuilderContribution createContribution(CloudModuleBuilder moduleBuilder);
}

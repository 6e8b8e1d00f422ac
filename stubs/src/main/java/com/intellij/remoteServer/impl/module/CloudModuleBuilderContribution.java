// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.module;

import com.intellij.remoteServer.ServerType;

/** What a cloud adds to the new-module wizard's module. */
public class CloudModuleBuilderContribution {
  private final CloudModuleBuilder myModuleBuilder;
  private final ServerType<?> myCloudType;

  public CloudModuleBuilderContribution(CloudModuleBuilder moduleBuilder, ServerType<?> cloudType) {
    myModuleBuilder = moduleBuilder;
    myCloudType = cloudType;
  }

  public CloudModuleBuilder getModuleBuilder() {
    return myModuleBuilder;
  }

  public ServerType<?> getCloudType() {
    return myCloudType;
  }
}

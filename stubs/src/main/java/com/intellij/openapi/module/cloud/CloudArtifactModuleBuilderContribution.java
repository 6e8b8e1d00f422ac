// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module.cloud;

import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.impl.module.CloudModuleBuilder;
import com.intellij.remoteServer.impl.module.CloudModuleBuilderContribution;

/** A cloud's contribution that deploys the new module's artifact. */
public class CloudArtifactModuleBuilderContribution extends CloudModuleBuilderContribution {
  public CloudArtifactModuleBuilderContribution(CloudModuleBuilder moduleBuilder, ServerType<?> cloudType) {
    super(moduleBuilder, cloudType);
  }
}

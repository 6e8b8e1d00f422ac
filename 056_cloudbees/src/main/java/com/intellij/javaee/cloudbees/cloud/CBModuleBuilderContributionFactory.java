/*
 * Lets the new-module wizard offer this cloud type: the factory reports the registered cloud type
 * instance and, for a given module builder, creates a generic artifact-based contribution bound to
 * that same type.
 */
package com.intellij.javaee.cloudbees.cloud;

import com.intellij.openapi.module.cloud.CloudArtifactModuleBuilderContribution;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.impl.module.CloudModuleBuilder;
import com.intellij.remoteServer.impl.module.CloudModuleBuilderContribution;
import com.intellij.remoteServer.impl.module.CloudModuleBuilderContributionFactory;

public class CBModuleBuilderContributionFactory extends CloudModuleBuilderContributionFactory {
  public ServerType<?> getCloudType() {
    return CBCloudType.getInstance();
  }

  public CloudModuleBuilderContribution createContribution(CloudModuleBuilder moduleBuilder) {
    return new CloudArtifactModuleBuilderContribution(moduleBuilder, getCloudType());
  }
}

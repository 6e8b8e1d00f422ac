// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration.deployment;

public class DeploymentConfigurationBase<Self extends DeploymentConfigurationBase<Self>> {
}

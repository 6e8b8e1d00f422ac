// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.deployment;

/**
 * What a Java EE run configuration deploys: an artifact, a module or an external file. It is the remote-server
 * deployment source of the host (its name, icon, file and type).
 */
public interface DeploymentSource extends com.intellij.remoteServer.configuration.deployment.DeploymentSource {
}

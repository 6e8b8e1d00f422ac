package com.intellij.docker.agent.settings;

/**
 * A folder of this machine as the Docker virtual machine sees it.
 */
public interface DockerPathMapping {
  String getVirtualMachinePath();

  String getLocalPath();
}

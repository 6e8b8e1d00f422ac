package com.intellij.docker.agent.settings;

import java.util.Objects;

/**
 * A stored path mapping of a Docker server: a local folder and where the Docker virtual machine mounts it.
 */
public class DockerPathMappingImpl implements DockerPathMapping {
  private String myVirtualMachinePath;
  private String myLocalPath;

  public DockerPathMappingImpl() {
  }

  public DockerPathMappingImpl(String virtualMachinePath, String localPath) {
    myVirtualMachinePath = virtualMachinePath;
    myLocalPath = localPath;
  }

  /** Docker for Mac shares the users' folders under the same path. */
  public static DockerPathMappingImpl createMacDefaults() {
    return new DockerPathMappingImpl("/Users", "/Users");
  }

  /** Docker for Windows shares the users' folders of drive C under /c. */
  public static DockerPathMappingImpl createWinDefaults() {
    return new DockerPathMappingImpl("/c/Users", "C:\\Users");
  }

  @Override
  public String getVirtualMachinePath() {
    return myVirtualMachinePath;
  }

  public void setVirtualMachinePath(String virtualMachinePath) {
    myVirtualMachinePath = virtualMachinePath;
  }

  @Override
  public String getLocalPath() {
    return myLocalPath;
  }

  public void setLocalPath(String localPath) {
    myLocalPath = localPath;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DockerPathMappingImpl that &&
           Objects.equals(myVirtualMachinePath, that.myVirtualMachinePath) && Objects.equals(myLocalPath, that.myLocalPath);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myVirtualMachinePath, myLocalPath);
  }
}

package com.intellij.docker.agent.settings;

import java.util.Objects;

/**
 * A stored volume binding of a Docker run configuration.
 */
public class DockerVolumeBindingImpl implements DockerVolumeBinding {
  private String myContainerPath;
  private String myHostPath;
  private boolean myReadOnly;
  /** False for a binding the run adds itself (such as the project's), which the user does not edit. */
  private boolean myEditable = true;

  public DockerVolumeBindingImpl() {
  }

  public DockerVolumeBindingImpl(String containerPath, String hostPath, boolean readOnly) {
    myContainerPath = containerPath;
    myHostPath = hostPath;
    myReadOnly = readOnly;
  }

  @Override
  public String getContainerPath() {
    return myContainerPath;
  }

  public void setContainerPath(String containerPath) {
    myContainerPath = containerPath;
  }

  @Override
  public String getHostPath() {
    return myHostPath;
  }

  public void setHostPath(String hostPath) {
    myHostPath = hostPath;
  }

  public boolean isEditable() {
    return myEditable;
  }

  public void setEditable(boolean editable) {
    myEditable = editable;
  }

  @Override
  public boolean isReadOnly() {
    return myReadOnly;
  }

  public void setReadOnly(boolean readOnly) {
    myReadOnly = readOnly;
  }

  /** As {@code docker run -v} takes it: {@code hostPath:containerPath}, with {@code :ro} when read-only. */
  public String toCommandLineString() {
    return myHostPath + ":" + myContainerPath + (myReadOnly ? ":ro" : "");
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DockerVolumeBindingImpl that && myReadOnly == that.myReadOnly &&
           Objects.equals(myContainerPath, that.myContainerPath) && Objects.equals(myHostPath, that.myHostPath);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myContainerPath, myHostPath, myReadOnly);
  }
}

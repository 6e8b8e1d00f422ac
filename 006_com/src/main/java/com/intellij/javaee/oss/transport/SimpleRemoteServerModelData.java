/*
 * Holds the saved settings of a remote server model with one staging target: the base's transport
 * host id, plus the staging target and the path the server sees staged files under, each under its
 * own XML tag.
 */
package com.intellij.javaee.oss.transport;

import com.intellij.javaee.transport.TransportTarget;
import com.intellij.util.xmlb.annotations.Tag;

/** The saved settings of a remote server model with one staging target. */
public class SimpleRemoteServerModelData extends RemoteServerModelDataBase {
  @Tag("staging-target")
  private TransportTarget myTransportStagingTarget;
  /**
   * May stay null; SimpleRemoteServerModelDelegate reads null here as an empty path.
   */
  @Tag("staging-remote-path")
  private String myStagingRemotePath;

  public TransportTarget getTransportStagingTarget() {
    return myTransportStagingTarget;
  }

  public void setTransportStagingTarget(TransportTarget transportStagingTarget) {
    myTransportStagingTarget = transportStagingTarget;
  }

  public String getStagingRemotePath() {
    return myStagingRemotePath;
  }

  public void setStagingRemotePath(String stagingRemotePath) {
    myStagingRemotePath = stagingRemotePath;
  }
}

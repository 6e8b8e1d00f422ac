package com.intellij.javaee.oss.transport;

import com.intellij.util.xmlb.annotations.Tag;

/** A staging target: the host folder the deployments are copied to, and the path the server sees it under. */
@Tag("staging-target")
public class StagingTargetModelImpl extends TransportTargetModelBase implements StagingTargetModel {
  @Tag("staging-remote-path")
  private String myStagingRemotePath = "";

  @Override
  public String getStagingRemotePath() {
    return myStagingRemotePath;
  }

  @Override
  public void setStagingRemotePath(String stagingRemotePath) {
    myStagingRemotePath = stagingRemotePath;
  }
}

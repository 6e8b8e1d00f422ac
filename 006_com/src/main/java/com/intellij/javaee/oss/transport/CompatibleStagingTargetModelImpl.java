package com.intellij.javaee.oss.transport;

import com.intellij.util.xmlb.annotations.Tag;

/** A staging target as older settings saved it, read once and turned into a {@link StagingTargetModelImpl}. */
@Tag("compatible-staging-target")
public class CompatibleStagingTargetModelImpl extends TransportTargetModelBase {
  @Tag("staging-remote-path")
  private String myStagingRemotePath = "";

  public String getStagingRemotePath() {
    return myStagingRemotePath;
  }

  public void setStagingRemotePath(String stagingRemotePath) {
    myStagingRemotePath = stagingRemotePath;
  }
}

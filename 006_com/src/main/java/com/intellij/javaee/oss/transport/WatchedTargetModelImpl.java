package com.intellij.javaee.oss.transport;

import com.intellij.util.xmlb.annotations.Tag;

/** A folder the server watches for deployments: on this machine its path here, else the target's folder on the transport host. */
@Tag("watched-target")
public class WatchedTargetModelImpl extends TransportTargetModelBase {
  @Tag("watched-local-path")
  private String myWatchedLocalPath = "";

  public String getWatchedLocalPath() {
    return myWatchedLocalPath;
  }

  public void setWatchedLocalPath(String watchedLocalPath) {
    myWatchedLocalPath = watchedLocalPath;
  }
}

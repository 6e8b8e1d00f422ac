package com.intellij.javaee.transport;

import com.intellij.javaee.run.configuration.ServerModel;

/** A server model that deploys through a transport (a remote copy of the files), which may forbid deploying. */
public interface ServerModelWithTransport extends ServerModel {
  boolean isDeployAllowed();
}

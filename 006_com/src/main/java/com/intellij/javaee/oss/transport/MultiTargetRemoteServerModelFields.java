package com.intellij.javaee.oss.transport;

/** The targets of a remote server model with several transport targets, by name. */
public interface MultiTargetRemoteServerModelFields {
  TransportTargetModelBase getTarget(String targetName);

  /** Whether every target is set up so that deployments can go out. */
  boolean isDeployAllowed();
}

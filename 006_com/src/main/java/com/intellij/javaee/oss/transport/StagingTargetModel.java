package com.intellij.javaee.oss.transport;

/** A staging target with the path the server sees the staged files under. */
public interface StagingTargetModel extends RemoteStagingTarget {
  String getStagingRemotePath();

  void setStagingRemotePath(String stagingRemotePath);
}

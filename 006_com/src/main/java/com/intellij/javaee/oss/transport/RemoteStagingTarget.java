package com.intellij.javaee.oss.transport;

import com.intellij.javaee.transport.TransportTarget;

/** Where on the transport host a remote server's files go. */
public interface RemoteStagingTarget {
  TransportTarget getTransportStagingTarget();

  void setTransportStagingTarget(TransportTarget target);
}

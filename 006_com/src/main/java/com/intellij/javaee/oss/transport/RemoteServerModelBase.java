package com.intellij.javaee.oss.transport;

import com.intellij.javaee.run.configuration.CommonModel;

/** A remote server model whose deployments go to the server through a transport host. */
public interface RemoteServerModelBase {
  CommonModel getCommonModel();

  String getTransportHostId();

  void setTransportHostId(String hostId);
}

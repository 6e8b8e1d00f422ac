package com.intellij.javaee.oss.transport;

import com.intellij.util.xmlb.annotations.Tag;

/** The saved settings of a remote server model: its transport host. */
public class RemoteServerModelDataBase {
  @Tag("transport-host-id")
  private String myTransportHostId;

  public String getTransportHostId() {
    return myTransportHostId;
  }

  public void setTransportHostId(String transportHostId) {
    myTransportHostId = transportHostId;
  }
}

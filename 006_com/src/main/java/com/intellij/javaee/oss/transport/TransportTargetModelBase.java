/*
 * Gives each transport target of a multi-target model a name and a transport target for its host
 * folder, both saved under their own tags; subclasses add the settings of their kind.
 */
package com.intellij.javaee.oss.transport;

import com.intellij.javaee.transport.TransportManager;
import com.intellij.javaee.transport.TransportTarget;
import com.intellij.util.xmlb.annotations.Tag;

/** A named transport target of a remote server model, with the folder on the transport host it maps to. */
public abstract class TransportTargetModelBase implements RemoteStagingTarget, Cloneable {
  @Tag("name")
  private String myName;
  @Tag("transport-target")
  private TransportTarget myTransportStagingTarget = TransportManager.createTarget();

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  @Override
  public TransportTarget getTransportStagingTarget() {
    return myTransportStagingTarget;
  }

  @Override
  public void setTransportStagingTarget(TransportTarget target) {
    myTransportStagingTarget = target;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    TransportTargetModelBase result = (TransportTargetModelBase)super.clone();
    // Clones the transport target as well, so editing the path on a copy leaves the original
    // alone. A null target set through the setter stays null in the copy.
    if (myTransportStagingTarget != null) result.myTransportStagingTarget = myTransportStagingTarget.clone();
    return result;
  }
}

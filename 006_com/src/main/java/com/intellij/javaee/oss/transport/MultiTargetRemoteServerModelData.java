package com.intellij.javaee.oss.transport;

import com.intellij.util.xmlb.annotations.Tag;

import java.util.ArrayList;
import java.util.List;

/** The saved settings of a remote server model with several transport targets. */
public class MultiTargetRemoteServerModelData extends RemoteServerModelDataBase {
  @Tag("targets")
  private List<TransportTargetModelBase> myTargets = new ArrayList<>();

  public List<TransportTargetModelBase> getTargets() {
    return myTargets;
  }

  public void setTargets(List<TransportTargetModelBase> targets) {
    myTargets = targets;
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration.deployment;

import com.intellij.util.xmlb.XmlSerializerUtil;

/** A deployment's settings bean, kept by the run configuration as its own state. */
public class DeploymentConfigurationBase<Self extends DeploymentConfigurationBase<Self>> {
  @SuppressWarnings("unchecked")
  public Self getState() {
    return (Self)this;
  }

  public void loadState(Self state) {
    XmlSerializerUtil.copyBean(state, this);
  }
}

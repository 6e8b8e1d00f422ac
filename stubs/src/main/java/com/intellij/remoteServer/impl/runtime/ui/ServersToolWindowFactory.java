// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui;

public class ServersToolWindowFactory {
  private final RemoteServersViewContribution contribution;

  public ServersToolWindowFactory(RemoteServersViewContribution contribution) {
    this.contribution = contribution;
  }

  public RemoteServersViewContribution getContribution() {
    return contribution;
  }
}

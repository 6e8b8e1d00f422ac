// Stand-in for the host platform: only what the parts call.
package com.selradex.execution;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;

/** The Go plug-in's remote debug configurations, which attach to a delve server. */
public class GoRemoteDebugConfigurationType implements ConfigurationType {
  public static class DlvRemoteDebugConfiguration implements RunConfiguration {
    private DlvRemoteDebugDisconnectOption myDisconnectOption = DlvRemoteDebugDisconnectOption.ASK;

    public DlvRemoteDebugDisconnectOption getDisconnectOption() {
      return myDisconnectOption;
    }

    public void setDisconnectOption(DlvRemoteDebugDisconnectOption disconnectOption) {
      myDisconnectOption = disconnectOption;
    }
  }
}

// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.debugger.Vm;

/** The delve server as a debugged virtual machine. */
public class DlvVm implements Vm {
  public static final Logger LOG = Logger.getInstance(DlvVm.class);

  private final DlvCommandProcessor myCommandProcessor = new DlvCommandProcessor();
  private final DlvDisconnectOption myDisconnectOption;

  public DlvVm(DlvDisconnectOption disconnectOption) {
    myDisconnectOption = disconnectOption;
  }

  public DlvCommandProcessor getCommandProcessor() {
    return myCommandProcessor;
  }

  public DlvDisconnectOption getDisconnectOption() {
    return myDisconnectOption;
  }
}

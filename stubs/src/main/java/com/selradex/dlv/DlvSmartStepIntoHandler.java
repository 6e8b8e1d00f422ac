// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;

/** Offers the calls of a Go line to step into. */
public class DlvSmartStepIntoHandler extends XSmartStepIntoHandler<Object> {
  public DlvSmartStepIntoHandler(XDebugSession session) {
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.stepping;

import com.intellij.xdebugger.XSourcePosition;

import java.util.List;

/** Offers the calls of a line to step into. */
public abstract class XSmartStepIntoHandler<Variant> {
  public List<Variant> computeSmartStepVariants(XSourcePosition position) {
    return List.of();
  }

  public String getPopupTitle(XSourcePosition position) {
    return "";
  }
}

// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.breakpoint;

import com.selradex.dlv.protocol.DlvApi;

/** The breakpoints delve sets on runtime errors and panics. */
public class DlvErrorBreakpointType {
  /** Delve gives its own breakpoints of an unrecovered panic and of a fatal error negative ids. */
  public static boolean isErrorBreakpoint(DlvApi.Breakpoint breakpoint) {
    return breakpoint.id < 0;
  }
}

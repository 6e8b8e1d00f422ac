// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.breakpoint;

import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

public class DlvBreakpointProperties extends XBreakpointProperties<DlvBreakpointProperties> {
}

// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.breakpoint;

/** Line breakpoints in Go files. */
public class DlvBreakpointType {
}

// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

public interface DlvBreakpointReachedCallback {
}

// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;

/** The editors of Go expressions in the debugger. */
public class DlvEditorsProvider extends XDebuggerEditorsProvider {
}

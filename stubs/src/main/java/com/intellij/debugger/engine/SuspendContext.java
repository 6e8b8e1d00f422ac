// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

/** Where the debugged program stopped. */
public interface SuspendContext {
}

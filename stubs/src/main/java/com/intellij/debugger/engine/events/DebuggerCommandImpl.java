// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine.events;

public class DebuggerCommandImpl {
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.javascript.debugger.breakpoints;

/** The JavaScript line breakpoints' type. */
public class JavaScriptBreakpointType {
}

// Stand-in for the host platform: only what the parts call.
package org.jetbrains.java.debugger.breakpoints.properties;

public class JavaLineBreakpointProperties extends JavaBreakpointProperties<JavaLineBreakpointProperties> {
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.javascript.debugger;

/** A debug configurator that puts the debugger's options and port on the command line it is given. */
public abstract class DebugPortConfigurator extends CommandLineDebugConfigurator {
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.javascript.debugger;

/** Sets up a command line so that the program it starts can be debugged (its debug options and port). */
public abstract class CommandLineDebugConfigurator {
}

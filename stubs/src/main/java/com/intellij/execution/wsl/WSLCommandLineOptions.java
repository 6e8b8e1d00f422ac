// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.wsl;

/** How a command line runs in a WSL distribution. */
public class WSLCommandLineOptions {
}

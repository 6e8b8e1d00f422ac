// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.logging;

/** A log tab of a run. */
public class LogConsole {
}

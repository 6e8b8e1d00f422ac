// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

/** A script loaded in the debugged program. */
public interface Script {
  default com.intellij.util.Url getUrl() {
    return null;
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

/** What a notice about features that wait for the indexes names. */
public enum DumbModeBlockedFunctionality {
  JfrStackFrames,
  LineProfiler
}

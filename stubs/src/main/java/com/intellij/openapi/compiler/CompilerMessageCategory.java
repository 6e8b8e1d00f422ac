// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

/** The kind of a build message. */
public enum CompilerMessageCategory {
  ERROR, WARNING, INFORMATION, STATISTICS
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.evaluation;

public abstract class XDebuggerEditorsProvider {
  public com.intellij.openapi.fileTypes.FileType getFileType() {
    return null;
  }
}
